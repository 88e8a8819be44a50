/*
 * Extends a bounding box with two arrow thumbs for adjusting a background. setSize records the
 * requested size before handing it to the base class. onSize centers the thumbs horizontally, one
 * above the box and one below it. Their distance from the box comes from the larger recorded side.
 * The visibility flag's setter shows or hides both thumbs and makes them touchable or not,
 * together.
 */
package ly.img.android.pesdk.ui.layer

import androidx.annotation.MainThread

import kotlin.math.max

import ly.img.android.pesdk.kotlin_extension.butMin

/**
 * This UIElement can resize a background.
 */
@MainThread
class ScaleBackgroundBoundingBoxUIElement(thumpDrawable: Int) : BoundingBoxUIElement() {

    companion object {
        @JvmField
        var LINE_LENGTH_IN_DP = 28f

        @JvmStatic
        val ELEMENT_ADJUST_BACKGROUND = UIGroupElement.generateID()
    }

    /**
     * @suppress
     */
    protected var actualHeight = 0f

    /**
     * @suppress
     */
    protected var actualWidth = 0f

    /**
     * Shows the adjust arrows and lets them respond to touches.
     */
    var enableBackgroundAdjustThumbs: Boolean = false
        set(value) {
            // Thumbs are touched only when the flag actually changes.
            if (field != value) {
                arrowThumbs.forEach { arrow ->
                    arrow.visible = value
                    arrow.touchable = value
                }
            }
            field = value
        }

    /**
     * The arrow thumbs to adjust the background size
     */
    protected val arrowThumbs: List<ArrowThumbUIElement> = mutableListOf(
            ArrowThumbUIElement(ArrowThumbUIElement.THUMB_ALIGNMENT.CENTER, thumpDrawable),
            ArrowThumbUIElement(ArrowThumbUIElement.THUMB_ALIGNMENT.CENTER, thumpDrawable)
    ).onEach { arrow -> arrow.apply {
        width = LINE_LENGTH_IN_DP * uiDensity
        // The flag is declared earlier, so it is still false here and the thumbs start hidden and
        // untouchable.
        touchable = enableBackgroundAdjustThumbs
        visible = enableBackgroundAdjustThumbs
        elements.add(this)
    }}

    /**
     * The background size relative to the larger side of the actual size.
     */
    var relativeBackgroundSize: Float = 0f

    init {
        arrowThumbs.forEach { arrow ->
            arrow.id = ELEMENT_ADJUST_BACKGROUND
        }
        // Adds the thumb length in pixels (28 dp × density 2 = 56) to minHeight, which also bounds
        // the thumb distance in onSize.
        minHeight += LINE_LENGTH_IN_DP * uiDensity
        relativeBackgroundSize = 0.1f
    }

    /**
     * @suppress
     */
    override fun setSize(width: Float, height: Float) {
        actualWidth = width
        actualHeight = height
        super.setSize(width, height)
    }

    /**
     * @suppress
     */
    override fun onSize(width: Float, height: Float) {
        super.onSize(width, height)

        // A 400×300 size with factor 0.1 gives 40, which butMin then bounds by minHeight.
        val spaceBetweenRectAndCenter = butMin(max(actualWidth, actualHeight) * relativeBackgroundSize, minHeight)
        arrowThumbs[0].apply {
            x = width / 2f
            y = 0f - spaceBetweenRectAndCenter
        }
        arrowThumbs[1].apply {
            x = width / 2f
            y = height + spaceBetweenRectAndCenter
            // Turns the lower arrow to point opposite the upper one.
            rotation = 180f
        }
    }
}
