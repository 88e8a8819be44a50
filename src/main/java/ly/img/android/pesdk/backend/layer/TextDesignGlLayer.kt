/*
 * Renders a text design as a sprite. drawDesign lays the text out at a fixed width of 1000 px and
 * draws each row stacked top to bottom into a canvas texture. onDrawLayer then places that texture
 * like a sticker, at the settings' relative position, size and rotation, mirrored when flipped,
 * and applies the requested transformation and the colour matrix. If the texture cannot be drawn
 * or uploaded, the layer is flagged incomplete.
 */
package ly.img.android.pesdk.backend.layer

import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.opengl.GLES20
import kotlin.math.ceil
import ly.img.android.opengl.canvas.GlLayerRect
import ly.img.android.opengl.textures.GlCanvasTexture
import ly.img.android.pesdk.backend.layer.base.GlLayer
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.Transformation
import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.opengl.programs.GlProgramStickerDraw
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRowSingle
import ly.img.android.pesdk.backend.text_design.model.row.shearing.TextDesignRowForm
import ly.img.android.pesdk.utils.TransformedMotionEvent
import ly.img.android.pesdk.utils.TransformedVector

/**
 * Draws a text design: its text is laid out by the design into rows (words set across the width,
 * bars and lines), drawn in the layer colour into a texture that is placed like a sticker.
 */
class TextDesignGlLayer(stateHandler: StateHandler, private val settings: TextDesignLayerSettings) : GlLayer(stateHandler) {

  private val imageRect = Rect()
  private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

  private val glTexture by SetupInit { GlCanvasTexture().apply { setBehave(GLES20.GL_LINEAR) } }
  private val glLayerRect by SetupInit { GlLayerRect() }
  private val glProgramSticker by SetupInit { GlProgramStickerDraw() }

  override fun glSetup() = true

  override fun onDrawLayer(requested: Requested) {
    // When the canvas cannot be locked or the upload fails, nothing is drawn this pass and the
    // layer is flagged incomplete.
    if (!drawDesign()) {
      flagAsIncomplete()
      return
    }
    val spritePos = TransformedVector.obtain()
    // Maps the sticker's relative position, size and rotation into the pixels of the image rect.
    spritePos.updateTransformation(null, imageRect.width(), imageRect.height())
    spritePos.setRelativeSource(settings.stickerX, settings.stickerY, settings.stickerSize, settings.stickerRotation)
    val bounds = MultiRect.generateCenteredRect(glTexture.textureWidth.toDouble(), glTexture.textureHeight.toDouble(),
        spritePos.sourceRadius.toDouble(), spritePos.sourceRadius.toDouble())
    // Centring the bounds on the origin lets the translate, flip and rotate below act around the
    // sticker position.
    bounds.offset(-bounds.centerX(), -bounds.centerY())
    val matrix = Transformation.obtain().apply {
      postTranslate(spritePos.sourcePositionX, spritePos.sourcePositionY)
      // The mirror is applied around the sticker centre, before the rotation.
      if (settings.isHorizontalFlipped) postScale(-1f, 1f, spritePos.sourcePositionX, spritePos.sourcePositionY)
      postRotate(spritePos.sourceRotation, spritePos.sourcePositionX, spritePos.sourcePositionY)
      // The requested transformation comes last, so the sprite is first placed in image space.
      postConcat(requested.transformation)
    }
    // Objects taken with obtain are recycled once the shape is set.
    spritePos.recycle()
    glLayerRect.setShape(bounds, matrix, requested.region)
    matrix.recycle()
    bounds.recycle()

    glLayerRect.enable(glProgramSticker)
    glProgramSticker.setUniformImage(glTexture)
    glProgramSticker.setAndroidColorMatrix(settings.colorMatrix)
    // The whole target is visible, so nothing is marked as outside.
    glProgramSticker.setUniformOutsideRangeRect(0.5f, 0.5f, 2f, 2f)
    glLayerRect.draw()
    glLayerRect.disable()
  }

  /**
   * Draws the rows of the design into the texture, [LAYOUT_WIDTH] pixels wide.
   */
  private fun drawDesign(): Boolean {
    val layout = settings.stickerConfig.generateLayoutData(settings.text, LAYOUT_WIDTH)
    // The texture height is rounded up and kept at least 1; a layout 412.3 high gives a 413 px
    // texture.
    glTexture.setSize(LAYOUT_WIDTH.toInt(), ceil(layout.height).toInt().coerceAtLeast(1))
    val canvas = glTexture.lockCanvas() ?: return false
    try {
      // Clears the last frame's drawing, because the texture is reused.
      canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
      paint.color = settings.color
      var top = 0f
      for (row in layout.rows) {
        val width = row.size.width
        val height = row.size.height
        when (row) {
          is TextDesignRowSingle -> {
            val text = row.words.joinToString(" ")
            paint.style = Paint.Style.FILL
            paint.typeface = row.attributes.font.typeface
            paint.textSize = 100f
            // The text is measured at 100 px and scaled to fill the row width; 400 px measured for
            // a 600-wide row gives size 150. The floor of 1 avoids dividing by zero on empty text.
            paint.textSize = 100f * width / paint.measureText(text).coerceAtLeast(1f)
            canvas.save()
            // The skew pivots on the row's middle line, so sheared text stays within its row.
            canvas.translate(0f, top + height / 2f)
            canvas.skew(-Math.tan(Math.toRadians(row.shearingAngle.toDouble())).toFloat(), 0f)
            canvas.translate(0f, -(top + height / 2f))
            // The text is centred across the layout width, and its baseline sits one descent above
            // the row bottom.
            canvas.drawText(text, (LAYOUT_WIDTH - width) / 2f, top + height - paint.descent(), paint)
            canvas.restore()
          }
          is TextDesignRowForm -> {
            paint.style = Paint.Style.FILL
            val left = (LAYOUT_WIDTH - width) / 2f
            when (row.type) {
              TextDesignRowForm.FormType.BAR -> canvas.drawRect(left, top, left + width, top + height, paint)
              // A line fills the middle 20% of the row's height.
              TextDesignRowForm.FormType.LINE -> canvas.drawRect(left, top + height * 0.4f, left + width, top + height * 0.6f, paint)
              TextDesignRowForm.FormType.DOUBLE_LINE -> {
                // A double line draws two bands: one from 20% to 35% and one from 65% to 80% of
                // the height.
                canvas.drawRect(left, top + height * 0.2f, left + width, top + height * 0.35f, paint)
                canvas.drawRect(left, top + height * 0.65f, left + width, top + height * 0.8f, paint)
              }
            }
          }
        }
        // Rows are stacked, so each starts where the last one ended.
        top += height
      }
    } finally {
      // Unlocked in finally so the canvas is released even when drawing throws.
      glTexture.unlock()
    }
    // Whether the upload succeeds decides whether onDrawLayer draws the sprite.
    return glTexture.updateTexture()
  }

  override fun setImageRect(rect: Rect) {
    imageRect.set(rect)
    // The new image rect changes the sprite's placement, so the layer is rendered again.
    render()
  }

  override fun onMotionEvent(event: TransformedMotionEvent) {}

  override fun isRelativeToCrop() = false

  private companion object {
    const val LAYOUT_WIDTH = 1000f
  }
}
