package ly.img.android.pesdk.backend.model.state;

import java.util.concurrent.atomic.AtomicBoolean;

import ly.img.android.pesdk.annotations.ImglyEvents;
import ly.img.android.pesdk.backend.model.state.manager.ImglyState;
import ly.img.android.pesdk.utils.LevelProgress;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * See {@link ProgressState#setPreviewBusy(boolean)} and {@link ProgressState#setExportProgress(int, long, long)}
 */
public class ProgressState extends ImglyState {
  /**
   * Guards the start and finish events so that each one fires only once per export, even when both
   * are called from several threads.
   */
  private AtomicBoolean exportRunning = new AtomicBoolean(false);
  private AtomicBoolean previewBusy = new AtomicBoolean(false);
  private LevelProgress levelProgress = new LevelProgress();
  private OnResultSaveProgress onResultSaveProgressCallback = null;
  /**
   * Posted to the main thread whenever progress changes. It reads the callback field again at run
   * time, so a callback that is replaced or cleared before the post runs is honoured.
   */
  private ThreadUtils.MainThreadRunnable updateProgressCallback = new ThreadUtils.MainThreadRunnable() {
    @Override
    public void run() {
      OnResultSaveProgress callback = onResultSaveProgressCallback;
      if (callback != null) {
        callback.onResultSaveProgress(getExportProgress());
      }
    }
  };

  public void setOnImageSaveProgressCallback(final OnImageSaveProgress onImageSaveProgressCallback) {
    // Adapts the deprecated interface to the current one. Only one callback is held, so this
    // replaces any callback set through setOnResultSaveProgressCallback.
    this.onResultSaveProgressCallback = onImageSaveProgressCallback::onImageSaveProgress;
  }

  public void setOnResultSaveProgressCallback(final OnResultSaveProgress onResultSaveProgressCallback) {
    this.onResultSaveProgressCallback = onResultSaveProgressCallback;
  }

  public void setPreviewBusy(boolean previewBusy) {
    // The event fires only on a real transition. Setting the same value twice does nothing, so
    // listeners never get two BUSY or two IDLE events in a row.
    if (this.previewBusy.compareAndSet(!previewBusy, previewBusy)) {
      dispatchEvent(previewBusy ? Event.PREVIEW_BUSY : Event.PREVIEW_IDLE);
    }
  }

  public void notifyExportStart() {
    if (exportRunning.compareAndSet(false, true)) {
      dispatchEvent(Event.EXPORT_START);
    }
  }

  /**
   * Reset happens after the finish event, so listeners handling EXPORT_FINISH can still read the
   * final progress.
   */
  public synchronized void notifyExportFinish() {
    if (exportRunning.compareAndSet(true, false)) {
      dispatchEvent(Event.EXPORT_FINISH);
      levelProgress.reset();
    }
  }

  /**
   * Progress is computed per level. A new level can start back at zero, so the reported value is
   * not monotonic.
   */
  public void setExportProgress(int tasks, long tasksSize, long tasksDoneSize) {
    levelProgress.setLevelProgress(tasks, tasksSize, tasksDoneSize);
    dispatchEvent(Event.EXPORT_PROGRESS);

    // Runs on the calling thread, which may be a render thread. The callback itself is always
    // delivered through the main thread.
    if (onResultSaveProgressCallback != null) {
      ThreadUtils.runOnMainThread(updateProgressCallback);
    }
  }

  /**
   * Widens int sizes to the long overload so both paths share one implementation.
   */
  public void setExportProgress(int tasks, int tasksSize, int tasksDoneSize) {
    setExportProgress(tasks, (long) tasksSize, (long) tasksDoneSize);
  }

  /**
   * Returns true when an export is running in background
   */
  public boolean isExportRunning() {
    return exportRunning.get();
  }

  public float getExportProgress() {
    return levelProgress.getProgressF();
  }

  /**
   * This callback need to be set with {@link ProgressState#setOnResultSaveProgressCallback(OnResultSaveProgress)}. This
   * will be called on the main thread while save or export.
   * <p>
   * The progress may jump from level to level. So it can go to zero when a new level starts.
   */
  public interface OnResultSaveProgress {
    /**
     * @param progress The progress as float from 0 to 1, 0,5 means 50%
     */
    void onResultSaveProgress(float progress);
  }

  /**
   * @deprecated use {@link ProgressState.OnResultSaveProgress} in instead
   */
  @Deprecated
  public interface OnImageSaveProgress {
    /**
     * @param progress The progress as float from 0 to 1, 0,5 means 50%
     */
    void onImageSaveProgress(float progress);
  }

  /**
   * These are all events which will be sent when a {@link ProgressState} is changing.
   */
  @SuppressWarnings("WeakerAccess")
  @ImglyEvents
  public static final class Event {
    private static final String CLASS = "ProgressState.";

    /**
     * Fired when the preview is in idle mode. There are no current tasks for updating the preview visible.
     */
    public static final String PREVIEW_IDLE = CLASS + "PREVIEW_IDLE";
    /**
     * Fired when the preview is busy. There are some tasks to update and show the preview.
     */
    public static final String PREVIEW_BUSY = CLASS + "PREVIEW_BUSY";

    /**
     * Fired when an export is starting
     */
    public static final String EXPORT_START = CLASS + "EXPORT_START";
    /**
     * Fired when an export is finished
     */
    public static final String EXPORT_FINISH = CLASS + "EXPORT_FINISH";
    /**
     * Fired when the export progress has changed
     */
    public static final String EXPORT_PROGRESS = CLASS + "EXPORT_PROGRESS";
  }
}
