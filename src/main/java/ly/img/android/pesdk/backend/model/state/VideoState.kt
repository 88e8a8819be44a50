package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.model.state.manager.ImglyState

open class VideoState : ImglyState() {
  /**
   * Holds the information if we currently play the video. Use [startVideo] and
   * [stopVideo] to change this.
   *
   * @return true if the video is playing
   */
  var isPlaying: Boolean = true
    private set

  /**
   * Holds the information if the current frame is a keyframe. This information is not
   * updated and manipulated by this VideoState.
   *
   * @return true if the current frame is a keyframe.
   */
  @Volatile
  var isKeyFrame: Boolean = true

  /**
   * Holds the presentation time of the current frame in nanoseconds.
   * Dispatches [Event.PRESENTATION_TIME] when the value changes.
   */
  var presentationTimeInNanoseconds: Long = 0
    set(presentationTimeInNanoseconds) {
      // Equal values are ignored, so listeners get PRESENTATION_TIME only on a real change.
      if (field != presentationTimeInNanoseconds) {
        field = presentationTimeInNanoseconds
        dispatchEvent(Event.PRESENTATION_TIME)
      }
    }

  /**
   * The duration of the video in micro seconds.
   * If not set yet, it is taken from the loaded video source.
   *
   * @return the duration of the video in microseconds
   */
  var durationInMicroseconds: Long = -1
    get() {
      // -1 means unknown; the value is filled in lazily from the loaded source and stays -1 while
      // no source is loaded.
      if (field == -1L) {
        field = loadState.videoSource?.durationInMicroseconds ?: field
      }
      return field
    }

  /**
   * Holds the information if there is a next frame available. This information is not
   * updated and manipulated by this VideoState.
   *
   * @return true if there is a next frame available
   */
  @Volatile
  var hasNextFrame: Boolean = true

  /**
   * Holds the time of the requested seek position in nanoseconds.
   */
  var seekTimeInNanoseconds: Long = -1
  /**
   * Sets the requested seek position and dispatches [Event.REQUEST_SEEK].
   */
  set(seekTimeInNanoseconds) {
    // Unlike presentationTimeInNanoseconds, every assignment dispatches REQUEST_SEEK, including
    // the same value again.
    field = seekTimeInNanoseconds
    dispatchEvent(Event.REQUEST_SEEK)
  }

  private val loadState: LoadState by lazy { getStateModel(LoadState::class.java) }

  /**
   * Signals the start of a seek by dispatching [Event.SEEK_START].
   */
  fun startSeek() {
    dispatchEvent(Event.SEEK_START)
  }

  /**
   * Signals the end of a seek by dispatching [Event.SEEK_STOP].
   */
  fun stopSeek() {
    dispatchEvent(Event.SEEK_STOP)
  }

  /**
   * Call this to start the video player.
   */
  fun startVideo() {
    // The flag is set before dispatching, so VIDEO_START listeners already see isPlaying as true.
    isPlaying = true
    dispatchEvent(Event.VIDEO_START)
  }

  /**
   * Call this to stop the video player.
   */
  fun stopVideo() {
    // The flag is cleared before dispatching, so VIDEO_STOP listeners already see isPlaying as
    // false.
    isPlaying = false
    dispatchEvent(Event.VIDEO_STOP)
  }

  /**
   * *This method causes an state event, your mainThreadTask might not be called directly!*
   * <br></br><br></br>
   * Call this to tell that you are waiting for the next video frame.
   */
  fun wantNextFrame() {
    dispatchEvent(Event.REQUEST_NEXT_FRAME)
  }

  protected fun onStartExport() {
    // Resetting to 0 dispatches PRESENTATION_TIME only when the time was not already 0.
    presentationTimeInNanoseconds = 0
  }

  @ImglyEvents
  object Event {
    private const val CLASS = "VideoState"
    /**
     * Caused by [VideoState.wantNextFrame].
     */
    const val REQUEST_NEXT_FRAME = "$CLASS.REQUEST_NEXT_FRAME"

    /**
     * Caused by [VideoState.setPresentationTimeInNanoseconds].
     */
    const val PRESENTATION_TIME = "$CLASS.PRESENTATION_TIME"

    const val VIDEO_STOP = "$CLASS.VIDEO_STOP"
    const val VIDEO_START = "$CLASS.VIDEO_START"

    /**
     * Caused by [VideoState.setSeekTimeInNanoseconds].
     */
    const val REQUEST_SEEK = "$CLASS.REQUEST_SEEK"

    const val SEEK_START = "$CLASS.SEEK_START"
    const val SEEK_STOP = "$CLASS.SEEK_STOP"
  }
}
