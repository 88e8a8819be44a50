/*
 * Delivers LoadState.SOURCE_INFO to EditorShowState. $EventSet builds the name
 * "$callEvent_LoadState_SOURCE_INFO_MAIN_TREAD" from the event and runs that method here on the
 * main thread, where it refits the image rect.
 */
package ly.img.android.pesdk.backend.model.state;

import ly.img.android.events.$EventCall_LoadState_SOURCE_INFO;
import ly.img.android.pesdk.backend.model.state.manager.$EventSet;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Routes the source info of the LoadState to an EditorShowState, on the main thread.
 */
public class $EditorShowState_EventAccessor extends $EventSet
    implements $EventCall_LoadState_SOURCE_INFO.MainThread<EditorShowState> {

  /**
   * Empty, so no events are handled on the calling thread.
   */
  private static final String[] eventNames = {};
  private static final String[] mainThreadEventNames = {"LoadState.SOURCE_INFO"};

  @Override
  public synchronized void add(Object object) {
    final EditorShowState showState = (EditorShowState) object;
    super.add(showState);
    // If the source info was loaded before this state was added, the update is replayed, so the
    // state doesn't wait for an event that has already passed.
    if (initStates.contains("LoadState.SOURCE_INFO")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
        @Override
        public void run() {
          showState.updateImageRect();
        }
      });
    }
  }

  @Override
  public String[] getSyncronEventNames() {
    return eventNames;
  }

  @Override
  public String[] getMainThreadEventNames() {
    return mainThreadEventNames;
  }

  @Override
  public void $callEvent_LoadState_SOURCE_INFO_MAIN_TREAD(EditorShowState showState) {
    showState.updateImageRect();
  }
}
