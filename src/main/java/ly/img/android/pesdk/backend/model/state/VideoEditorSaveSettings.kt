/*
 * Holds video export settings as delegated values registered with RevertStrategy.NONE, and passes
 * output location, save policy and EXIF options on to the shared SaveSettings state model.
 * Defaults such as -1 and ImageSize.ZERO are sentinels named TAKE_SOURCE_*, so they are not real
 * export values. The path, policy, directory and prefix setters store nothing in this object and
 * write straight through to SaveSettings.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.RequiresApi

import ly.img.android.pesdk.backend.exif.modes.ExifMode
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.model.constant.Directory
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

class VideoEditorSaveSettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
  object MimeTypes {
    const val VIDEO_H264 = "video/avc"
    const val VIDEO_VP8 = "video/x-vnd.on2.vp8"
  }

  /**
   * This is resolved through getStateModel on first access, so SaveSettings is only looked up when
   * one of the forwarding setters runs.
   */
  private val saveSettings: SaveSettings by lazy { getStateModel(SaveSettings::class.java) }

  /**
   * The default of -1 is the TAKE_SOURCE_BIT_RATE sentinel, not an actual bit rate.
   */
  var bitRate by value(TAKE_SOURCE_BIT_RATE, RevertStrategy.NONE)

  /**
   * The default is ImageSize.ZERO, the TAKE_SOURCE_SIZE sentinel.
   */
  var exportSize by value(TAKE_SOURCE_SIZE, RevertStrategy.NONE)

  var exportFormat by value(DEFAULT_MIME_TYPE, RevertStrategy.NONE)

  /**
   * The default is DEFAULT_I_FRAME_INTERVAL, which is 2 seconds between I-frames.
   */
  var iFrameIntervalInSeconds by value(
      DEFAULT_I_FRAME_INTERVAL, RevertStrategy.NONE)

  var allowFastTrim by value(false, RevertStrategy.NONE)

  @Deprecated(message = "Frame rate converting is currently not supported")
  val exportFrameRate by value(TAKE_SOURCE_FPS, RevertStrategy.NONE)

  fun setExifMode(exifMode: ExifMode) {
    saveSettings.setExifMode(exifMode)
  }

  /** This is the exact path to the file. Including filename with extension. */
  fun setOutputFilePath(outputPath: String) = saveSettings.setOutputFilePath(outputPath)

  fun setSavePolicy(savePolicy: SaveSettings.SavePolicy) = saveSettings.setSavePolicy(savePolicy)

  fun setExportDir(path: String) = saveSettings.setExportDir(path)

  fun setExportDir(directory: Directory.EnvironmentDir,
      folderName: String) = saveSettings.setExportDir(directory, folderName)

  @RequiresApi(19)
  fun setExportDir(directory: Directory.EnvironmentDirApi19,
      folderName: String) = saveSettings.setExportDir(directory, folderName)

  fun setExportPrefix(prefix: String) = saveSettings.setExportPrefix(prefix)

  companion object {
    const val TAKE_SOURCE_BIT_RATE = -1
    @JvmField
    val TAKE_SOURCE_SIZE: ImageSize = ImageSize.ZERO
    const val DEFAULT_MIME_TYPE = MimeTypes.VIDEO_H264
    const val TAKE_SOURCE_FPS = -1

    const val DEFAULT_I_FRAME_INTERVAL = 2

    // This rebuilds the settings by passing the parcel to the constructor, which hands it to
    // ImglySettings.
    @JvmField val CREATOR = object : Parcelable.Creator<VideoEditorSaveSettings> {
      override fun createFromParcel(source: Parcel): VideoEditorSaveSettings = VideoEditorSaveSettings(source)
      override fun newArray(size: Int): Array<VideoEditorSaveSettings?> = arrayOfNulls(size)
    }
  }
}
