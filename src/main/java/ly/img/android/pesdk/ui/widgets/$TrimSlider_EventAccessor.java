/*
 * Subscribes a TrimSlider to the video presentation time event, on the main thread only, and asks
 * it to update its current time each time that event fires.
 */
package ly.img.android.pesdk.ui.widgets;

import ly.img.android.events.$EventCall_VideoState_PRESENTATION_TIME;
import ly.img.android.pesdk.backend.model.state.manager.$EventSet;

/**
 * Redraws a TrimSlider on the main thread when the video shows another frame.
 */
public class $TrimSlider_EventAccessor extends $EventSet
    implements $EventCall_VideoState_PRESENTATION_TIME.MainThread<TrimSlider> {

  /**
   * No event is delivered on the posting thread, so the slider is touched only from the main
   * thread.
   */
  private static final String[] eventNames = {};
  private static final String[] mainThreadEventNames = {"VideoState.PRESENTATION_TIME"};

  @Override
  public String[] getSyncronEventNames() {
    return eventNames;
  }

  @Override
  public String[] getMainThreadEventNames() {
    return mainThreadEventNames;
  }

  @Override
  public void $callEvent_VideoState_PRESENTATION_TIME_MAIN_TREAD(TrimSlider slider) {
    // onUpdateCurrentTime is internal to the Kotlin module, so its JVM name carries the module name.
    slider.onUpdateCurrentTime$videoleap();
  }
}
