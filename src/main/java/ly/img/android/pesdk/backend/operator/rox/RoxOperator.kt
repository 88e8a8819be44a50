/*
 * Builds and runs two chains of RoxOperation instances, one for preview and one for export, from
 * lists of operation classes. Each class is created once, bound to the state handler, registered
 * as a settings listener and kept in a map, so both chains share one instance per class. Rendering
 * starts at the head of the chosen chain, which passes the call on to its last operation. Dirty
 * flags from any operation are passed on to this operator's callback.
 */
package ly.img.android.pesdk.backend.operator.rox

import androidx.annotation.Size
import androidx.annotation.WorkerThread

import ly.img.android.opengl.canvas.GlObject
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/**
 * @suppress
 */
class RoxOperator @JvmOverloads constructor(val stateHandler: StateHandler,
                           /**
                            * No OpenGL Context is present
                            */
                           val isHeadlessRenderer: Boolean = false)
  : GlObject(), RoxOperation.Callback {

  private var callback: Callback? = null
  fun setCallback(callback: Callback?) {
    this.callback = callback
  }

  /**
   * Keyed by class, so a class used in both chains reuses one instance, along with its cache and
   * setup state.
   */
  private val instances = mutableMapOf<Class<out RoxOperation>, RoxOperation>()

  private var first: RoxOperation? = null
  private var firstAtExport: RoxOperation? = null

  /**
   * Settings listeners are removed here and added back in onRebound, so this pairing must stay in
   * step.
   */
  override fun onRelease() {
    for ((_, operation) in instances) {
      operation.releaseGlContext()
      stateHandler.unregisterSettingsEventListener(operation)
    }
  }

  override fun onRebound() {
    super.onRebound()
    for ((_, operation) in instances) {
      stateHandler.registerSettingsEventListener(operation)
    }
  }

  @WorkerThread
  fun render(isPreview: Boolean) {
    val first = if (isPreview) first else firstAtExport
    // Throws when no operations were set for the chosen mode.
    first?.render(isPreview) ?: throw RuntimeException("Operator can't render, because it has no Operations")
  }

  private fun setOperations(
      operations: Array<out Class<out RoxOperation>>, isForExport: Boolean) {
    // Only the head is cleared; add then appends each operation after the current tail, so [A, B,
    // C] becomes A→B→C.
    if (isForExport) firstAtExport = null else first = null
    operations.forEach { add(getOrCreateOperationInstance(it), isForExport) }
  }

  private fun getOrCreateOperationInstance(instanceClass: Class<out RoxOperation>): RoxOperation {
    // newInstance needs a public constructor with no arguments.
    return instances[instanceClass] ?: instanceClass.newInstance().apply {
      bindStateHandler(this@RoxOperator.stateHandler)
      setCallback(this@RoxOperator)
      isHeadlessRendered = isHeadlessRenderer
      this@RoxOperator.stateHandler.registerSettingsEventListener(this)
      instances[instanceClass] = this
    }
  }

  fun setOperations(@Size(min = 1) vararg operations: Class<out RoxOperation>) {
    setOperations(operations, false)
  }

  fun setExportOperationArray(
      @Size(min = 1) operations: Array<out Class<out RoxOperation>>) {
    setOperations(operations, true)
  }

  fun setExportOperations(
      @Size(min = 1) vararg operations: Class<out RoxOperation>) {
    setOperations(operations, true)
  }

  private fun add(operation: RoxOperation, isExportOperation: Boolean) {
    if (isExportOperation) {
      // An empty chain takes the operation as its head; otherwise it is linked after the tail, and
      // that setter also sets the back-link.
      firstAtExport = firstAtExport?.let {
        it.lastAtExport().nextExportOperation = operation
        it
      } ?: operation
    } else {
      first = first?.let {
        it.last().nextOperation = operation
        it
      } ?: operation
    }
  }

  override fun onDirtyFlag(operation: RoxOperation) {
    callback?.onResultDirty()
  }

  interface Callback {
    fun onResultDirty()
  }
}
