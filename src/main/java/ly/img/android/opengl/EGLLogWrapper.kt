/*
 * Reads and clears one pending GL error flag, logs any non-zero code in hex, and returns the code.
 */
package ly.img.android.opengl

import android.opengl.GLES20
import android.util.Log

object EGLLogWrapper {
    /** Reads the pending GL error and logs it if there is one. */
    @JvmStatic
    fun readGlError(): Int = GLES20.glGetError().also {
        if (it != GLES20.GL_NO_ERROR) Log.e("GL", "GL error 0x" + Integer.toHexString(it))
    }
}
