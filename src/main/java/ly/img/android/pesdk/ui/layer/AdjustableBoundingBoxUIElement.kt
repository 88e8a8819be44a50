/*
 * Extends the bounding box with two touchable adjuster lines, placed on the left and right edges
 * and vertically centered. Both lines are created and added to elements during construction, and
 * both carry the same ELEMENT_ADJUST id. onSize re-places them each time the box gets a new size.
 */
package ly.img.android.pesdk.ui.layer

import androidx.annotation.MainThread

/**
 * Shows the bounding box around given input rect and gives you the ability to adjust the size by defined padding.
 *
 */
@MainThread
class AdjustableBoundingBoxUIElement : BoundingBoxUIElement() {

    /**
     * LINE_LENGTH_IN_DP is read when the lines are built and in init, so changing it only affects
     * elements created afterwards.
     */
    companion object {
        /**
         * Defines the length of the adjust lines
         */
        @JvmField
        public var LINE_LENGTH_IN_DP = 28f

        @JvmField
        val ELEMENT_ADJUST: Int = UIGroupElement.generateID()
    }

    protected val adjusterLines = (0..1)
            .map { _ ->
                LineUIElement(EdgeUIElement.EDGE_COLOR, LINE_THICKNESS_IN_DP * 2).apply {
                    width = LINE_LENGTH_IN_DP * uiDensity
                    touchable = true
                    visible = true
                    relativePivot[0] = 0.5f
                    relativePivot[1] = 0.5f
                    rotation = 90f
                }
            }.alsoAddTo(elements)


    init {
        // Raises minHeight by one line length so the box height leaves room for the vertical
        // handle.
        minHeight += LINE_LENGTH_IN_DP * uiDensity
        adjusterLines[0].id = ELEMENT_ADJUST
        adjusterLines[1].id = ELEMENT_ADJUST
    }

    override fun onSize(width: Float, height: Float) {
        super.onSize(width, height)
        adjusterLines[0].apply {
            x = LINE_THICKNESS_IN_DP / 2f
            // Centers the line vertically using its own width, which is its length before
            // rotation; for example, a height of 200 and a width of 56 give y = 72.
            this.y = height / 2f - this.width / 2f
        }
        adjusterLines[1].apply {
            // Places the second line on the right edge, offset by half the line thickness.
            x = width + LINE_THICKNESS_IN_DP / 2f
            this.y = height / 2f - this.width / 2
        }
    }


}
