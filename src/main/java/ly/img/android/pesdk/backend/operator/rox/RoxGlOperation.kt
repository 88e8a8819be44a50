/*
 * doOperation(requested, requestResult) keeps the result object in currentResult while the
 * abstract doOperation renders, so flagAsIncomplete can mark that result from inside the render.
 */
package ly.img.android.pesdk.backend.operator.rox

import androidx.annotation.WorkerThread
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import ly.img.android.pesdk.backend.operator.rox.models.ResultI

/**
 * A [RoxOperation] that renders with OpenGL: it answers a request with the texture it drew.
 */
abstract class RoxGlOperation : RoxOperation() {

  private var currentResult: ResultI? = null

  /**
   * Creates the GL resources; runs on the GL thread before the first render and after a context loss.
   */
  @WorkerThread
  open fun glSetup(): Boolean = true

  override fun setup() {
    // The Boolean returned by glSetup is not used here.
    glSetup()
  }

  override fun doOperation(requested: Requested, requestResult: ResultI) {
    currentResult = requestResult
    try {
      // A null texture leaves the result untouched. The finally block clears currentResult even if
      // rendering throws, so a later flagAsIncomplete call outside a render does nothing.
      doOperation(requested)?.let { requestResult.setResult(it) }
    } finally {
      currentResult = null
    }
  }

  /**
   * Renders [requested] and returns the resulting texture, or null if it was drawn to the current target.
   */
  @WorkerThread
  protected abstract fun doOperation(requested: Requested): GlTexture?

  /**
   * Marks the result of the running [doOperation] as not final, so it is requested again.
   */
  protected fun flagAsIncomplete() {
    currentResult?.isComplete = false
  }
}
