/*
 * Stores the output folder and the file name prefix for camera pictures. Both setters return this,
 * so calls can be chained.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Environment
import android.os.Parcel
import ly.img.android.pesdk.backend.model.constant.Directory
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import java.io.File

/**
 * Where the camera saves the pictures it takes.
 */
class CameraSettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {

    /**
     * Null until setExportDir is called.
     */
    var outputFolderPath: String? by value(null as String?)
        private set
    var filePrefix: String? by value(null as String?)
        private set

    /**
     * Sets the folder [subPath] inside the public [directory] that pictures are saved to.
     */
    fun setExportDir(directory: Directory.EnvironmentDir, subPath: String): CameraSettings {
        // Resolves subPath below the public directory; for example, DCIM with "Camera" gives the
        // absolute path of Camera inside the public DCIM folder. Only the path is stored here; no
        // folder is created.
        outputFolderPath = File(Environment.getExternalStoragePublicDirectory(directory.dir), subPath).absolutePath
        return this
    }

    /**
     * Sets the start of the file names of the pictures.
     */
    fun setExportPrefix(prefix: String): CameraSettings {
        filePrefix = prefix
        return this
    }

    companion object {
        @JvmField
        val CREATOR = creator { CameraSettings(it) }
    }
}
