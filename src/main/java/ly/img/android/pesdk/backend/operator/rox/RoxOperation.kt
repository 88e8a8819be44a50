package ly.img.android.pesdk.backend.operator.rox

import android.graphics.Bitmap
import android.util.Log

import androidx.annotation.AnyThread
import androidx.annotation.CallSuper
import androidx.annotation.WorkerThread

import kotlin.reflect.KProperty

import ly.img.android.PESDK
import ly.img.android.opengl.canvas.GlObject
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.model.chunk.Recyclable
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.model.state.manager.StateHandlerBindable
import ly.img.android.pesdk.backend.operator.rox.models.Request
import ly.img.android.pesdk.backend.operator.rox.models.RequestI
import ly.img.android.pesdk.backend.operator.rox.models.RequestResult
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import ly.img.android.pesdk.backend.operator.rox.models.ResultI
import ly.img.android.pesdk.backend.operator.rox.models.SourceResultI

/**
 * The abstract super class for a image processing/ creating operation. A [RoxOperation] is linked to other Operations.
 * Where each Operation works on the output of its predecessor. The [RoxOperation] is responsible to turn a [Requested] object
 * into a valid [ResultI]
 *
 */
abstract class RoxOperation : GlObject(), StateHandlerBindable {
  override lateinit var stateHandler: StateHandler
  protected val uiDensity = PESDK.getAppResource().displayMetrics.density

  var isHeadlessRendered: Boolean = false

  /**
   * Set the next operation in the chain.
   */
  var nextOperation: RoxOperation? = null
    set(value) {
      // Linking forward also links the new operation back to this one, so prevOperation and
      // requestSourceAnswer stay consistent without a separate call.
      value?.prevOperation = this@RoxOperation
      field = value
    }

  private var prevOperation: RoxOperation? = null

  private var prevExportOperation: RoxOperation? = null
  var nextExportOperation: RoxOperation? = null
    set(value) {
      // Same back-link as nextOperation, but for the export chain, so export rendering pulls its
      // source from prevExportOperation.
      value?.prevExportOperation = this@RoxOperation
      field = value
    }

  protected var isDirty: Boolean = true

  protected var canCache: Boolean = true
    get() = field && prevOperation?.canCache == true
  private var needSetup = true

  private var callback: Callback? = null

  protected var cache: RequestResult = RequestResult.obtain()
  protected var cachedRequest: Request = Request.obtain()

  private val sourceTextureId = -1

  fun setCallback(callback: Callback) {
    this.callback = callback
  }

  protected abstract fun setup()

  @AnyThread
  open fun flagAsDirty() {
    isDirty = true
    callback?.onDirtyFlag(this)
  }

  // Forces a new setup and a new render after the GL context was released
  @CallSuper
  override fun onRelease() {
    needSetup = true
    isDirty = true
  }

  protected open fun requestSourceAnswer(requestI: RequestI): SourceResultI {
    val request = requestI.asRequested()
    (if (request.isPreviewMode) prevOperation else prevExportOperation)?.render(request)?.apply {
      val sourceAsRequest = asSourceResult()
      if (sourceAsRequest != null) return sourceAsRequest
    }

    Log.e("Error", "Missing previous operation for \"${javaClass.simpleName}\", please specify a start operation" +
        " e.g. a loader or a content generator")

    // Reached when the chosen predecessor is missing or gives no source result; this throws if
    // there is no preview predecessor.
    return prevOperation!!.render(request).asSourceResult()
  }

  /**
   * Now this is the big question how this is supposed to work in the lightweight thread version of an Operation!?
   * Provide a new thread to the operation? Or provide synchronization logic here?
   */
  @WorkerThread
  open fun requestSourceAsTexture(requestI: RequestI): GlTexture {
    return requestSourceAnswer(requestI).use {
      it.asGlTexture()
    }
  }

  @WorkerThread
  open fun requestSourceAsTextureIfDone(requestI: RequestI): GlTexture? {
    return requestSourceAnswer(requestI).use {
      if (it.isComplete) it.asGlTexture() else null
    }
  }

  @WorkerThread
  fun sourceTextureAsRequested(dependOn: Requested) = Request.generateSourceRequest(dependOn).use {
    requestSourceAsTexture(it)
  }

  @WorkerThread
  fun requestSourceAsTexture(dependOn: Requested, block: RequestI.() -> Unit): GlTexture {
    return Request.generateSourceRequest(dependOn).use {
      it.block()
      requestSourceAsTexture(it)
    }
  }

  @WorkerThread
  open fun requestSourceAsBitmap(requestI: RequestI): Bitmap {
    return requestSourceAnswer(requestI).use {
      it.asBitmap()
    }
  }

  protected open fun render(requested: Requested): ResultI {
    // The flag is cleared before setup runs, so setup blocks and setup() run once per GL context
    // until onRelease sets it again.
    if (needSetup) {
      needSetup = false
      // SetupInit values are filled before setup(), so setup() can already read them.
      setupBlocks.forEach { it.init() }
      setup()
    }

    val result = RequestResult.obtain()
    if (isDirtyFor(requested)) {
      isDirty = false
      doOperation(requested, result)
      // Only preview results are stored, since isDirtyFor treats every non-preview request as
      // dirty, so a stored result is reused only by a later preview request that passes every
      // other check.
      if (canCache && requested.isPreviewMode) {
        cache.set(result)
        cachedRequest.set(requested)
      }
    } else {
      // Returns a copy of the cache in a fresh result, leaving the cache itself in place for the
      // next call.
      result.set(cache)
    }

    return result
  }

  protected open fun isDirtyFor(requested: Requested): Boolean {
    // Any one condition forces a render; the check also climbs the preview chain, so a dirty
    // predecessor makes this operation dirty.
    return !canCache
        || isDirty
        || !requested.isPreviewMode
        || cache.isEmpty()
        || cachedRequest != requested
        || prevOperation?.isDirtyFor(requested) ?: false

  }

  /**
   * This function renders the operation into the current OpenGL context.
   */
  fun render(isPreview: Boolean) {
    // Rendering always starts from the last operation, which pulls its sources backward through
    // the chain.
    if ((if (isPreview) nextOperation else nextExportOperation) != null) {
      if (isPreview) {
        last().render(true)
      } else {
        lastAtExport().render(false)
      }
    } else {
      // A fresh request is used only for its preview flag; the result is recycled at once because
      // rendering draws into the current GL context.
      Request.obtain().use {
        it.setIsPreviewMode(isPreview)
        render(it).recycle()
      }
    }
  }

  protected abstract fun doOperation(requested: Requested, requestResult: ResultI)

  protected abstract val estimatedMemoryConsumptionFactor: Float

  fun last(): RoxOperation {
    var operation: RoxOperation? = this
    while (operation!!.nextOperation != null) {
      operation = operation.nextOperation
    }
    return operation
  }

  fun lastAtExport(): RoxOperation {
    var operation: RoxOperation? = this
    while (operation!!.nextExportOperation != null) {
      operation = operation.nextExportOperation
    }
    return operation
  }

  /**
   * Returns the largest factor along the preview chain, not the sum; for example factors 1.0, 2.5
   * and 1.5 give 2.5.
   */
  protected fun getNecessaryMemory() = run {
    var necessaryMemory = 0f
    var operation: RoxOperation? = this
    while (operation != null) {
      necessaryMemory = Math.max(necessaryMemory, operation.estimatedMemoryConsumptionFactor)
      operation = operation.prevOperation
    }
    necessaryMemory
  }

  override fun toString(): String {
    return "RoxOperation{id=${javaClass.name}}"
  }

  interface Callback {
    fun onDirtyFlag(operation: RoxOperation)
  }

  private val setupBlocks = ArrayList<SetupInit<*>>()

  // Lazy binding of values, they are initialized right before the setup method
  protected inner class SetupInit<T : Any>(internal var initializer: () -> T) {
    // Each instance registers itself on creation, so a SetupInit must be created while the
    // operation is being built to be filled on the first render.
    init {
      setupBlocks.add(this)
    }

    private var _value: Any? = UNINITIALIZED_VALUE

    val value: T
      get() = (_value as T)

    override fun toString(): String {
      return value.toString()
    }

    fun init() {
      _value = initializer()
    }

    // Delegate methods specification
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = value
  }

  private object UNINITIALIZED_VALUE
}
