/*
 * Draws the part of the edited image that is visible on the editor stage, plus an optional
 * branding logo. doOperation maps the stage rectangle back into image coordinates and asks the
 * source pipeline for that region as a texture. It draws that texture through the shape-draw
 * program, then overlays the logo when the product has branding. Before drawing, the same texture
 * feeds the color pipette magnifier, which reuses one raw bitmap and one ARGB buffer every frame.
 * renderToBuffer runs the same drawing while recording into an offscreen framebuffer, and caching
 * is switched off so each call redraws.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.graphics.BitmapFactory
import android.opengl.GLES20
import android.util.Base64
import kotlin.math.roundToInt
import ly.img.android.IMGLYProduct
import ly.img.android.PESDK
import ly.img.android.opengl.GlRawBitmap
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.programs.GlProgramShapeDraw
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.RecyclerMark
import ly.img.android.pesdk.backend.model.state.ColorPipetteState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.manager.stateHandlerResolve
import ly.img.android.pesdk.backend.operator.rox.models.Request
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import ly.img.android.pesdk.kotlin_extension.butMin

/**
 * doOperation draws straight into whatever render target is bound and always returns null, so
 * callers get no texture back from it.
 */
class RoxScreenOperation : RoxGlOperation() {

    private val showState: EditorShowState by stateHandlerResolve()
    private val colorPipetteState: ColorPipetteState by stateHandlerResolve()

    private val screenShape: GlRect by SetupInit { GlRect() }
    /**
     * This is the only target renderToBuffer records into, and the same instance is returned on
     * every call.
     */
    private val offscreenTexture: GlFrameBufferTexture by SetupInit { GlFrameBufferTexture() }
    /**
     * Used by the magnifier only when the source texture is not already a framebuffer; it is kept
     * between frames rather than created per read.
     */
    private val pipetteTexture: GlFrameBufferTexture by SetupInit { GlFrameBufferTexture() }
    private val shapeDrawProgram: GlProgramShapeDraw by SetupInit { GlProgramShapeDraw() }
    /**
     * Created lazily, so the embedded Base64 data is decoded into a bitmap only when the logo is
     * first needed.
     */
    private val brandingTexture: GlImageTexture by lazy {
        GlImageTexture().apply {
            val logoData = Base64.decode(BRANDING_LOGO_DATA, Base64.DEFAULT)
            setBitmap(BitmapFactory.decodeByteArray(logoData, 0, logoData.size))
        }
    }
    /**
     * The texture rectangle spans half the logo bitmap's width and its full height.
     */
    private val brandingShape: GlRect by lazy {
        GlRect().apply {
            // The logo image holds two logos side by side, VESDK uses the right half.
            MultiRect.obtain(0f, 0f,
                    brandingTexture.textureWidth / 2f,
                    brandingTexture.textureHeight.toFloat()
            ).recycleAfterUse {
                // Moves the half-width rect so it starts at its own width; with a 600 pixel wide
                // bitmap the rect goes from 0..300 to 300..600. Other products keep the left half.
                if (showState.getProduct() == IMGLYProduct.VESDK) {
                    it.offsetTo(it.width, 0f)
                }
                it.flipVertical()
                setTexture(it, null,
                        brandingTexture.textureWidth, brandingTexture.textureHeight, 0, 0f
                )
            }
        }
    }

    /**
     * Zero, matching doOperation returning no texture of its own.
     */
    override val estimatedMemoryConsumptionFactor: Float = 0f

    override fun doOperation(requested: Requested): GlFrameBufferTexture? {
        // Every pooled object obtained for this frame is registered here so the single recycle()
        // at the end returns them all.
        val reMark = RecyclerMark.obtain()


        val transformation = reMark toRecycle showState.obtainCanvasTransformation()
        // The stage rectangle in screen pixels, run through the inverted canvas transformation,
        // gives the region of the image that is visible.
        val regionToRequest = MultiRect.obtainIn(reMark, 0, 0, showState.stageWidth, showState.stageHeight).apply {
            mapRectWith(transformation.obtainInvertedIn(reMark))
            // Expands the region to whole pixels so partly visible edge pixels are still
            // requested; a left edge of 10.3 becomes 10 and a right edge of 99.2 becomes 100.
            roundOut()
        }

        val image = Request.generateSourceRequest(requested).useInside {
            setIsPreviewMode(true)
            setRegion(regionToRequest)
            // The sampling follows the zoom but is capped at 1, so the source is never requested
            // above its native resolution when zoomed in; at scale 4 the sampling is 1, and at
            // scale 0.5 it is 2.
            setSourceSampling(butMin(1f / transformation.scale, 1f))
            requestSourceAsTexture(this)
        }

        // Runs before drawing and reads from the same texture that is then shown, so the magnifier
        // samples exactly the requested pixels.
        updateMagnifierIfNeeded(image)

        // Places the rectangle using both the requested region and the transformation, so the
        // image lands where it belongs on the stage.
        screenShape.setShapeInViewport(regionToRequest, transformation)

        // enable and disable bracket the uniform and draw calls for this shape and program.
        screenShape.enable(shapeDrawProgram)
        shapeDrawProgram.setUniformImage(image)
        screenShape.draw()
        screenShape.disable()

        if (showState.getProduct().hasBranding()) {
            // The logo size scales with uiDensity; a 600x300 bitmap at density 2 gives a 200x200
            // rectangle.
            val brandingPos = MultiRect.obtain(
                    0f, 0f,
                    brandingTexture.textureWidth / 6f * uiDensity,
                    brandingTexture.textureHeight / 3f * uiDensity
            )
            // Shifts the logo 12 units from the origin, which is 24 pixels at density 2.
            brandingPos.offset(12f * uiDensity, 12f * uiDensity)

            // Taken with obtain rather than obtainIn, so it is handed to reMark here to be
            // recycled with the rest.
            reMark toRecycle brandingPos

            // The position is given in stage pixels, with the stage size as the reference frame.
            brandingShape.setShape(brandingPos, null,
                    showState.stageWidth, showState.stageHeight
            )


            brandingShape.enable(shapeDrawProgram)
            shapeDrawProgram.setUniformImage(brandingTexture)
            brandingShape.draw()
            brandingShape.disable()
        }

        // The source texture in image is not registered with reMark and is not recycled here.
        reMark.recycle()
        return null
    }

    /**
     * Does nothing unless the pipette is in edit mode.
     */
    private fun updateMagnifierIfNeeded(image: GlTexture) {
        if (colorPipetteState.isInEditMode) {
            // Reads and clears the flag in one call. True means a color must be taken from this
            // preview; otherwise only the smoothed color is updated.
            val color = colorPipetteState.getAndRemoveColorDirtyFlag()
            // Pixels can only be read back from a framebuffer, so any other texture is first
            // copied into the linear-filtered pipette framebuffer, which is kept between frames.
            var frameBuffer = image as? GlFrameBufferTexture
            if (frameBuffer == null) {
                frameBuffer = pipetteTexture
                // Linear filtering is set before the copy.
                frameBuffer.setBehave(GLES20.GL_LINEAR)
                frameBuffer.copyFrom(image)
            }

            // Starts the square at the pipette position minus the padding, so the picked pixel
            // sits in its center.
            val left = (colorPipetteState.positionX).roundToInt() - COLOR_PICKER_COLOR_PADDING
            // Framebuffer rows count from the bottom, so the y position is flipped. With height
            // 1000, positionY 100 and padding 14, the bottom edge is 899 - 14 = 885.
            val bottom = (frameBuffer.textureHeight - 1f - colorPipetteState.positionY).roundToInt() - COLOR_PICKER_COLOR_PADDING

            // Reads a PREVIEW_SIZE square into the shared raw bitmap, which is then converted to
            // ARGB ints in argbBuffer.
            frameBuffer.copyToRaw(rawBitmap, left, bottom, COLOR_PICKER_PREVIEW_SIZE, COLOR_PICKER_PREVIEW_SIZE)
            rawBitmap.copyToBitmapBuffer(argbBuffer)
            colorPipetteState.setPreview(argbBuffer, COLOR_PICKER_PREVIEW_SIZE, COLOR_PICKER_PREVIEW_SIZE)
            if (color) {
                colorPipetteState.takeColorFromPreview()
            } else {
                colorPipetteState.updateSmoothColor()
            }
        }
    }

    /**
     * With caching off, each request redraws instead of reusing an earlier result.
     */
    init {
        canCache = false
    }

    /**
     * Renders the current stage into offscreenTexture and returns it, even if drawing failed part
     * way.
     */
    fun renderToBuffer(): GlFrameBufferTexture {
        val buffer = offscreenTexture
        try {
            buffer.startRecord(true)

            val request = Request.obtain()
            // A fresh preview-mode request is used and recycled once doOperation returns.
            request.setIsPreviewMode(true)

            request recycleAfterUse {
                doOperation(it)
            }


        } catch (e: Exception) {
            // Exceptions are printed and swallowed, so callers always receive the buffer.
            e.printStackTrace()
        } finally {
            // In finally so recording always ends, even after an exception.
            buffer.stopRecord()
        }

        return buffer
    }

    /**
     * Overridden only to make the inherited method public.
     */
    public override fun flagAsDirty() {
        super.flagAsDirty()
    }

    companion object {
        /**
         * Base64 text that brandingTexture decodes into the logo bitmap.
         */
        private const val BRANDING_LOGO_DATA = "iVBORw0KGgoAAAANSUhEUgAAA/wAAACNCAMAAAA96YEwAAAAIVBMVEV+fn4GBgZMaXFjY2N4eHg4ODgZGRkmJiYODg5LS0sKCgqY4t97AAAAC3RSTlOA8gCOEbDUwuSf7D4tY80AAA/1SURBVHja7N3hmpo8EEDhpNOZzOT+L/hTXHcWorh8ah/F8/7ZulrLw5EQAW35U/Cx/lD/c7Hpf7a/BQAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAI8iVkB9fCDxSn/q4xNZrZf6h/Gi+ACN+h9M68HQX73WKgXUx25Jr5O2jH+gBdTHrif94dk/4x9/Bepjr3SqLJ4jfVg98sMPL6A+djzt86+fNY5/aKf4UYK3fdTHjrWv6lNslxI+xddyMN0F6mOX5JC45QzQWj3oWibG2z7qY0c0Fsd7uuRuYGL5Cy7/oD7249Db9Bw4Zid0rB70+Hk0qBdQH/sgdWIqX8F9cc5X8rZwzIf62I+oZ6bTDV3c2coJx3yoT/190ekU7kn35blcm4/2XqtKRGhECHsB6uNd5WEcUatfdDjva983tNeZ7tbYF1Af75u/ndraVLTM6XmuJ63XEQeAqY83NJy9lf795+Snwq2O+LAH9QvemGVBOY3z4+Av4fWom+r53Z5IROMQEPXxvjzz54nc5eBfj+xcmjO/1Kf+bvKvXb/Zvi/0SlzzRX3q7y2/lkHk9d1LnTd91Mcu8vv4Hi4/3zXiQ57UL9hJ/noxv2f9hcbXO1Af+zje2zP/cKr3EmfeR328Mbsx8cuLvB497xNtrWl5tu2LEtqaBvWfUz+pubvFyn1C/X+YX8tCy8YPnvfJa3wp5LgoUSdK/WfUT1JPylI2cOo/keihee+nK7X7uCnK9aFf7jzaq6+z8evsWtX27Pwi8hH140Cu/1rrpK8Uceo/q3zzumS/H/r1N6uo+Q+WHwR56lpO5iO5NQ7ZMxdM2vnLcDUXJGy+llTKgvr8uFtYry4vXV88n3Nc17G+gbc6Meo/uH6mH3W58p1uI68HHmVN1CVv8u82fr11Ofq4KJk/nhHfauqak+8lizKz/F6N42175frZPi7O9WN9A7c6adR/eH2rya3pifVc3fnALuttLTauf5c717KE6o2/lVlHrQxslt/rRPLf05DyCNrrTFzJP15TV2f5xd+hfm5uYxIfNvBNGz/1rdyZ35vK6jQvhnbJv78Gosm2wbfLsJa30BxCbrGbY/9yHMpbPr+zPWwi0q1ps/5zRzvV/OI9B8n5/nK+vC6vXt8u7dn7V4RcHVHS+LBrqH/PcrS4fBTHFolXJnVR4sbsr618CLxv3/i3DhpeL4ibTxnaNBb7OCt3k9lsT73qlZFdPV+AuRA+q99fvn7u5NP8IJ/EQbkoW11B/f9tPLKbbWK4dWXNWs5l2trgO5IffcsGWweNXkddNjzlA/OPI3ZcGdlzrc4WwmYbVbx+fc3ayw2t3dxSbkWm/j1vh/pa1dwTrP7PLnkUw2V15teOrJ5p9vWyVT3Z8FBrP8T1l9pzz0jK1WoyroeYvx71lD8XSN+gvow721jdqDc8jvr3LYqunMHJxNfj2Hyg0pWZl+aRikm7Y0y9OWiMWWP7Uz7hjGQmvL42k85ecy1vxJvWn9gvo+utEZ76/7F3dkuOqzAQHpdKf7z/A59KMpsONIZK7cWJs+qLrfFiG4cPZCwJ+y9k9GvpQU+OZYZHkyGE4TuHL3jYmFohKTKtCGkiu4mYSKbI5v7Bp5f5Kff4Bdc2U+ZsFqSrjsEjp71ehCLM4xegT0OdxqNQHq2om5nKPAUg3Qy5InycuUrRX4o9uVzwrDJsqnYDSJbK9sY3aPD78+WQkZx+dlczlOTTHdraywHpDWkEK/x8/tAhxUssbud5bHg8q2vx2g8D9Q2dUH8/bWtb/GTZqUmlOxZhnkvQh3ePU3dAxzgM3pRTAMSHEDmkhiLLov+28efgrhxLNR2vtcneb4PBD5sKqs42dwx82Cxsk0GRXOp8pGzIO+oOdBisvhEaeinXhyPbnRH3ulji12nb6cuxCbfRNegDPwfwQMcICGQ9SuoPgAFp0X/X+HNalx0bhfZo8txv0zlW+/PDbFMiA4RoMIdtOJ5oHGvaZyBwihftFSeHmgwxo3kw0nBpm7sCzuZDipdfiD5wJyfscwZvrjJy7NQsSCOMRX8lTt/iXI/snPTmvRp+N+jv5n0wpYpWblPYEpwXeGaL/djgty39aYoX7eZnh9rwjDu/5fgynS2nHKwLBeMWewX6nKcXs2HmGMQLkCQ9PyyL/lqw8fNcD7h+EADi56zIVfSBja+/4InT7J95odPg11OQQt2LfzwrOZSoHCLO8yONLpjrNJl7xeUEPw79rTovQp9n9ol2nJoClp6PVcNJqKjob+WolJH5MFtjuhn3JllkHZDx1ddbdgMse+Y0jpbe1aNrfQ8kpfemP1yf5/GuZ7SAhq7WXN16kyFdDpo9z2HZd7dwXJvN8MuZ85vaau6W0n7YxOOn6nXoY7jTaCQHQD6JCzy9R/aILQX+nb5Hqby4BKXo7yRtEfBB1eQe6vMM8/HvOrtbb0I7+6v1NYEPpfVzuZBXS6CUjzWW4kDsCrGj+bBudkdhX/ZJY2fvnk6G25CnZE6ag5+XYdl3+O1emV+BPoSRwO6/boAbtsZd0eQdu26AS98Xiv5WenY6RcuTe4j2W9FfLByVGY/oXQVCXkJO8EMhZ5QeLOseR8jaM2+du56Mlq1SV5zI4S4b8Md8Z8NFRGD7GvTRWjrx7svMMDiqpFEVP0QrMdq7sxT9rRBCmLsa9+4hRytus6sh5eGe/CDHfruFaW6zxAJZrSniPhPMG5Urd1m+1P2qgzRyElOKF8d/0W3ySvRx4f7SVDmG4clow/rTEEOZkU8JVVjR38rJbnfGnq+E5Wv6x0x+7guyoYkJN/ak3sXBpTypHBaDKmf8Br582Sime8i+A+Qm89N6/EiivwJ9bi7FIOMBbtMbbtCOMBOKwcc35qK/Fp6zZRsJksYmjV2VLNl7cJ230MTUFbgw5imEuvDMorbtO9zANwl3t+1vrDoQn7gt/Cz+iz+RR3cN+t2IQMtNqbazuR4ODFV1a3CoUQIpBn/RPxUi6eEn1l84d2les6CAlYs3lPjMFOj0bp6Twe/kUSI88M5AurDnTrxpsTcbG+dbyp6QOM1edD5tStSajyvzi9Afm09Wqb4YxZO4QGweHZm+Ff09fRPkHkwjQUDMD4gUCdoO/mYq5AoiU3B6jzDek7sU8PATIe9ElTN+2Om9sdnhh3JMR9D5Ll2KlwQu7MPpM2aMExrgPIpt4bXnKeJB5yz6e/p49NOTt7pgFhjYpraM9RNfyEOzXpG0hQ0a/GwZEoSZrBMORsr4A4W02BubhP/Ntd861MhQlVO8BBP1T6c/sHP4cTaDnx1p85UFPPhxnBd9EtPHeuzm2etukPKmh3XX9UIw0qr9uZUNW4vJFVuGRA1sm42q5534lFPeQfjPjQ03xsKlDss+3wG1YvncJej3DWYKFjTAeRS3VcwmVHbZ40V/Q87309a8V0Ithv8GwSxGPywr8OewG/sYMKuvqibTykLXzCVsrHZ42dv7tSfloOJCzSFX4H+MI4bmHKODyJ9ixQATb0phTMNaBFv0d/QpwDEQrlfCPbO+5e5HWdJHUrzNNrg+NEsnrvD3xYpXsr4ubuBDZitBScvLPv5KrAcUiDy4+lDxnF2zshIbHCs9yCMoD2dwbeiv+bRpCe4lG0WgnHBfBRzjUFbbEMTSHGlXMaHoketV5q+keIl8+5mM9fwHoLCsq+eCvEAiAe/z6ePa4eUKxU0OmW1cOYOtErwK/ob2990vBaZyrspkb/xSjg2vszNFoPfaP5w/hSWNO+jstNXyPobKV64DU2qb+/gx2Gw7JC0bjHkGJa2K9DvkaCJCRWatQkQYD0QcdRwND+aw4o+iSWGkDuFGhmtUQBo/8HWhfHdJPgBvtAWu/cbjsRKC6PuBVEv0eMd/DYzU0GTkq0UnVuJ5xjWcboC/3T60AHp9K4tr4vlVNJfnjcERH4/DyLpbfDNP35M2lH0d8KviiTEECFHAGhv/HmWBFErg1S70Qa3llinyWspRADggR8rQbHrKO0XgiZ1Naz6kBf8dtvE9tDdlCclLCXb7mcpXtlwVg4Fo2t8MH3I6J35PZ2Gb3aS2iF9oL+NaaIoQC1Ff6MMmH8Dl7U7R0/qZV/wxvhyrs5TfX+hjiOgrcyYUoaXrwRhdUfZcBLhQxfTF27JSDRkw0+iO6/YLCqWKMfBn0sf8pELIc8FESGQQxIOSYv+Uqik6cJyc8+gXI9lv8jFTMh48PNKTUYK3EgHHBXb7zTyQag8T/GfnbVR2PGsicJTbhNXo/xxz1+pB58GoWBUFB9Ln0unN4E4H+AOyCe45DSBXIv+VsjvUFt/kk3X2ZySavTNJorDkTiHmnJ4CSmK+DUvUMgev3Tntueh3fm8P33gUpn+PsUr+SfRCbmUQsH4Zf7R9CEB2rlRiHFEGtDZHKX2PwNq+VP0of0Kg823WOle4Co3CyaS6hZohr9I8EPjOKPD42nPQ6bv+jRZf6SVYDi6oYMivyLQcNPk+vYpXhLUS8/xO4fiuPX0g+kzap4ceF99dzk2tFIavziYcTSXn6L/1uxvnZufCwtGa3agnTEcKoanBU+lQPoDoUT7XsxvSPOD1cbzN6XKDbjpynC34X6o61iPeFAvneJHU5LPnR78Ppc+JOrurkkF6Rbhgv0s4s+Z0uK3DKUWEeaoqit5fMmn6L+jnC0qWvh3Y4o+T06uqquy7FrHzJQ+weTOx98KOusoia81QaIs6bqeufaVo8S0u5ABCeqjCldMRP1eaY6HQTk7Hqftjvkc+h+iov+m9Nxc+aTIe/L3Jij9Lyr6pb+ULcIT82+ImUimZt6PLBX90uUExrkw/Ywfqx4Kf9EvXXve1/amH8rCX/SL/nfIwHid4QH8rfAX/aL/zfM+O11CHa9/lop+6bvmfRIUtITBL/xFv+h/p7cXiQw69QNZTfyKftG/vtqMsWJl9CxXUwt/0S/6l1fSQ5+o/dr9nM385OU/vfAX/dIlhYTkCPsVFjElVnDSU2LhL/pF//KyY6rQs9TPuJfKH/z+Uyr6pUvKg9ljdVSbrcHG0iMr/EW/dGVJqro/FtA53L/08gZ644LGrbRU9EvXFwdvbfLSRVV7fZVaqeiXrix252LT+E2NonE8VAs6i37pW9TZc7E+1yNRKnov+ykV/dLFxVkceF9Rzt/pJukV6yn6pS9b5gXDHw0PflqPeUW/9P0+H/GXd5vGnb+0Suso+qXv1SOrU7w935jtxy91KxdP0S99uc9Hvb2+ctsef+pRWR1Fv/TNMvocgcQNvLRav130S18t7eCDf5S/p+iXvlsC+N3nG2ra9y8oi/4/rWgu1CfaUdO+ol/6doF9z7+Vr7fol/5FZaslXEW/VLeEUtEvlUqlUqlUKpVKpVLpv/bpgAYAGIZhWFWNP+bzeG0KUQAAAAAAAAAAAAAAAAAAAAA+cWFYw6qr+Xdd0/YYVfV3tSkwyPww6wE2z9kmu1aA2QAAAABJRU5ErkJggg=="

        /**
         * Seven density-independent units in pixels; at density 2 this is 14.
         */
        private val COLOR_PICKER_COLOR_PADDING = (PESDK.getAppResource().displayMetrics.density * 7f).roundToInt()
        /**
         * Always odd, so one pixel is the exact center: 14 * 2 + 1 = 29.
         */
        private val COLOR_PICKER_PREVIEW_SIZE = COLOR_PICKER_COLOR_PADDING * 2 + 1

    }
    /**
     * Both buffers are sized once from the companion values and reused for every magnifier update.
     */
    private val argbBuffer = IntArray(COLOR_PICKER_PREVIEW_SIZE * COLOR_PICKER_PREVIEW_SIZE)
    private val rawBitmap = GlRawBitmap(COLOR_PICKER_PREVIEW_SIZE, COLOR_PICKER_PREVIEW_SIZE)
}
