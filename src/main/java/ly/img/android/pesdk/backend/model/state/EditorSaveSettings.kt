package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.annotations.ImglyEvents

/**
 * Kept for compatibility; adds no behaviour beyond SaveSettings and only re-exposes its events and
 * policies.
 */
@Deprecated("Use PhotoEditorSaveSettings instead", ReplaceWith("PhotoEditorSaveSettings", "ly.img.android.pesdk.backend.model.state.PhotoEditorSaveSettings"))
class EditorSaveSettings : SaveSettings {

    constructor() : super()
    constructor(parcel: Parcel?) : super(parcel)

    @ImglyEvents
    object Event {

        /**
         * Holds the export location path if the export is done
         *
         * @see getOutputPath
         */
        val OUTPUT_PATH = "EditorSaveSettings.OUTPUT_PATH"

        /**
         * Holds the jpeg image quality. Value between 0 ..100
         *
         * @see getJpegQuality
         */
        val JPEG_QUALITY = "EditorSaveSettings.JPEG_QUALITY"

        /**
         * Is true when the user changed the export size from the default value
         *
         * @see useChangedExportSize
         * @see getSafeExportSize
         */
        val CHANGE_SIZE = "EditorSaveSettings.CHANGE_SIZE"

        /**
         * Is true while the editor export files
         */
        val EXPORT_START = "EditorSaveSettings.EXPORT_START"

        /**
         * Is true after the export is finish
         */
        val EXPORT_DONE = "EditorSaveSettings.EXPORT_DONE"
    }


    /**
     * Aliases of SaveSettings.SavePolicy values, so both names compare equal and can be mixed.
     */
    object SavePolicy {
        /**
         * See [KEEP_SOURCE_AND_CREATE_ALWAYS_OUTPUT].
         */
        @JvmField
        val RETURN_ALWAYS_ONLY_OUTPUT = SaveSettings.SavePolicy.RETURN_ALWAYS_ONLY_OUTPUT

        /**
         * Returns the source file (and source settings) back to your main activity if it is a
         * unchanged picture. Creates an output file if something was changed.
         * The source file will be not changed.
         */
        @JvmField
        val RETURN_SOURCE_OR_CREATE_OUTPUT_IF_NECESSARY = SaveSettings.SavePolicy.RETURN_SOURCE_OR_CREATE_OUTPUT_IF_NECESSARY

        /**
         * Always creates a new output file and keeps the source file unchanged.
         */
        @JvmField
        val KEEP_SOURCE_AND_CREATE_ALWAYS_OUTPUT = SaveSettings.SavePolicy.KEEP_SOURCE_AND_CREATE_ALWAYS_OUTPUT

        /**
         * Creates an output file if some changes was done and keeps source file unchanged.
         */
        @JvmField
        val KEEP_SOURCE_AND_CREATE_OUTPUT_IF_NECESSARY = SaveSettings.SavePolicy.KEEP_SOURCE_AND_CREATE_OUTPUT_IF_NECESSARY

        /**
         * If the editor exits with no changes at the source image then it will only return the
         * SourcePath and the Settings List. In that case it will not render the source to a new file
         * and just return the source as it is.
         */
        @JvmField
        val RENDER_NOTHING_RETURN_SOURCE_AND_SETTINGS_LIST = SaveSettings.SavePolicy.RENDER_NOTHING_RETURN_SOURCE_AND_SETTINGS_LIST

    }

    companion object {

        /**
         * AUTO, JPEG and PNG are plain integer codes for the output format; code that reads or
         * stores them must keep these numbers.
         */
        const val AUTO = 0

        const val JPEG = 1

        const val PNG = 2

        @JvmField
        val CREATOR = object : Parcelable.Creator<EditorSaveSettings> {
            override fun createFromParcel(source: Parcel): EditorSaveSettings {
                return EditorSaveSettings(source)
            }

            override fun newArray(size: Int): Array<EditorSaveSettings?> {
                return arrayOfNulls(size)
            }
        }
    }
}
