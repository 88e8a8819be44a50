/*
 * Photo-editor form of SaveSettings that adds no stored values of its own. It declares event names
 * for size, JPEG quality, output path, export start and export done. It republishes the five
 * SaveSettings.SavePolicy values under its own SavePolicy object and supplies a Parcel CREATOR.
 * Every instance comes from one constructor whose parcel defaults to null.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel

import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads

import ly.img.android.pesdk.annotations.ImglyEvents

/**
 * The save settings of the photo editor.
 *
 * @param parcel parcel to restore the settings from, or `null`
 *
 */
class PhotoEditorSaveSettings @JvmOverloads constructor(parcel: Parcel? = null) : SaveSettings(parcel) {

    /**
     * These names use the EditorSaveSettings prefix rather than the class name, so listeners must
     * match these exact strings.
     */
    @ImglyEvents
    internal object Event {
        const val CHANGE_SIZE = "EditorSaveSettings.CHANGE_SIZE"
        const val JPEG_QUALITY = "EditorSaveSettings.JPEG_QUALITY"
        const val OUTPUT_PATH = "EditorSaveSettings.OUTPUT_PATH"
        const val EXPORT_START = "EditorSaveSettings.EXPORT_START"
        const val EXPORT_DONE = "EditorSaveSettings.EXPORT_DONE"
    }

    /**
     * Aliases of the [SaveSettings.SavePolicy] values.
     */
    object SavePolicy {
        @JvmField
        val RETURN_ALWAYS_ONLY_OUTPUT = SaveSettings.SavePolicy.RETURN_ALWAYS_ONLY_OUTPUT

        @JvmField
        val RETURN_SOURCE_OR_CREATE_OUTPUT_IF_NECESSARY = SaveSettings.SavePolicy.RETURN_SOURCE_OR_CREATE_OUTPUT_IF_NECESSARY

        @JvmField
        val KEEP_SOURCE_AND_CREATE_ALWAYS_OUTPUT = SaveSettings.SavePolicy.KEEP_SOURCE_AND_CREATE_ALWAYS_OUTPUT

        @JvmField
        val KEEP_SOURCE_AND_CREATE_OUTPUT_IF_NECESSARY = SaveSettings.SavePolicy.KEEP_SOURCE_AND_CREATE_OUTPUT_IF_NECESSARY

        @JvmField
        val RENDER_NOTHING_RETURN_SOURCE_AND_SETTINGS_LIST = SaveSettings.SavePolicy.RENDER_NOTHING_RETURN_SOURCE_AND_SETTINGS_LIST
    }

    companion object {
        /**
         * @suppress
         */
        @JvmField
        val CREATOR = creator {
            // The Parcel is passed on to SaveSettings through the constructor.
            PhotoEditorSaveSettings(it)
        }
    }
}
