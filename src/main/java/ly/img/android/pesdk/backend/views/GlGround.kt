/*
 * Shows the editor's preview and drives exports on one GL thread. The RoxOperator is built lazily
 * on first use, with this view as its callback, so a dirty result requests a new frame. Each frame
 * clears to black and renders. startExport queues exportStep, which re-queues itself while
 * SaveSettings reports export mode, so export steps and preview frames interleave on the same
 * queue.
 */
package ly.img.android.pesdk.backend.views

import android.content.Context
import android.opengl.GLES20
import android.util.AttributeSet
import androidx.annotation.AnyThread
import ly.img.android.R
import ly.img.android.opengl.canvas.GlObject
import ly.img.android.pesdk.backend.model.state.SaveSettings
import ly.img.android.pesdk.backend.operator.rox.RoxOperation
import ly.img.android.pesdk.backend.operator.rox.RoxOperator
import ly.img.android.pesdk.backend.views.abstracts.ImgLyUISurfaceView
import ly.img.android.pesdk.utils.ResourceUtils

/**
 * The GL preview of the editor: it renders the preview operations of the editor onto the screen.
 * An export runs on the same GL thread, one step of the export operations per task, between the
 * preview frames; it needs no surface.
 */
open class GlGround @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImgLyUISurfaceView(context, attrs), RoxOperator.Callback {

  /**
   * Resolved on first use, because stateHandler comes from the superclass.
   */
  private val saveSettings: SaveSettings by lazy { stateHandler.getStateModel(SaveSettings::class.java) }

  /**
   * Built on first render, on the GL thread, and registers this view for onResultDirty.
   */
  private val roxOperator: RoxOperator by lazy {
    RoxOperator(stateHandler).also {
      it.setCallback(this)
      it.setOperations(*ResourceUtils.recursiveClassArrayLoad(R.array.imgly_operator_stack, RoxOperation::class.java))
      it.setExportOperationArray(saveSettings.exportOperatorClasses)
    }
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Registers this view as the current preview display only while it is attached.
    showState.setCurrentPreviewDisplay(this)
  }

  override fun onDetachedFromWindow() {
    showState.setCurrentPreviewDisplay(null)
    super.onDetachedFromWindow()
  }

  /**
   * Nothing to prepare, so drawing starts with the first frame.
   */
  override fun glSetup() = true

  override fun onDrawGl() {
    GLES20.glClearColor(0f, 0f, 0f, 1f)
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
    // The same operator renders with true here and with false in exportStep.
    roxOperator.render(true)
  }

  private val exportStep: Runnable = Runnable {
    GlObject.checkContext()
    roxOperator.render(false)
    // Re-queueing instead of looping leaves the queue free for preview frames between export
    // steps.
    if (saveSettings.isInExportMode) queueEvent(exportStep)
  }

  /**
   * Starts the export; it goes on step by step until the save operation reports it done.
   */
  @AnyThread
  fun startExport() {
    queueEvent(exportStep)
  }

  override fun onResultDirty() {
    requestRender()
  }
}
