/*
 * Exercises StateHandler without an activity, in three cases. A value changed without a licence
 * stays where it started. An event raised by LoadSettings reaches both a callback added to the
 * model and a listener object registered with the handler. revertState restores the saved state
 * and announces this as its last event. The listener is reached through $EventAccessorMap, which
 * maps its class to an accessor class that names the events it takes and holds the method each one
 * calls.
 */
package ly.img.android.pesdk.backend.model.state.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import ly.img.android.events.$EventAccessorMap;
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings;
import ly.img.android.pesdk.backend.model.state.LoadSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StateHandlerTest {

  /**
   * A field initialiser, so JUnit builds a new handler with empty settings for every test method
   * and no state passes between tests.
   */
  private final StateHandler stateHandler = new StateHandler(RuntimeEnvironment.getApplication(), new SettingsList());

  /** A listener object, reached through the accessor registered for its class. */
  public static class SourceListener {
    final List<String> calls = new ArrayList<>();
  }

  /**
   * Put in $EventAccessorMap for SourceListener; its method name mirrors the event name, with the
   * dot written as an underscore.
   */
  public static class $SourceListener_EventAccessor extends $EventSet {
    @Override
    public String[] getSyncronEventNames() {
      // Listed as a synchronous event; the call count is asserted right after setSource without
      // any waiting, which relies on this.
      return new String[]{"LoadSettings.SOURCE"};
    }

    @Override
    public String[] getMainThreadEventNames() {
      // No events are delivered through the main thread for this listener.
      return new String[]{};
    }

    public void $callEvent_LoadSettings_SOURCE(SourceListener listener) {
      listener.calls.add("LoadSettings.SOURCE");
    }
  }

  @Test
  public void editingValueStaysAtDefaultWithoutLicence() {
    ColorAdjustmentSettings adjustments = stateHandler.getSettingsModel(ColorAdjustmentSettings.class);
    float gamma = adjustments.getGamma();

    // Adding 0.5 to the starting gamma asks for a clear change, which the getter is then expected
    // not to show.
    adjustments.setGamma(gamma + 0.5f);

    assertEquals(gamma, adjustments.getGamma(), 0f);
    // False here shows that the refused change left no value away from its default.
    assertFalse(adjustments.hasNonDefaults());
  }

  @Test
  public void eventReachesCallbackAndRegisteredListener() {
    // classAccessorsMap is static, so this entry is put in place before the listener is registered
    // and stays for later tests in the same process.
    $EventAccessorMap.classAccessorsMap.put(SourceListener.class, $SourceListener_EventAccessor.class);
    SourceListener listener = new SourceListener();
    stateHandler.registerSettingsEventListener(listener);
    List<String> callbackEvents = new ArrayList<>();
    LoadSettings loadSettings = stateHandler.getSettingsModel(LoadSettings.class);
    loadSettings.addCallback(callbackEvents::add);

    loadSettings.setSource(Uri.parse("file:///picture.jpg"), true);

    assertTrue(callbackEvents.contains(LoadSettings.Event.SOURCE));
    // Exactly one call shows the listener received SOURCE once, although the same event also went
    // to the callback.
    assertEquals(1, listener.calls.size());
  }

  @Test
  public void revertRestoresValueAndSendsStateReverted() {
    LoadSettings loadSettings = stateHandler.getSettingsModel(LoadSettings.class);
    // The init state is saved while the source is still unset, so that unset source is what
    // revertState returns to.
    loadSettings.saveInitState();
    loadSettings.setSource(Uri.parse("file:///picture.jpg"), true);
    List<String> callbackEvents = new ArrayList<>();
    // The callback is added after setSource, so it records only the events sent by the revert.
    loadSettings.addCallback(callbackEvents::add);

    loadSettings.revertState();

    assertNull(loadSettings.getSource());
    // Only the last recorded event is checked, so other events sent during the revert may come
    // before STATE_REVERTED.
    assertEquals("LoadSettings.STATE_REVERTED", callbackEvents.get(callbackEvents.size() - 1));
  }
}
