/*
 * Turns base64 data into a file uri and recognizes asset uris, which are file uris whose first
 * path segment is android_asset. The Uri extensions forward to UriHelper, and the asset's
 * descriptor is opened by the app's AssetManager with the rest of the path.
 */
package ly.img.android.pesdk.utils

import android.content.res.AssetFileDescriptor
import android.net.Uri
import android.util.Base64
import java.io.File
import ly.img.android.IMGLY

private const val ASSET_FOLDER = "android_asset"

object UriHelper {

    /**
     * Writes the decoded bytes to a temporary file and returns its uri.
     */
    @JvmStatic
    fun createFromBase64String(base64: String): Uri {
        // A null suffix makes the file name end in .tmp.
        val file = File.createTempFile("imgly_", null)
        file.writeBytes(Base64.decode(base64, Base64.DEFAULT))
        return Uri.fromFile(file)
    }

    /** True for an app asset uri, file:///android_asset/... */
    @JvmStatic
    fun isAssetResource(uri: Uri) = uri.scheme == "file" && uri.pathSegments.firstOrNull() == ASSET_FOLDER

    /**
     * @return the asset path of an asset uri, null for any other uri
     */
    @JvmStatic
    fun getAssetResourcePath(uri: Uri): String? =
        if (isAssetResource(uri)) uri.pathSegments.drop(1).joinToString("/") else null
}

fun Uri.isAssetResource() = UriHelper.isAssetResource(this)

/** Opens the asset of an asset uri, null for any other uri. */
fun Uri.getAssetResourceFileDescriptor(): AssetFileDescriptor? =
    UriHelper.getAssetResourcePath(this)?.let { IMGLY.getAppContext().assets.openFd(it) }
