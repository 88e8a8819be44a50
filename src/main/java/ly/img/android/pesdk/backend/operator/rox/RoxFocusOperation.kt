/*
 * Applies a focus blur to a requested image region, shaped as radial, linear, mirrored or uniform
 * gaussian, or returns the source unchanged when focus is off. doOperation first copies the
 * editor's image bounds. updateSourceAsMipMap then renders the source into a padded multi-level
 * texture, which also sets the size of the output framebuffer. The chosen blur method configures
 * its shader from the transformed focus settings. It draws in two passes: first into a second
 * pyramid with the same layout, then into the output framebuffer that doOperation returns.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.opengl.GLES20

import androidx.annotation.AnyThread
import androidx.annotation.WorkerThread

import kotlin.math.ceil
import kotlin.math.log2
import kotlin.math.max
import kotlin.math.min

import ly.img.android.opengl.programs.GlProgramShapeDraw
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.opengl.textures.GlVirtualMipMapTexture
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.Transformation
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.FocusSettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.opengl.programs.GlProgramGaussianBlur
import ly.img.android.pesdk.backend.opengl.programs.GlProgramLinearBlur
import ly.img.android.pesdk.backend.opengl.programs.GlProgramMirroredBlur
import ly.img.android.pesdk.backend.opengl.programs.GlProgramRadialBlur
import ly.img.android.pesdk.backend.operator.rox.models.Request
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import ly.img.android.pesdk.kotlin_extension.butMax
import ly.img.android.pesdk.kotlin_extension.butMin
import ly.img.android.pesdk.utils.TransformedVector

/**
 * All blur modes share one output framebuffer, two pyramids, imageRect and a scratch array, so
 * each call overwrites the previous result and calls must not overlap.
 */
open class RoxFocusOperation : RoxGlOperation() {
    private var needSourceMapRecreation: Boolean = false
    override val estimatedMemoryConsumptionFactor: Float = 2f
    /**
     * One shader program per blur shape; each one serves both passes of its mode and is given the
     * source pyramid's level count before use().
     */
    private val radialBlurProgram: GlProgramRadialBlur by SetupInit { GlProgramRadialBlur() }
    private val linearBlurProgram: GlProgramLinearBlur by SetupInit { GlProgramLinearBlur() }
    private val mirroredBlurProgram: GlProgramMirroredBlur by SetupInit { GlProgramMirroredBlur() }
    private val gaussianBlurProgram: GlProgramGaussianBlur by SetupInit { GlProgramGaussianBlur() }
    /**
     * Holds padded, downsampled copies of the requested source region; rebuilt on every blurred
     * doOperation call and read by the first pass of each blur method.
     */
    private val sourceVirtualMipMapTexture: GlVirtualMipMapTexture by SetupInit {
        GlVirtualMipMapTexture()
    }
    /**
     * Target of the first blur pass, laid out with the source pyramid's border and step values so
     * the second pass can read it as a pyramid.
     */
    private val preStepVirtualMipMapTexture: GlVirtualMipMapTexture by SetupInit {
        GlVirtualMipMapTexture()
    }
    /**
     * Single-level result target, resized at the end of updateSourceAsMipMap and written by the
     * second pass of each blur method.
     */
    private val frameBufferTexture: GlFrameBufferTexture by SetupInit {
        GlFrameBufferTexture().apply {
            setBehave(GLES20.GL_LINEAR)
        }
    }
    /**
     * Each state model is looked up through stateHandler on first access and then cached by
     * Kotlin's lazy, so these must not be read before stateHandler is usable.
     */
    private val showStateLazy = lazy { stateHandler.getStateModel(EditorShowState::class.java) }
    private val focusSettingsLazy = lazy { stateHandler.getStateModel(FocusSettings::class.java) }
    private val transformSettingsLazy = lazy {
        stateHandler.getStateModel(TransformSettings::class.java)
    }

    private val showState: EditorShowState
        get() = showStateLazy.value

    private val focusSettings: FocusSettings
        get() = focusSettingsLazy.value

    private val transformSettings: TransformSettings
        get() = transformSettingsLazy.value

    /**
     * Renders the requested region level by level into sourceVirtualMipMapTexture, with one source
     * request per level at a doubling sample factor, and returns that texture. It reads imageRect,
     * so imageRect must already hold the current bounds. It also resizes frameBufferTexture as a
     * side effect the blur methods depend on.
     */
    private fun updateSourceAsMipMap(requested: Requested): GlVirtualMipMapTexture {
        // Border width in texels around each non-preview level, and also the divisor in the step
        // estimate below.
        val minOutTextureSize = 5
        // The shorter image side is divided by this before estimating how many halving steps are
        // needed.
        val extraZoomFactor = 10 * 2

        val sourceRequest = Request.generateSourceRequest(requested)
        val viewRegion = requested.region
        // Shorter image side in requested sample units; a 4000 x 3000 image at sourceSample 1
        // gives 3000.
        val currentResolution = min(imageRect.width, imageRect.height) / requested.sourceSample
        val baseResolution = currentResolution / extraZoomFactor
        val previewSteps = minOutTextureSize

        // Continuing the example, baseResolution is 3000 / 20 = 150, 150 / 5 = 30 and
        // ceil(log2(30)) = 5 steps. A small image can give zero or a negative count here; preview
        // mode replaces the value below.
        var lodSteps = ceil(log2(baseResolution / minOutTextureSize)).toInt()

        sourceVirtualMipMapTexture.samplingX = 1f
        sourceVirtualMipMapTexture.samplingY = 1f
        sourceVirtualMipMapTexture.apply {
            // Preview mode sets the border to zero and lodSteps to 1, so preview levels carry no
            // padding.
            val previewMode = requested.isPreviewMode
            val offsetInitSize = if (previewMode) 0 else previewSteps
            lodSteps = if (previewMode) 1 else lodSteps
            // The larger requested side feeds the level-count estimate, together with the widest
            // possible border.
            val singleTextureSize = max(requested.width, requested.height)

            val outputTexture = this
            outputTexture.offset = offsetInitSize
            outputTexture.lodSteps = lodSteps
            // Before the butMin and butMax bounds are applied, the argument is (2^lodSteps *
            // offset + side) / (maxTextureSize / 2). With lodSteps 5, offset 5, side 4000 and a
            // 4096 limit: (160 + 4000) / 2048 ≈ 2.03, log2 ≈ 1.02, ceil gives 2, plus 1 gives 3
            // levels. The fill loop after the level loop writes slots up to index 7.
            outputTexture.lodCount = butMax(
                    8,
                    ceil(log2(
                            butMin(
                                    ((1 shl lodSteps) * offsetInitSize + singleTextureSize).toDouble() / (GlTexture.maxTextureSize.toDouble() / 2.0),
                                    1.0
                            )
                    )).toInt() + 1
            )
            outputTexture.virtualWidth = requested.width
            outputTexture.virtualHeight = requested.height

            // True when more halving steps are wanted than levels exist; only then does the last
            // level get a wider border, see offset2.
            val bonusHigher = lodSteps > outputTexture.lodCount

            // setup the sampling
            samplingX = viewRegion.width() / requested.width
            samplingY = viewRegion.height() / requested.height

            // Level textureId samples the source at 2^textureId, so each level is about half the
            // width and height of the one before, plus its border.
            for (textureId in 0 until outputTexture.lodCount) {
                val shift = textureId
                val dbOffset1 = offsetInitSize
                val isBonus = bonusHigher && textureId == outputTexture.lodCount - 1
                val idPowTwo = 1 shl (lodSteps - textureId)
                // With lodSteps 5, lodCount 3 and offset 5, the last level (id 2) gets 2^(5 - 2) *
                // 5 = 40 texels of border. Every other level keeps 5.
                val offset2 = if (isBonus) idPowTwo * dbOffset1 else dbOffset1
                val minSize = 1


                // Width is the halved side plus a border on both sides; width 1000 at level 2
                // gives 1000 / 4 + 2 * 5 = 260. Integer division truncates, so odd sizes drop a
                // pixel at each halving.
                val xRes = butMin((offset2 * 2 + requested.width / (1 shl shift)), minSize)
                val yRes = butMin((offset2 * 2 + requested.height / (1 shl shift)), minSize)

                // Four ints per level at index textureId * 4: width, height, border and doubled
                // border. The fill loop after the level loop copies them in this same order.
                lodRectValues[textureId * 4 + 0] = xRes
                lodRectValues[textureId * 4 + 1] = yRes
                lodRectValues[textureId * 4 + 2] = offset2
                lodRectValues[textureId * 4 + 3] = offset2 * 2

                val frameBuffer = frameBuffers[textureId] as GlFrameBufferTexture
                // The branches are tested in order. A one-level pyramid takes
                // GL_LINEAR_MIPMAP_LINEAR even when that level is also the bonus level. The bonus
                // level takes GL_LINEAR_MIPMAP_NEAREST, and every other level takes GL_LINEAR.
                when {
                    outputTexture.lodCount == 1 -> {
                        frameBuffer.setBehave(GLES20.GL_LINEAR_MIPMAP_LINEAR)
                    }
                    isBonus -> {
                        frameBuffer.setBehave(GLES20.GL_LINEAR_MIPMAP_NEAREST)
                    }
                    else -> {
                        frameBuffer.setBehave(GLES20.GL_LINEAR)
                    }
                }

                // The size is set before recording starts, so the level is drawn at its new
                // resolution.
                frameBuffer.changeSize(xRes, yRes)
                // stopRecord runs in finally, so recording ends even when a request or draw
                // throws. The exception is only printed, and the loop goes on to the next level.
                try {
                    frameBuffer.startRecord(true)

                    val stepInfo = GlVirtualMipMapTexture.StepInfo.obtain().apply {
                        this.xRes = xRes
                        this.yRes = yRes
                        // Border in full-resolution source pixels: 5 texels at level 2 cover 5 * 4
                        // = 20 source pixels on each side.
                        this.offsetTop = offset2 * (1 shl shift)
                        this.offsetLeft = offsetTop
                        this.offsetRight = offsetTop
                        this.offsetBottom = offsetTop
                        this.sourceSample = 1 shl shift
                        // Border as a fraction of the level texture, e.g. 5 / 260 ≈ 0.019
                        // horizontally for the level traced above.
                        this.relativeOffsetTop = offset2.toFloat() / yRes
                        this.relativeOffsetLeft = offset2.toFloat() / xRes
                        this.relativeOffsetRight = offset2.toFloat() / xRes
                        this.relativeOffsetBottom = offset2.toFloat() / yRes

                        // The requested region grows by the border, scaled into region units, so
                        // the fetched source also covers the padding. When requested.region is
                        // null, stepInfo.region is left as obtained.
                        viewRegion?.let {
                            region.set(it)
                            region.addMargin(
                                    this.offsetLeft * outputTexture.samplingX,
                                    this.offsetTop * outputTexture.samplingY,
                                    this.offsetRight * outputTexture.samplingX,
                                    this.offsetBottom * outputTexture.samplingY
                            )
                        }
                    }

                    // One source request object is reused for every level, each time with a new
                    // region and sample factor 2^textureId. It is recycled only after the loop.
                    val sourceTexture = requestSourceAsTexture(sourceRequest.setRegion(stepInfo.region)
                            .setSourceSampling(stepInfo.sourceSample.toFloat()))

                    // The fetched source is drawn into the level framebuffer through the pyramid's
                    // own copy program and shape.
                    outputTexture.mipMapShape.enable(outputTexture.copyProgram)
                    (outputTexture.copyProgram as GlProgramShapeDraw)
                            .setUniformImage(sourceTexture)
                    outputTexture.mipMapShape.draw()
                    outputTexture.mipMapShape.disable()

                    stepInfo.recycle()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    frameBuffer.stopRecord()
                }
            }

            // Slots from lodCount up to 7 repeat the last real level's four values, so all eight
            // slots hold a level size; with lodCount 3, slots 3 to 7 copy slot 2.
            for (freeSourceId in outputTexture.lodCount until 8) {
                val fromId = outputTexture.lodCount - 1
                outputTexture.lodRectValues[freeSourceId * 4 + 0] = outputTexture.lodRectValues[fromId * 4 + 0]
                outputTexture.lodRectValues[freeSourceId * 4 + 1] = outputTexture.lodRectValues[fromId * 4 + 1]
                outputTexture.lodRectValues[freeSourceId * 4 + 2] = outputTexture.lodRectValues[fromId * 4 + 2]
                outputTexture.lodRectValues[freeSourceId * 4 + 3] = outputTexture.lodRectValues[fromId * 4 + 3]
            }

        }

        // Recycled only here because every level above reused it.
        sourceRequest.recycle()
        // The output framebuffer takes the pyramid's width and height, which the blur methods also
        // pass as texture size and chunk coordinates.
        frameBufferTexture.changeSize(sourceVirtualMipMapTexture.width, sourceVirtualMipMapTexture.height)

        return sourceVirtualMipMapTexture
    }

    /**
     * For NO_FOCUS the source is returned untouched. Otherwise the method builds the source
     * pyramid, maps the focus settings into source coordinates and calls one blur method, whose
     * result ends up in frameBufferTexture.
     */
    override fun doOperation(requested: Requested): GlTexture? {
        val focusMode = focusSettings.focusMode

        // This path neither refreshes imageRect nor touches the pyramids, so those keep whatever
        // an earlier blurred call left in them.
        if (focusMode == FocusSettings.MODE.NO_FOCUS) {
            val sourceRequest = Request.generateSourceRequest(requested)
            val result = requestSourceAsTexture(sourceRequest)
            sourceRequest.recycle()
            return result
        }

        // imageRect is refreshed before the pyramid is built, because its sizing reads imageRect.
        imageRect.set(showState.imageRect)
        updateSourceAsMipMap(requested)
        // Pooled vector, recycled after the blur call, so blur methods must read its values during
        // the call and must not keep it.
        val relativeContext = TransformedVector.obtain()
        // The image transformation is applied to the vector at the image's integer size, then
        // recycled; only the vector keeps the result.
        transformSettings.obtainImageTransformation().also { transformMatrix ->
            relativeContext.updateTransformation(transformMatrix, imageRect.width().toInt(), imageRect.height().toInt())
        }.recycle()

        // The blur methods read these back as sourcePositionX/Y, sourceWidth, sourceHeight and
        // sourceRotation, already mapped through the transformation.
        relativeContext.setRelativeSource(
                focusSettings.focusX,
                focusSettings.focusY,
                focusSettings.focusInnerRadius,
                focusSettings.focusOuterRadius,
                focusSettings.focusAngle
        )

        // A 4000 x 3000 image gives 3000 / 20 = 150.
        val baseZoomFactor = min(imageRect.width(), imageRect.height()) / MAX_BLUR_RADIUS_DIVIDER
        // Continuing the example, intensity 0.5 gives 0.5 * 150 + 1 = 76. The added 1 makes the
        // radius 1 at intensity 0.
        val minRenderRadius = focusSettings.intensity * baseZoomFactor + 1

        when (focusMode) {
            FocusSettings.MODE.RADIAL -> blurRadial(minRenderRadius, requested.region, relativeContext)
            FocusSettings.MODE.LINEAR -> blurLinear(minRenderRadius, requested.region, relativeContext)
            FocusSettings.MODE.MIRRORED -> blurMirrored(minRenderRadius, requested.region, relativeContext)
            FocusSettings.MODE.GAUSSIAN -> blurGaussian(minRenderRadius, requested.region)
            // Unreachable, because NO_FOCUS already returned above.
            FocusSettings.MODE.NO_FOCUS -> throw IllegalStateException()
        }

        // The returned texture is the shared frameBufferTexture, so the caller must use it before
        // the next doOperation call overwrites it.
        relativeContext.recycle()

        // return the inner texture
        return frameBufferTexture
    }

    @AnyThread
    override fun flagAsDirty() {
        super.flagAsDirty()
    }

    /**
     * Uniform blur with no focus shape, drawn in two passes: the first reads the source pyramid
     * into the pre-step pyramid, the second reads the pre-step pyramid into frameBufferTexture. It
     * needs updateSourceAsMipMap to have run in the same call, because it reads that pyramid's
     * size, border, steps and level count.
     */
    @WorkerThread
    protected fun blurGaussian(blurRadius: Float, regionRect: MultiRect) {
        // The level count comes from the source pyramid; both passes use the program with this one
        // configuration.
        gaussianBlurProgram.setProgramConfig(
                virtualTextureType = GlVirtualMipMapTexture.VirtualTextureType.TEXTURE_CHOICE,
                virtualTextureLodCount = sourceVirtualMipMapTexture.lodCount
        )

        gaussianBlurProgram.apply {
            use()

            // Set once here and left unchanged by both passes: the requested region, the image
            // bounds and the pyramid's pixel size.
            setChunkWorldCords(
                    regionRect,
                    imageRect,
                    sourceVirtualMipMapTexture.width,
                    sourceVirtualMipMapTexture.height
            )

            setUniformTexSize(sourceVirtualMipMapTexture.width, sourceVirtualMipMapTexture.height)
            // Same units as imageRect; the radius traced in doOperation would be 76 here.
            setUniformBlurRadius(blurRadius)
        }

        // first pass: blur the source mip map into the pre-step mip map
        preStepVirtualMipMapTexture.apply {
            // The pre-step pyramid copies the source pyramid's border and step count. Its levels
            // are sized from that pyramid's width and height, not from the requested size.
            val sourceWidth = sourceVirtualMipMapTexture.width
            val sourceHeight = sourceVirtualMipMapTexture.height
            val offsetInitSize = sourceVirtualMipMapTexture.offset
            val lodSteps = sourceVirtualMipMapTexture.lodSteps
            // With viewRegion null the margin block below is skipped, so only stepInfo's offsets
            // and sample factor matter in this pass.
            val viewRegion: MultiRect? = null
            val singleTextureSize = max(sourceWidth, sourceHeight)

            val outputTexture = this
            outputTexture.offset = offsetInitSize
            outputTexture.lodSteps = lodSteps
            // Same level-count rule as updateSourceAsMipMap, applied to the source pyramid's
            // larger side.
            outputTexture.lodCount = butMax(
                    8,
                    ceil(log2(
                            butMin(
                                    ((1 shl lodSteps) * offsetInitSize + singleTextureSize).toDouble() / (GlTexture.maxTextureSize.toDouble() / 2.0),
                                    1.0
                            )
                    )).toInt() + 1
            )
            outputTexture.virtualWidth = sourceWidth
            outputTexture.virtualHeight = sourceHeight

            val bonusHigher = lodSteps > outputTexture.lodCount

            for (textureId in 0 until outputTexture.lodCount) {
                val shift = textureId
                val isBonus = bonusHigher && textureId == outputTexture.lodCount - 1
                // Only the last level widens its border, and only when lodSteps exceeds lodCount,
                // as in the source pyramid.
                val offset2 = if (isBonus) (1 shl (lodSteps - textureId)) * offsetInitSize else offsetInitSize
                val minSize = 1

                // The source pyramid's size halved textureId times, plus two borders.
                val xRes = butMin((offset2 * 2 + sourceWidth / (1 shl shift)), minSize)
                val yRes = butMin((offset2 * 2 + sourceHeight / (1 shl shift)), minSize)

                lodRectValues[textureId * 4 + 0] = xRes
                lodRectValues[textureId * 4 + 1] = yRes
                lodRectValues[textureId * 4 + 2] = offset2
                lodRectValues[textureId * 4 + 3] = offset2 * 2

                val frameBuffer = frameBuffers[textureId] as GlFrameBufferTexture
                // Same ordered filter choice as the source pyramid, so both pyramids are sampled
                // alike.
                when {
                    outputTexture.lodCount == 1 -> {
                        frameBuffer.setBehave(GLES20.GL_LINEAR_MIPMAP_LINEAR)
                    }
                    isBonus -> {
                        frameBuffer.setBehave(GLES20.GL_LINEAR_MIPMAP_NEAREST)
                    }
                    else -> {
                        frameBuffer.setBehave(GLES20.GL_LINEAR)
                    }
                }

                // The size is set before recording so this level is drawn at its own size.
                frameBuffer.changeSize(xRes, yRes)
                try {
                    frameBuffer.startRecord(true)

                    val stepInfo = GlVirtualMipMapTexture.StepInfo.obtain().apply {
                        this.xRes = xRes
                        this.yRes = yRes
                        this.offsetTop = offset2 * (1 shl shift)
                        this.offsetLeft = offsetTop
                        this.offsetRight = offsetTop
                        this.offsetBottom = offsetTop
                        this.sourceSample = 1 shl shift
                        this.relativeOffsetTop = offset2.toFloat() / yRes
                        this.relativeOffsetLeft = offset2.toFloat() / xRes
                        this.relativeOffsetRight = offset2.toFloat() / xRes
                        this.relativeOffsetBottom = offset2.toFloat() / yRes

                        viewRegion?.let {
                            region.set(it)
                            region.addMargin(
                                    this.offsetLeft * outputTexture.samplingX,
                                    this.offsetTop * outputTexture.samplingY,
                                    this.offsetRight * outputTexture.samplingX,
                                    this.offsetBottom * outputTexture.samplingY
                            )
                        }
                    }

                    gaussianBlurProgram.apply {
                        // Each level's border fractions differ as the texture shrinks; the second
                        // pass sets them to zero for the unpadded output.
                        setOffset(stepInfo.relativeOffsetLeft, stepInfo.relativeOffsetTop, stepInfo.relativeOffsetRight, stepInfo.relativeOffsetBottom)
                        // The first pass uses delta (0.5, 0.5) and the second (-0.5, 0.5); the two
                        // differ only in the sign of x.
                        setUniformDelta(DELTA, DELTA)
                        // Every level reads the whole source pyramid. blitToViewPort draws into
                        // the framebuffer that is recording.
                        setUniformImage(sourceVirtualMipMapTexture)

                        blitToViewPort()
                    }

                    stepInfo.recycle()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    frameBuffer.stopRecord()
                }
            }

            // Unused slots repeat the last real level, as in the source pyramid.
            for (freeSourceId in outputTexture.lodCount until 8) {
                val fromId = outputTexture.lodCount - 1
                outputTexture.lodRectValues[freeSourceId * 4 + 0] = outputTexture.lodRectValues[fromId * 4 + 0]
                outputTexture.lodRectValues[freeSourceId * 4 + 1] = outputTexture.lodRectValues[fromId * 4 + 1]
                outputTexture.lodRectValues[freeSourceId * 4 + 2] = outputTexture.lodRectValues[fromId * 4 + 2]
                outputTexture.lodRectValues[freeSourceId * 4 + 3] = outputTexture.lodRectValues[fromId * 4 + 3]
            }
        }

        // second pass: blur the pre-step mip map into the result
        frameBufferTexture.apply {
            try {
                // The second pass writes the single output texture that doOperation returns.
                startRecord(true)

                gaussianBlurProgram.apply {

                    // Zero border because frameBufferTexture has no padding; its size was set at
                    // the end of updateSourceAsMipMap.
                    setOffset(0f, 0f, 0f, 0f)
                    setUniformImage(preStepVirtualMipMapTexture)
                    setUniformDelta(-DELTA, DELTA)
                    blitToViewPort()
                }
            } catch (e: Exception) {
                // As in the first pass, a failure is printed and stopRecord still runs.
                e.printStackTrace()
            } finally {
                stopRecord()
            }
        }
    }

    /**
     * Radial focus in the same two-pass structure as blurGaussian. The shader also gets the focus
     * center, a size and a gradient width, all taken from scaleContext.
     */
    @WorkerThread
    protected fun blurRadial(blurRadius: Float, regionRect: MultiRect, scaleContext: TransformedVector) {
        // The center becomes the start position as is; this mode does not read sourceRotation.
        val positionX = scaleContext.sourcePositionX
        val positionY = scaleContext.sourcePositionY
        val size = scaleContext.sourceWidth
        // Height minus width from scaleContext; e.g. 160 and 100 give a gradient of 60.
        val gradientSize = scaleContext.sourceHeight - scaleContext.sourceWidth

        // Configured with the source pyramid's level count before use(), as in the other modes.
        radialBlurProgram.setProgramConfig(
                virtualTextureType = GlVirtualMipMapTexture.VirtualTextureType.TEXTURE_CHOICE,
                virtualTextureLodCount = sourceVirtualMipMapTexture.lodCount
        )

        radialBlurProgram.apply {
            use()

            setChunkWorldCords(
                    regionRect,
                    imageRect,
                    sourceVirtualMipMapTexture.width,
                    sourceVirtualMipMapTexture.height
            )

            setUniformTexSize(sourceVirtualMipMapTexture.width, sourceVirtualMipMapTexture.height)
            setUniformBlurRadius(blurRadius)
            setUniformSize(size)
            setUniformGradientSize(gradientSize)
            // These shape uniforms are set once and stay in place for both passes; only offset,
            // image and delta change per draw.
            setUniformStartPosition(positionX, positionY)
        }

        // first pass: blur the source mip map into the pre-step mip map
        preStepVirtualMipMapTexture.apply {
            // Pyramid layout copied from the source pyramid exactly as in blurGaussian.
            val sourceWidth = sourceVirtualMipMapTexture.width
            val sourceHeight = sourceVirtualMipMapTexture.height
            val offsetInitSize = sourceVirtualMipMapTexture.offset
            val lodSteps = sourceVirtualMipMapTexture.lodSteps
            // Null, so the region margin block below is skipped in this pass.
            val viewRegion: MultiRect? = null
            val singleTextureSize = max(sourceWidth, sourceHeight)

            val outputTexture = this
            outputTexture.offset = offsetInitSize
            outputTexture.lodSteps = lodSteps
            // See updateSourceAsMipMap for a worked example of this level-count formula.
            outputTexture.lodCount = butMax(
                    8,
                    ceil(log2(
                            butMin(
                                    ((1 shl lodSteps) * offsetInitSize + singleTextureSize).toDouble() / (GlTexture.maxTextureSize.toDouble() / 2.0),
                                    1.0
                            )
                    )).toInt() + 1
            )
            outputTexture.virtualWidth = sourceWidth
            outputTexture.virtualHeight = sourceHeight

            // True only when more steps are wanted than levels exist; it marks the last level as
            // the bonus level.
            val bonusHigher = lodSteps > outputTexture.lodCount

            for (textureId in 0 until outputTexture.lodCount) {
                val shift = textureId
                val isBonus = bonusHigher && textureId == outputTexture.lodCount - 1
                // The last bonus level gets 2^(lodSteps - textureId) times the base border; all
                // other levels keep the base border.
                val offset2 = if (isBonus) (1 shl (lodSteps - textureId)) * offsetInitSize else offsetInitSize
                val minSize = 1

                // Source pyramid size halved textureId times plus two borders; a 260-wide source
                // at level 1 gives 130 + 10 = 140.
                val xRes = butMin((offset2 * 2 + sourceWidth / (1 shl shift)), minSize)
                val yRes = butMin((offset2 * 2 + sourceHeight / (1 shl shift)), minSize)

                lodRectValues[textureId * 4 + 0] = xRes
                lodRectValues[textureId * 4 + 1] = yRes
                lodRectValues[textureId * 4 + 2] = offset2
                lodRectValues[textureId * 4 + 3] = offset2 * 2

                val frameBuffer = frameBuffers[textureId] as GlFrameBufferTexture
                when {
                    outputTexture.lodCount == 1 -> {
                        frameBuffer.setBehave(GLES20.GL_LINEAR_MIPMAP_LINEAR)
                    }
                    isBonus -> {
                        frameBuffer.setBehave(GLES20.GL_LINEAR_MIPMAP_NEAREST)
                    }
                    else -> {
                        frameBuffer.setBehave(GLES20.GL_LINEAR)
                    }
                }

                // Sized before recording starts.
                frameBuffer.changeSize(xRes, yRes)
                try {
                    frameBuffer.startRecord(true)

                    // offsetTop and the other sides are in full-resolution pixels; the relative
                    // fields are border over texture size and go to setOffset below.
                    val stepInfo = GlVirtualMipMapTexture.StepInfo.obtain().apply {
                        this.xRes = xRes
                        this.yRes = yRes
                        this.offsetTop = offset2 * (1 shl shift)
                        this.offsetLeft = offsetTop
                        this.offsetRight = offsetTop
                        this.offsetBottom = offsetTop
                        this.sourceSample = 1 shl shift
                        this.relativeOffsetTop = offset2.toFloat() / yRes
                        this.relativeOffsetLeft = offset2.toFloat() / xRes
                        this.relativeOffsetRight = offset2.toFloat() / xRes
                        this.relativeOffsetBottom = offset2.toFloat() / yRes

                        viewRegion?.let {
                            region.set(it)
                            region.addMargin(
                                    this.offsetLeft * outputTexture.samplingX,
                                    this.offsetTop * outputTexture.samplingY,
                                    this.offsetRight * outputTexture.samplingX,
                                    this.offsetBottom * outputTexture.samplingY
                            )
                        }
                    }

                    radialBlurProgram.apply {
                        setOffset(stepInfo.relativeOffsetLeft, stepInfo.relativeOffsetTop, stepInfo.relativeOffsetRight, stepInfo.relativeOffsetBottom)
                        // The first pass reads the source pyramid with the positive x delta.
                        setUniformImage(sourceVirtualMipMapTexture)
                        setUniformDelta(DELTA, DELTA)

                        blitToViewPort()
                    }

                    stepInfo.recycle()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    frameBuffer.stopRecord()
                }
            }

            // Slots up to index 7 repeat the last level so all eight hold sizes.
            for (freeSourceId in outputTexture.lodCount until 8) {
                val fromId = outputTexture.lodCount - 1
                outputTexture.lodRectValues[freeSourceId * 4 + 0] = outputTexture.lodRectValues[fromId * 4 + 0]
                outputTexture.lodRectValues[freeSourceId * 4 + 1] = outputTexture.lodRectValues[fromId * 4 + 1]
                outputTexture.lodRectValues[freeSourceId * 4 + 2] = outputTexture.lodRectValues[fromId * 4 + 2]
                outputTexture.lodRectValues[freeSourceId * 4 + 3] = outputTexture.lodRectValues[fromId * 4 + 3]
            }
        }

        // second pass: blur the pre-step mip map into the result
        frameBufferTexture.apply {
            try {
                // The second pass reads the pre-step pyramid into the output texture.
                startRecord(true)

                radialBlurProgram.apply {

                    setOffset(0f, 0f, 0f, 0f)
                    setUniformImage(preStepVirtualMipMapTexture)
                    // Only the x sign of delta is flipped relative to the first pass.
                    setUniformDelta(-DELTA, DELTA)
                    blitToViewPort()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                stopRecord()
            }
        }
    }

    /**
     * Mirrored focus: a line through the focus center at the focus angle is built, and its two
     * ends go to the shader with the size and gradient width. The drawing passes match
     * blurGaussian.
     */
    @WorkerThread
    protected fun blurMirrored(blurRadius: Float, regionRect: MultiRect, scaleContext: TransformedVector) {
        // Reach of the line on each side of the center, in source units.
        val extLength = 1000f
        val positionX = scaleContext.sourcePositionX
        val positionY = scaleContext.sourcePositionY
        val angle = scaleContext.sourceRotation
        val size = scaleContext.sourceWidth
        val gradientSize = scaleContext.sourceHeight - scaleContext.sourceWidth
        // Before rotation the line is horizontal; a center of (500, 400) gives the ends (-500,
        // 400) and (1500, 400).
        val startPosX = positionX - extLength
        val startPosY = positionY
        val endPosX = positionX + extLength
        val endPosY = positionY

        // The scratch array is shared with blurLinear; mapPoints rotates both points in place.
        dualPositionDummy[0] = startPosX
        dualPositionDummy[1] = startPosY
        dualPositionDummy[2] = endPosX
        dualPositionDummy[3] = endPosY

        // The rotation is about the focus center, so the center stays put and only the direction
        // changes; angle 0 leaves the example ends as they are.
        Transformation.obtain().apply {
            setRotate(angle, positionX, positionY)
            mapPoints(dualPositionDummy)
        }.recycle()

        // Configured with the source pyramid's level count before use().
        mirroredBlurProgram.setProgramConfig(
                virtualTextureType = GlVirtualMipMapTexture.VirtualTextureType.TEXTURE_CHOICE,
                virtualTextureLodCount = sourceVirtualMipMapTexture.lodCount
        )

        mirroredBlurProgram.apply {
            use()

            setChunkWorldCords(
                    regionRect,
                    imageRect,
                    sourceVirtualMipMapTexture.width,
                    sourceVirtualMipMapTexture.height
            )

            setUniformTexSize(sourceVirtualMipMapTexture.width, sourceVirtualMipMapTexture.height)
            setUniformBlurRadius(blurRadius)
            setUniformSize(size)
            setUniformGradientSize(gradientSize)
            setUniformStartPosition(dualPositionDummy[0], dualPositionDummy[1])
            // Both rotated ends are read right after mapping, before anything else writes the
            // scratch array.
            setUniformEndPosition(dualPositionDummy[2], dualPositionDummy[3])
        }

        // first pass: blur the source mip map into the pre-step mip map
        preStepVirtualMipMapTexture.apply {
            // Pyramid layout copied from the source pyramid as in blurGaussian.
            val sourceWidth = sourceVirtualMipMapTexture.width
            val sourceHeight = sourceVirtualMipMapTexture.height
            val offsetInitSize = sourceVirtualMipMapTexture.offset
            val lodSteps = sourceVirtualMipMapTexture.lodSteps
            // Null, so the margin block below does not run.
            val viewRegion: MultiRect? = null
            val singleTextureSize = max(sourceWidth, sourceHeight)

            val outputTexture = this
            outputTexture.offset = offsetInitSize
            outputTexture.lodSteps = lodSteps
            // Same level-count rule; a worked example is at updateSourceAsMipMap.
            outputTexture.lodCount = butMax(
                    8,
                    ceil(log2(
                            butMin(
                                    ((1 shl lodSteps) * offsetInitSize + singleTextureSize).toDouble() / (GlTexture.maxTextureSize.toDouble() / 2.0),
                                    1.0
                            )
                    )).toInt() + 1
            )
            outputTexture.virtualWidth = sourceWidth
            outputTexture.virtualHeight = sourceHeight

            val bonusHigher = lodSteps > outputTexture.lodCount

            for (textureId in 0 until outputTexture.lodCount) {
                val shift = textureId
                val isBonus = bonusHigher && textureId == outputTexture.lodCount - 1
                // Wider border only on the last level, and only when lodSteps exceeds lodCount.
                val offset2 = if (isBonus) (1 shl (lodSteps - textureId)) * offsetInitSize else offsetInitSize
                val minSize = 1

                val xRes = butMin((offset2 * 2 + sourceWidth / (1 shl shift)), minSize)
                val yRes = butMin((offset2 * 2 + sourceHeight / (1 shl shift)), minSize)

                lodRectValues[textureId * 4 + 0] = xRes
                lodRectValues[textureId * 4 + 1] = yRes
                lodRectValues[textureId * 4 + 2] = offset2
                lodRectValues[textureId * 4 + 3] = offset2 * 2

                // Filter choice in the same order as the source pyramid: single level, then bonus
                // level, then linear.
                val frameBuffer = frameBuffers[textureId] as GlFrameBufferTexture
                when {
                    outputTexture.lodCount == 1 -> {
                        frameBuffer.setBehave(GLES20.GL_LINEAR_MIPMAP_LINEAR)
                    }
                    isBonus -> {
                        frameBuffer.setBehave(GLES20.GL_LINEAR_MIPMAP_NEAREST)
                    }
                    else -> {
                        frameBuffer.setBehave(GLES20.GL_LINEAR)
                    }
                }

                // The size is set before recording.
                frameBuffer.changeSize(xRes, yRes)
                try {
                    frameBuffer.startRecord(true)

                    val stepInfo = GlVirtualMipMapTexture.StepInfo.obtain().apply {
                        this.xRes = xRes
                        this.yRes = yRes
                        // Border in full-resolution pixels, e.g. 5 texels at level 3 are 40
                        // pixels.
                        this.offsetTop = offset2 * (1 shl shift)
                        this.offsetLeft = offsetTop
                        this.offsetRight = offsetTop
                        this.offsetBottom = offsetTop
                        this.sourceSample = 1 shl shift
                        this.relativeOffsetTop = offset2.toFloat() / yRes
                        this.relativeOffsetLeft = offset2.toFloat() / xRes
                        this.relativeOffsetRight = offset2.toFloat() / xRes
                        this.relativeOffsetBottom = offset2.toFloat() / yRes

                        viewRegion?.let {
                            region.set(it)
                            region.addMargin(
                                    this.offsetLeft * outputTexture.samplingX,
                                    this.offsetTop * outputTexture.samplingY,
                                    this.offsetRight * outputTexture.samplingX,
                                    this.offsetBottom * outputTexture.samplingY
                            )
                        }
                    }

                    // Per-level border fractions with the positive x delta, reading the source
                    // pyramid.
                    mirroredBlurProgram.apply {
                        setOffset(stepInfo.relativeOffsetLeft, stepInfo.relativeOffsetTop, stepInfo.relativeOffsetRight, stepInfo.relativeOffsetBottom)
                        setUniformDelta(DELTA, DELTA)
                        setUniformImage(sourceVirtualMipMapTexture)

                        blitToViewPort()
                    }

                    stepInfo.recycle()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    frameBuffer.stopRecord()
                }
            }

            // Slots up to index 7 repeat the last real level.
            for (freeSourceId in outputTexture.lodCount until 8) {
                val fromId = outputTexture.lodCount - 1
                outputTexture.lodRectValues[freeSourceId * 4 + 0] = outputTexture.lodRectValues[fromId * 4 + 0]
                outputTexture.lodRectValues[freeSourceId * 4 + 1] = outputTexture.lodRectValues[fromId * 4 + 1]
                outputTexture.lodRectValues[freeSourceId * 4 + 2] = outputTexture.lodRectValues[fromId * 4 + 2]
                outputTexture.lodRectValues[freeSourceId * 4 + 3] = outputTexture.lodRectValues[fromId * 4 + 3]
            }
        }

        // second pass: blur the pre-step mip map into the result
        frameBufferTexture.apply {
            try {
                // The second pass writes the returned output texture.
                startRecord(true)

                mirroredBlurProgram.apply {

                    setOffset(0f, 0f, 0f, 0f)
                    // Negative x delta and zero border, reading the pre-step pyramid.
                    setUniformDelta(-DELTA, DELTA)
                    setUniformImage(preStepVirtualMipMapTexture)
                    blitToViewPort()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                stopRecord()
            }
        }
    }

    /**
     * Linear focus: the shader gets a start point at the focus center and an end point
     * gradientSize away, both turned by the focus angle. The drawing passes match blurGaussian.
     */
    @WorkerThread
    protected fun blurLinear(blurRadius: Float, regionRect: MultiRect, scaleContext: TransformedVector) {
        val positionX = scaleContext.sourcePositionX
        val positionY = scaleContext.sourcePositionY
        val angle = scaleContext.sourceRotation
        // sourceHeight 160 and sourceWidth 100 give a gap of 60.
        val gradientSize = scaleContext.sourceHeight - scaleContext.sourceWidth
        val startPosX = positionX
        val startPosY = positionY
        val endPosX = positionX
        // Before rotation the end point sits gradientSize above the center: a center of (500, 400)
        // with a gradient of 60 gives (500, 340).
        val endPosY = positionY - gradientSize

        dualPositionDummy[0] = startPosX
        dualPositionDummy[1] = startPosY
        dualPositionDummy[2] = endPosX
        dualPositionDummy[3] = endPosY

        // Rotation about the start point keeps it on the focus center while the end point swings
        // with the angle.
        Transformation.obtain().apply {
            setRotate(angle, positionX, positionY)
            mapPoints(dualPositionDummy)
        }.recycle()

        // Configured with the source pyramid's level count before use().
        linearBlurProgram.setProgramConfig(
                virtualTextureType = GlVirtualMipMapTexture.VirtualTextureType.TEXTURE_CHOICE,
                virtualTextureLodCount = sourceVirtualMipMapTexture.lodCount
        )

        linearBlurProgram.apply {
            use()

            setChunkWorldCords(
                    regionRect,
                    imageRect,
                    sourceVirtualMipMapTexture.width,
                    sourceVirtualMipMapTexture.height
            )

            setUniformTexSize(sourceVirtualMipMapTexture.width, sourceVirtualMipMapTexture.height)
            setUniformBlurRadius(blurRadius)
            setUniformStartPosition(dualPositionDummy[0], dualPositionDummy[1])
            // The rotated points are read right after mapPoints, before any other use of the
            // scratch array.
            setUniformEndPosition(dualPositionDummy[2], dualPositionDummy[3])
        }

        // first pass: blur the source mip map into the pre-step mip map
        preStepVirtualMipMapTexture.apply {
            // Pyramid layout copied from the source pyramid as in the other modes.
            val sourceWidth = sourceVirtualMipMapTexture.width
            val sourceHeight = sourceVirtualMipMapTexture.height
            val offsetInitSize = sourceVirtualMipMapTexture.offset
            // As in the other modes, the step count is taken from the source's lodSteps. It drives
            // both the border growth and the bonus test below.
            val sourceLodCount = sourceVirtualMipMapTexture.lodSteps
            // Null, so the margin block below is skipped.
            val viewRegion: MultiRect? = null
            val singleTextureSize = max(sourceWidth, sourceHeight)

            val outputTexture = this
            outputTexture.offset = offsetInitSize
            outputTexture.lodSteps = sourceLodCount
            // Same level-count rule, applied to the source pyramid's larger side.
            outputTexture.lodCount = butMax(
                    8,
                    ceil(log2(
                            butMin(
                                    ((1 shl sourceLodCount) * offsetInitSize + singleTextureSize).toDouble() / (GlTexture.maxTextureSize.toDouble() / 2.0),
                                    1.0
                            )
                    )).toInt() + 1
            )
            outputTexture.virtualWidth = sourceWidth
            outputTexture.virtualHeight = sourceHeight

            val bonusHigher = sourceLodCount > outputTexture.lodCount

            for (textureId in 0 until outputTexture.lodCount) {
                val shift = textureId
                val isBonus = bonusHigher && textureId == outputTexture.lodCount - 1
                // Only the last level, when the bonus flag holds, gets a border scaled by
                // 2^(sourceLodCount - textureId).
                val offset2 = if (isBonus) (1 shl (sourceLodCount - textureId)) * offsetInitSize else offsetInitSize
                val minSize = 1

                val xRes = butMin((offset2 * 2 + sourceWidth / (1 shl shift)), minSize)
                val yRes = butMin((offset2 * 2 + sourceHeight / (1 shl shift)), minSize)

                lodRectValues[textureId * 4 + 0] = xRes
                lodRectValues[textureId * 4 + 1] = yRes
                lodRectValues[textureId * 4 + 2] = offset2
                lodRectValues[textureId * 4 + 3] = offset2 * 2

                // Same ordered filter choice as the source pyramid.
                val frameBuffer = frameBuffers[textureId] as GlFrameBufferTexture
                when {
                    outputTexture.lodCount == 1 -> {
                        frameBuffer.setBehave(GLES20.GL_LINEAR_MIPMAP_LINEAR)
                    }
                    isBonus -> {
                        frameBuffer.setBehave(GLES20.GL_LINEAR_MIPMAP_NEAREST)
                    }
                    else -> {
                        frameBuffer.setBehave(GLES20.GL_LINEAR)
                    }
                }

                // The size is set before recording.
                frameBuffer.changeSize(xRes, yRes)
                try {
                    frameBuffer.startRecord(true)

                    // Border and sample factor for this level; the relative fractions go to
                    // setOffset below.
                    val stepInfo = GlVirtualMipMapTexture.StepInfo.obtain().apply {
                        this.xRes = xRes
                        this.yRes = yRes
                        this.offsetTop = offset2 * (1 shl shift)
                        this.offsetLeft = offsetTop
                        this.offsetRight = offsetTop
                        this.offsetBottom = offsetTop
                        this.sourceSample = 1 shl shift
                        this.relativeOffsetTop = offset2.toFloat() / yRes
                        this.relativeOffsetLeft = offset2.toFloat() / xRes
                        this.relativeOffsetRight = offset2.toFloat() / xRes
                        this.relativeOffsetBottom = offset2.toFloat() / yRes

                        viewRegion?.let {
                            region.set(it)
                            region.addMargin(
                                    this.offsetLeft * outputTexture.samplingX,
                                    this.offsetTop * outputTexture.samplingY,
                                    this.offsetRight * outputTexture.samplingX,
                                    this.offsetBottom * outputTexture.samplingY
                            )
                        }
                    }

                    // First pass: per-level border fractions with the positive x delta, reading
                    // the source pyramid.
                    linearBlurProgram.apply {
                        setOffset(stepInfo.relativeOffsetLeft, stepInfo.relativeOffsetTop, stepInfo.relativeOffsetRight, stepInfo.relativeOffsetBottom)
                        setUniformDelta(DELTA, DELTA)
                        setUniformImage(sourceVirtualMipMapTexture)

                        blitToViewPort()
                    }

                    stepInfo.recycle()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    frameBuffer.stopRecord()
                }
            }

            // Slots up to index 7 repeat the last real level.
            for (freeSourceId in outputTexture.lodCount until 8) {
                val fromId = outputTexture.lodCount - 1
                outputTexture.lodRectValues[freeSourceId * 4 + 0] = outputTexture.lodRectValues[fromId * 4 + 0]
                outputTexture.lodRectValues[freeSourceId * 4 + 1] = outputTexture.lodRectValues[fromId * 4 + 1]
                outputTexture.lodRectValues[freeSourceId * 4 + 2] = outputTexture.lodRectValues[fromId * 4 + 2]
                outputTexture.lodRectValues[freeSourceId * 4 + 3] = outputTexture.lodRectValues[fromId * 4 + 3]
            }
        }

        // second pass: blur the pre-step mip map into the result
        frameBufferTexture.apply {
            try {
                // The second pass writes the output texture that doOperation returns.
                startRecord(true)

                linearBlurProgram.apply {

                    setOffset(0f, 0f, 0f, 0f)
                    // Negative x delta and zero border, reading the pre-step pyramid.
                    setUniformDelta(-DELTA, DELTA)
                    setUniformImage(preStepVirtualMipMapTexture)
                    blitToViewPort()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                stopRecord()
            }
        }
    }

    /**
     * Two points stored as x, y pairs, filled and rotated by blurMirrored and blurLinear; sharing
     * one array means those calls must not run at the same time.
     */
    private val dualPositionDummy: FloatArray = FloatArray(4)
    /**
     * Taken from the MultiRect pool when the object is built. doOperation overwrites it from the
     * show state on each blurred call, and updateSourceAsMipMap and every blur method read it.
     */
    private val imageRect: MultiRect = MultiRect.obtain()

    companion object {
        private const val EXPORT_BLUR_STEPS = 5
        // Radius divisor: at intensity 1 the radius is the shorter image side over 20, plus 1.
        const val MAX_BLUR_RADIUS_DIVIDER = 20

        // Delta size used by both blur passes; only its x sign changes between them.
        private const val DELTA = 0.5f
    }
}
