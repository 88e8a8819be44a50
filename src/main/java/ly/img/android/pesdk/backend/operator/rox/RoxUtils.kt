/*
 * Renders a destination region through a transformation in strips, and lays out level-of-detail
 * rectangles in a shared area. RoxUtils maps the destination rectangle with the transformation and
 * cuts its bounding box into strips along the longer side. For each strip, calculateIntersection
 * finds how far the mapped shape reaches across it. transformRequest then maps each strip back
 * with the inverted matrix, asks the caller's operation for a texture of that strip and draws it
 * into the given frame buffer, which is sized to the destination. The companion holds the geometry
 * helpers for this, plus createOffsetChunkRect and calculateLodRects, which use no instance state.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.graphics.Bitmap
import android.graphics.Rect

import kotlin.jvm.JvmStatic
import kotlin.math.ceil
import kotlin.math.log2
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.round
import kotlin.math.roundToInt

import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.programs.GlProgramShapeDraw
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.RectRecycler
import ly.img.android.pesdk.backend.model.chunk.Transformation
import ly.img.android.pesdk.kotlin_extension.butMax

/**
 * Splits a transformed destination chunk into source chunks and renders each of them into a frame buffer.
 */
class RoxUtils {

  /**
   * Created on first use, which happens when transformRequest draws; the same quad and program are
   * reused for every strip.
   */
  private val glRect by lazy { GlRect() }
  private val glShapeDrawProgram by lazy { GlProgramShapeDraw() }

  private val destinationChunk: MultiRect
  private val transformMatrix: Transformation
  /**
   * getSourceChunks overwrites this with the strip count it actually used, so a later call starts
   * from that value.
   */
  private var chunkCount: Int

  constructor(destinationChunk: MultiRect, chunkCount: Int, transformMatrix: Transformation) {
    this.destinationChunk = destinationChunk
    this.chunkCount = chunkCount
    this.transformMatrix = transformMatrix
  }

  /**
   * Wraps the Rect in a MultiRect taken from the MultiRect pool.
   */
  constructor(destinationChunk: Rect, chunkCount: Int, transformMatrix: Transformation): this(
    MultiRect.obtain(destinationChunk),
    chunkCount,
    transformMatrix
  )

  /**
   * Returns one newly obtained MultiRect per strip of the mapped destination's bounding box. Along
   * the long axis a strip spans exactly delta. Along the short axis it spans only the range the
   * mapped shape covers inside that strip, as found by calculateIntersection.
   */
  private fun getSourceChunks(): Array<MultiRect> {
    val destinationChunk = destinationChunk
    val transformMatrix = transformMatrix
    // The local copy keeps the incoming count usable after the field is overwritten below.
    val chunkCount = chunkCount

    // Four corners as eight floats, the layout calculateIntersection reads by index. mapPoints
    // turns them into the exact transformed quad, while mapRect gives only its axis-aligned
    // bounds.
    val destinationShape = destinationChunk
      .toShape()
    val destinationRoundedRect = MultiRect.obtain(destinationChunk)

    // Using the rendering Matrix calculate the new source size.
    transformMatrix.mapRect(destinationRoundedRect)
    transformMatrix.mapPoints(destinationShape)

    // The longer side of the bounds decides the split direction; equal sides take the portrait
    // branch.
    val width = destinationRoundedRect.width()
    val height = destinationRoundedRect.height()

    @Suppress("SpellCheckingInspection")
    val sourceChunks = if (width > height) {
      // Landscape

      this.chunkCount = chunkCount.butMax(width.toInt())

      // Size of a single chunk
      val delta = width / this.chunkCount

      // Example: bounds starting at left 0 with width 100 and 4 strips give delta 25, so strip 2
      // covers x 50..75. The probe rect is one pixel wider on each side and one pixel taller than
      // the bounds, so shape points lying exactly on the borders still fall inside.
      Array(this.chunkCount) { chunkNumber ->
        val left = destinationRoundedRect.left + chunkNumber * delta
        val top = destinationRoundedRect.top - 1f
        val right = left + delta
        val bottom = destinationRoundedRect.bottom + 1f

        // The source chunk is the chunk we would need from the original image to make the destination chunk.
        val sourceChunk = MultiRect.obtain(left - 1f, top, right + 1f, bottom)
          .let {
            // true asks for the y range. Inside apply, it still names the probe rect, which is
            // recycled while the FloatArray is returned.
            calculateIntersection(it, destinationShape, true)
              .apply { it.recycle() }
          }

        // x keeps the exact strip bounds without the one-pixel margin; y is the range the quad
        // covers in this strip.
        MultiRect.obtain(left, sourceChunk[0], right, sourceChunk[1])
      }
    } else {
      // Portrait

      this.chunkCount = chunkCount.butMax(height.toInt())

      // Size of a single chunk
      val delta = height / this.chunkCount

      // Same as the landscape branch with the axes swapped: strips run top to bottom and
      // calculateIntersection returns an x range.
      Array(this.chunkCount) { chunkNumber ->
        val top = destinationRoundedRect.top + chunkNumber * delta
        val left = destinationRoundedRect.left - 1f
        val right = destinationRoundedRect.right + 1f
        val bottom = top + delta

        // The source chunk is the chunk we would need from the original image to make the destination chunk.
        val sourceChunk = MultiRect.obtain(left, top - 1f, right, bottom + 1f)
          .let {
            calculateIntersection(it, destinationShape, false)
              .apply { it.recycle() }
          }

        MultiRect.obtain(sourceChunk[0], top, sourceChunk[1], bottom)
      }
    }

    // Cleanup
    destinationRoundedRect.recycle()

    return sourceChunks
  }

  /**
   * Draws every strip into frameBuffer and returns that same frameBuffer. operation receives a
   * copy of each strip rect in mapped space and must return the texture to draw. The copy is
   * recycled after drawing, so operation must not keep it.
   */
  fun transformRequest(
    frameBuffer: GlFrameBufferTexture,
    operation: (MultiRect) -> GlTexture
  ): GlTexture {
    val sourceChunks = getSourceChunks()

    for (sourceChunk in sourceChunks) {
      val effectInputChunk = MultiRect.obtain(sourceChunk)

      // Inverting maps strip coordinates back to untransformed space. The translation then makes
      // them relative to the destination chunk's top-left corner, which is the origin of the frame
      // buffer sized below.
      val invertedMatrix = transformMatrix.obtainInverted().also {
        it.postTranslate(-destinationChunk.left, -destinationChunk.top)
      }

      glRect.setShape(
        effectInputChunk,
        invertedMatrix,
        destinationChunk.width().roundToInt(),
        destinationChunk.height.roundToInt()
      )

      // setShape has already used the matrix, so it goes back to the pool before drawing.
      invertedMatrix.recycle()

      effectInputChunk.also { sourceChunk ->
        operation(sourceChunk).let { inputTexture ->

          frameBuffer.changeSize(
            destinationChunk.width().roundToInt(),
            destinationChunk.height.roundToInt()
          )
          // Errors while drawing are only printed, so the loop goes on to the next strip; finally
          // ends recording even after a failure.
          try {
            frameBuffer.startRecord(true)
            glRect.enable(glShapeDrawProgram)
            glShapeDrawProgram.setUniformImage(inputTexture)
            glRect.draw()
            glRect.disable()
          } catch (e: Exception) {
            e.printStackTrace()
          } finally {
            frameBuffer.stopRecord()
          }
        }

        // Cleanup
        sourceChunk.recycle()
      }
    }

    return frameBuffer
  }

  companion object {

    /**
     * Grows rect by offset on each side and clamps each edge to rangeRect. Example: rect
     * 10,10,20,20 with offset 5 in range 0,0,15,100 gives 5,5,15,25. The result comes from
     * RectRecycler.
     */
    @JvmStatic
    fun createOffsetChunkRect(rect: Rect, rangeRect: Rect, offset: Int): Rect {
      val newTop = rect.top - offset
      val newLeft = rect.left - offset
      val newRight = rect.right + offset
      val newBottom = rect.bottom + offset

      return RectRecycler.obtain(
        if (newLeft < rangeRect.left) rangeRect.left else newLeft,
        if (newTop < rangeRect.top) rangeRect.top else newTop,
        if (newRight > rangeRect.right) rangeRect.right else newRight,
        if (newBottom > rangeRect.bottom) rangeRect.bottom else newBottom
      )
    }

    /**
     * Returns the start and end of the part of the quad in shape that lies inside rect, measured
     * along y when verticalIntersection is true and along x otherwise. It collects corners inside
     * rect and points where quad edges cross rect's two side borders; if nothing is found, rect's
     * own range is returned. Example, vertical: rect x 0..10, y -1..21, quad
     * (5,0),(15,10),(5,20),(-5,10). The corners give 0 and 20 and the edge crossings give 5 and
     * 15, so the result is 0..20.
     */
    @JvmStatic
    fun calculateIntersection(rect: MultiRect, shape: FloatArray, verticalIntersection: Boolean): FloatArray {
      val start = if (verticalIntersection) rect.top else rect.left
      val end = if (verticalIntersection) rect.bottom else rect.right

      var intersectionStart = start
      var intersectionEnd = end

      // The first found value replaces the initial bounds, every further value extends the range.
      fun addIntersection(value: Float) {
        // Equality with the initial bound marks nothing found yet, so the first value sets both
        // ends.
        intersectionStart = if (intersectionStart == start) value else min(intersectionStart, value)
        intersectionEnd = if (intersectionEnd == end) value else max(intersectionEnd, value)
      }

      // Adds the points where the shape edge crosses the borders of the rect.
      fun addEdgeIntersections(x1: Float, y1: Float, x2: Float, y2: Float) {
        if (verticalIntersection) {
          for (borderX in floatArrayOf(rect.left, rect.right)) {
            // Edges parallel to the border are skipped, which keeps the formula from dividing by
            // zero; a crossing counts only if it lies within rect's other range.
            if (x1 != x2 && borderX in min(x1, x2)..max(x1, x2)) {
              val y = calculateLineIntersectionX(x1, y1, x2, y2, borderX)
              if (y in rect.top..rect.bottom) {
                addIntersection(y)
              }
            }
          }
        } else {
          for (borderY in floatArrayOf(rect.top, rect.bottom)) {
            if (y1 != y2 && borderY in min(y1, y2)..max(y1, y2)) {
              val x = calculateLineIntersectionY(x1, y1, x2, y2, borderY)
              if (x in rect.left..rect.right) {
                addIntersection(x)
              }
            }
          }
        }
      }

      // Reads exactly four corners, so shape must hold at least eight floats in corner order.
      for (i in 0 until 8 step 2) {
        val shapeAtX = shape[i]
        val shapeAtY = shape[i + 1]
        if (rect.contains(shapeAtX, shapeAtY)) {
          addIntersection(if (verticalIntersection) shapeAtY else shapeAtX)
        }
      }

      // Each pair of consecutive corners is an edge; the last call closes the quad back to the
      // first corner.
      shape.also {
        addEdgeIntersections(it[0], it[1], it[2], it[3])
        addEdgeIntersections(it[2], it[3], it[4], it[5])
        addEdgeIntersections(it[4], it[5], it[6], it[7])
        addEdgeIntersections(it[6], it[7], it[0], it[1])
      }

      return floatArrayOf(intersectionStart, intersectionEnd)
    }

    /**
     * Linear interpolation on the line through (a,b) and (c,d): returns the second coordinate
     * where the first equals h. Example: a 0, b 0, c 10, d 20, h 5 gives 10. If c equals a, this
     * divides by zero.
     */
    @JvmStatic
    fun calculateLineIntersectionFormula(a: Float, b: Float, c: Float, d: Float, h: Float): Float =
      b + (h - a) / (c - a) * (d - b)

    /**
     * Given an x, returns the line's y there.
     */
    @JvmStatic
    fun calculateLineIntersectionX(x: Float, y: Float, x2: Float, y2: Float, intersectX: Float): Float =
      calculateLineIntersectionFormula(x, y, x2, y2, intersectX)

    /**
     * Swaps the axes so that, given a y, it returns the line's x.
     */
    @JvmStatic
    fun calculateLineIntersectionY(x: Float, y: Float, x2: Float, y2: Float, intersectY: Float): Float =
      calculateLineIntersectionFormula(y, x, y2, x2, intersectY)

    /**
     * line holds x1, y1, x2, y2; takes an x and returns the y.
     */
    @JvmStatic
    fun calculateLineIntersectionY(line: FloatArray, intersectX: Float): Float =
      calculateLineIntersectionX(line[0], line[1], line[2], line[3], intersectX)

    /**
     * line holds x1, y1, x2, y2; takes a y and returns the x.
     */
    @JvmStatic
    fun calculateLineIntersectionX(line: FloatArray, intersectY: Float): Float =
      calculateLineIntersectionY(line[0], line[1], line[2], line[3], intersectY)

    /**
     * Builds one rect per level of detail and packs them into a shared area. Element 0 starts
     * empty and becomes the union of all placed rects, so it ends up as the total area. Element k,
     * from 1 on, is the size halved k-1 times plus offset on every side. Example: width 100,
     * height 60, offset 2 and three levels give 104x64, 54x34 and 29x19.
     */
    @JvmStatic
    fun calculateLodRects(
      width: Int,
      height: Int,
      offset: Int,
      maxLodSteps: Int
    ): Array<MultiRect> {
      val maxStepCount = min(width, height)
      // The level count comes from maxLodSteps and ceil(log2) of the shorter side, combined
      // through butMax; one more slot is added for element 0.
      val lodStepCount = maxLodSteps.butMax(
        ceil(log2(maxStepCount.toDouble())).toInt()
      )

      val lodSteps = lodStepCount + 1

      return Array(lodSteps) { step ->
        if (step == 0) {
          MultiRect.obtainEmpty()
        } else {
          val factor = 2f.pow(step - 1f)
          val lodWidth = 2 * offset + round(width / factor)
          val lodHeight = 2 * offset + round(height / factor)

          MultiRect.obtain(0f, 0f, lodWidth, lodHeight)
        }
      }.let { result ->
        val usedRect = result.first()
        // Entry points are candidate top-left corners. Placing a rect moves the used point to the
        // rect's top-right corner and adds its bottom-left corner.
        val entryPoints = arrayListOf(floatArrayOf(0f, 0f))

        for ((index, rectRel) in result.withIndex()) {
          if (index > 0) {
            var matchPoints: FloatArray? = null

            // Look for the first entry point where the rect fits into the used area without overlapping placed rects
            for (point in entryPoints) {
              val right = point[0] + rectRel.width
              val bottom = point[1] + rectRel.height

              if (usedRect.contains(right, bottom)) {
                var isFree = true
                for (step in 1 until lodSteps) {
                  if (step >= index) {
                    break
                  }

                  if (result[step].itIntersects(
                      point[0], point[1],
                      right, bottom
                    )
                  ) {
                    isFree = false
                    break
                  }
                }

                if (isFree) {
                  matchPoints = point
                  break
                }
              }
            }

            // Growth is how far the rect's far corner goes past the used width or height. A point
            // whose placement overlaps a placed rect scores Float.MAX_VALUE, and a tie keeps the
            // earlier point. A single entry point is taken without scoring. Example, if touching
            // edges do not count as overlap: placing 54x34 beside a 104x64 rect at 0,0, point
            // 104,0 grows by 54 and point 0,64 by 34, so the rect goes below.
            if (matchPoints == null) {
              // Otherwise take the entry point where the rect grows the used area the least

              val it = entryPoints.iterator()
              if (it.hasNext()) {
                matchPoints = it.next()

                if (it.hasNext()) {
                  var smallestPoint = matchPoints

                  var right = matchPoints[0] + rectRel.width
                  var bottom = matchPoints[1] + rectRel.height
                  var scale = -Float.MAX_VALUE

                  for (step in 1 until lodSteps) {
                    if (step >= index) {
                      scale = max(
                        right - usedRect.width,
                        bottom - usedRect.height
                      )
                      break
                    } else if (result[step].itIntersects(
                        matchPoints[0], matchPoints[1],
                        right, bottom
                      )
                    ) {
                      scale = Float.MAX_VALUE
                      break
                    }
                  }
                  var smallestScale = scale

                  while (it.hasNext()) {
                    matchPoints = it.next()

                    right = matchPoints[0] + rectRel.width
                    bottom = matchPoints[1] + rectRel.height
                    scale = -Float.MAX_VALUE

                    for (step in 1 until lodSteps) {
                      if (step >= index) {
                        scale = max(
                          right - usedRect.width,
                          bottom - usedRect.height
                        )
                        break
                      } else if (result[step].itIntersects(
                          matchPoints[0], matchPoints[1],
                          right, bottom
                        )
                      ) {
                        scale = Float.MAX_VALUE
                        break
                      }
                    }
                    if (smallestScale > scale) {
                      smallestScale = scale
                      smallestPoint = matchPoints
                    }
                  }

                  matchPoints = smallestPoint
                }
              }

            }

            // matchPoints is the array stored in entryPoints, so writing into it moves that entry
            // point in place.
            if (matchPoints != null) {
              rectRel.offsetTo(
                matchPoints[0],
                matchPoints[1]
              )

              matchPoints[0] = rectRel.right
              matchPoints[1] = rectRel.top
              entryPoints.add(floatArrayOf(rectRel.left, rectRel.bottom))
              usedRect.union(rectRel)
            } else {
              // entryPoints starts with one point and only grows, so matchPoints is never null
              // here.
              throw RuntimeException("entryPoints are at least 1, this can not happen")
            }
          }
        }

        // Rects come back in level order with their packed positions; element 0 holds the total
        // area.
        result
      }
    }
  }

  /**
   * run gets a chunk rect and two counts and may return null instead of a Bitmap.
   */
  abstract class BitmapOperation {
    abstract fun run(chunkRect: Rect, stepCount: Int, steps: Int): Bitmap?
  }
}
