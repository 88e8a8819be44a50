/*
 * Forwards named state events to a RoxLoadOperation. Each name in eventNames has a matching
 * $callEvent_ method that calls one method on the operation, passing the TrimSettings state model
 * for the trim and export events. When an operation is added, it is registered with the base event
 * set and then given the handlers for the states already present in initStates, so it starts in
 * step with them. No events are routed to the main thread.
 */
package ly.img.android.pesdk.backend.operator.rox;

import ly.img.android.events.$EventCall_EditorSaveSettings_EXPORT_START;
import ly.img.android.events.$EventCall_EditorShowState_IMAGE_RECT;
import ly.img.android.events.$EventCall_EditorShowState_PAUSE;
import ly.img.android.events.$EventCall_EditorShowState_RESUME;
import ly.img.android.events.$EventCall_TrimSettings_END_TIME;
import ly.img.android.events.$EventCall_TrimSettings_START_TIME;
import ly.img.android.events.$EventCall_VideoState_REQUEST_NEXT_FRAME;
import ly.img.android.events.$EventCall_VideoState_REQUEST_SEEK;
import ly.img.android.events.$EventCall_VideoState_SEEK_START;
import ly.img.android.events.$EventCall_VideoState_SEEK_STOP;
import ly.img.android.events.$EventCall_VideoState_VIDEO_START;
import ly.img.android.events.$EventCall_VideoState_VIDEO_STOP;
import ly.img.android.pesdk.backend.model.state.TrimSettings;
import ly.img.android.pesdk.backend.model.state.manager.$EventSet;

@Deprecated
public class $RoxLoadOperation_EventAccessor
    extends $EventSet
    implements $EventCall_VideoState_SEEK_START.Synchrony<RoxLoadOperation>,
    $EventCall_VideoState_VIDEO_START.Synchrony<RoxLoadOperation>,
    $EventCall_TrimSettings_END_TIME.Synchrony<RoxLoadOperation>,
    $EventCall_EditorShowState_RESUME.Synchrony<RoxLoadOperation>,
    $EventCall_VideoState_REQUEST_NEXT_FRAME.Synchrony<RoxLoadOperation>,
    $EventCall_EditorShowState_PAUSE.Synchrony<RoxLoadOperation>,
    $EventCall_EditorSaveSettings_EXPORT_START.Synchrony<RoxLoadOperation>,
    $EventCall_EditorShowState_IMAGE_RECT.Synchrony<RoxLoadOperation>,
    $EventCall_VideoState_REQUEST_SEEK.Synchrony<RoxLoadOperation>,
    $EventCall_TrimSettings_START_TIME.Synchrony<RoxLoadOperation>,
    $EventCall_VideoState_SEEK_STOP.Synchrony<RoxLoadOperation>,
    $EventCall_VideoState_VIDEO_STOP.Synchrony<RoxLoadOperation> {


  /**
   * The twelve names match the twelve Synchrony interfaces and the twelve handler methods one to
   * one, so keep all three in step when an event is added or removed.
   */
  private final static String[] eventNames = {"VideoState.SEEK_START", "VideoState.VIDEO_START", "TrimSettings.END_TIME", "EditorShowState.RESUME", "VideoState.REQUEST_NEXT_FRAME", "EditorShowState.PAUSE", "EditorSaveSettings.EXPORT_START", "EditorShowState.IMAGE_RECT", "VideoState.REQUEST_SEEK", "TrimSettings.START_TIME", "VideoState.SEEK_STOP", "VideoState.VIDEO_STOP"};
  /**
   * Empty, so getMainThreadEventNames reports no events for the main thread.
   */
  private final static String[] mainThreadEventNames = {};

  @Override
  public synchronized void add(Object object) {
    // Any object that is not a RoxLoadOperation throws ClassCastException here, before it is
    // registered.
    RoxLoadOperation op = (RoxLoadOperation) object;
    super.add(op);

    // Pause is replayed before resume, so when both states are present the operation ends on
    // editorResume.
    if (initStates.contains("EditorShowState.PAUSE")) {
      op.editorPause();
    }
    if (initStates.contains("EditorShowState.RESUME")) {
      op.editorResume();
    }
    if (initStates.contains("EditorShowState.IMAGE_RECT")) {
      op.uploadImageToTexture();
    }
    // The two trim states share one replay: if both START_TIME and END_TIME are present, the ||
    // makes a single onVideoSeekStop call rather than two.
    if (initStates.contains("TrimSettings.START_TIME") || initStates.contains("TrimSettings.END_TIME")) {
      op.onVideoSeekStop(getStateModel(
          TrimSettings.class));
    }
  }

  @Override
  public String[] getSyncronEventNames() {return eventNames;}

  @Override
  public String[] getMainThreadEventNames() {return mainThreadEventNames;}

  @Override
  public void $callEvent_VideoState_SEEK_START(RoxLoadOperation op) {
    op.onVideoSeekStart();
  }

  @Override
  public void $callEvent_VideoState_VIDEO_START(RoxLoadOperation op) {
    op.onVideoStart();
  }

  /**
   * Both trim events go to the onVideoSeekStop overload that takes the current TrimSettings,
   * unlike SEEK_STOP below, which uses the overload with no argument.
   */
  @Override
  public void $callEvent_TrimSettings_END_TIME(RoxLoadOperation op) {
    op.onVideoSeekStop(getStateModel(
        TrimSettings.class));
  }

  @Override
  public void $callEvent_EditorShowState_RESUME(RoxLoadOperation op) {
    op.editorResume();
  }

  @Override
  public void $callEvent_VideoState_REQUEST_NEXT_FRAME(RoxLoadOperation op) {
    op.onVideoExportRequestNextFrame();
  }

  @Override
  public void $callEvent_EditorShowState_PAUSE(RoxLoadOperation op) {
    op.editorPause();
  }

  @Override
  public void $callEvent_EditorSaveSettings_EXPORT_START(RoxLoadOperation op) {
    // Export start receives the TrimSettings model along with the start signal.
    op.onVideoExportStarts(getStateModel(
        TrimSettings.class));
  }

  @Override
  public void $callEvent_EditorShowState_IMAGE_RECT(RoxLoadOperation op) {
    op.uploadImageToTexture();
  }

  @Override
  public void $callEvent_VideoState_REQUEST_SEEK(RoxLoadOperation op) {
    op.onVideoSeek();
  }

  @Override
  public void $callEvent_TrimSettings_START_TIME(RoxLoadOperation op) {
    op.onVideoSeekStop(getStateModel(
        TrimSettings.class));
  }

  @Override
  public void $callEvent_VideoState_SEEK_STOP(RoxLoadOperation op) {
    // A plain seek stop calls the overload with no arguments, so no trim settings are passed.
    op.onVideoSeekStop();
  }

  @Override
  public void $callEvent_VideoState_VIDEO_STOP(RoxLoadOperation op) {
    op.onVideoStop();
  }
}
