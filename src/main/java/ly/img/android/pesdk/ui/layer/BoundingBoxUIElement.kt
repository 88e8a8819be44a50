/*
 * Draws a resizable selection frame made of four corner marks and four connecting lines, all
 * children of one group. The init block creates the corners with fixed ids, creates the lines, and
 * sets a minimum world size and a centered pivot. On each size change, onSize moves three corners
 * to the new edges. It then runs each line between the local bounds of the two corners it joins,
 * leaving a gap at both ends. The world size it reports is larger than the stored one by a padding
 * on every side.
 */
package ly.img.android.pesdk.ui.layer

import androidx.annotation.MainThread

@MainThread
open class BoundingBoxUIElement : UIGroupElement() {

    /**
     * These values are read at the point of use. PADDING_IN_DP is read on every worldWidth or
     * worldHeight read and EDGE_LINE_GAP_IN_DP on each onSize. LINE_THICKNESS_IN_DP and the
     * minimum size are read only while an instance is built.
     */
    companion object {
        @JvmStatic
        var PADDING_IN_DP = 8f
        @JvmStatic
        var EDGE_LINE_GAP_IN_DP = 5f
        @JvmStatic
        var LINE_THICKNESS_IN_DP = 2f

        /**
         * Fixed ids for the four corners, created once when the companion object is initialized
         * through generateID.
         */
        @JvmStatic
        val ELEMENT_TOP_LEFT = generateID()
        @JvmStatic
        val ELEMENT_TOP_RIGHT = generateID()
        @JvmStatic
        val ELEMENT_BOTTOM_LEFT = generateID()
        @JvmStatic
        val ELEMENT_BOTTOM_RIGHT = generateID()
    }

    private val edgeTopLeft: TouchableUIElement
    private val edgeTopRight: TouchableUIElement
    private val edgeBottomLeft: TouchableUIElement
    private val edgeBottomRight: TouchableUIElement

    private val lines: List<LineUIElement>

    /**
     * Only the getter adds padding. With PADDING_IN_DP 8 at density 2, a stored width of 100 reads
     * back as 132, so the frame sits outside the content.
     */
    override var worldWidth: Float
        set(value) { super.worldWidth = value }
        get() = super.worldWidth + 2 * PADDING_IN_DP * uiDensity


    override var worldHeight: Float
        set(value) { super.worldHeight = value }
        get() = super.worldHeight + 2 * PADDING_IN_DP * uiDensity

    init {
        edgeTopLeft = EdgeUIElement(EdgeUIElement.Type.TOP_LEFT).also { it.id = ELEMENT_TOP_LEFT }.alsoAddTo(elements)

        edgeTopRight = EdgeUIElement(EdgeUIElement.Type.TOP_RIGHT).also { it.id = ELEMENT_TOP_RIGHT }.alsoAddTo(elements)

        edgeBottomLeft = EdgeUIElement(EdgeUIElement.Type.BOTTOM_LEFT).also { it.id = ELEMENT_BOTTOM_LEFT }.alsoAddTo(elements)

        edgeBottomRight = EdgeUIElement(EdgeUIElement.Type.BOTTOM_RIGHT).also { it.id = ELEMENT_BOTTOM_RIGHT }.alsoAddTo(elements)

        lines = ArrayList<LineUIElement>(4).apply {
            repeat(4) {
                add(LineUIElement(thicknessInDp = LINE_THICKNESS_IN_DP))
            }
        }.alsoAddTo(elements)

        // The minimum leaves room for two corners plus a gap on each side: (14*2 + 5*2) dp, that
        // is 38 dp, or 76 px at density 2.
        minWorldWidth = (EdgeUIElement.EDGE_WIDTH_IN_DP * 2f + EDGE_LINE_GAP_IN_DP * 2f) * uiDensity
        minWorldHeight = (EdgeUIElement.EDGE_HEIGHT_IN_DP * 2f + EDGE_LINE_GAP_IN_DP * 2f) * uiDensity

        relativePivot[0] = .5f
        relativePivot[1] = .5f
    }

    override fun onSize(width: Float, height: Float) {
        // The top left corner keeps its own position; the other three corners are moved to the new
        // edges on every size change.
        edgeTopRight.x = width
        edgeTopRight.y = 0f

        edgeBottomRight.x = width
        edgeBottomRight.y = height

        edgeBottomLeft.x = 0f
        edgeBottomLeft.y = height

        // Each bounds object is recycled right after its coordinates are read, and new bounds are
        // obtained for every line.
        val topLeftBounds = edgeTopLeft.obtainLocalBounds()
        val topRightBounds = edgeTopRight.obtainLocalBounds()
        lines[0].setPos(
                topLeftBounds.right + EDGE_LINE_GAP_IN_DP * uiDensity, topLeftBounds.top,
                topRightBounds.left - EDGE_LINE_GAP_IN_DP * uiDensity, topRightBounds.top,
                LineUIElement.ThicknessDirection.TOP
        )
        topLeftBounds.recycle()
        topRightBounds.recycle()

        val bottomLeftBounds = edgeBottomLeft.obtainLocalBounds()
        val bottomRightBounds = edgeBottomRight.obtainLocalBounds()
        lines[1].setPos(
                bottomLeftBounds.right + EDGE_LINE_GAP_IN_DP * uiDensity, bottomLeftBounds.bottom,
                bottomRightBounds.left - EDGE_LINE_GAP_IN_DP * uiDensity, bottomRightBounds.bottom,
                LineUIElement.ThicknessDirection.TOP
        )
        bottomLeftBounds.recycle()
        bottomRightBounds.recycle()

        val leftTopBounds = edgeTopLeft.obtainLocalBounds()
        val leftBottomBounds = edgeBottomLeft.obtainLocalBounds()
        lines[2].setPos(
                leftTopBounds.left, leftTopBounds.bottom + EDGE_LINE_GAP_IN_DP * uiDensity,
                leftBottomBounds.left, leftBottomBounds.top - EDGE_LINE_GAP_IN_DP * uiDensity,
                LineUIElement.ThicknessDirection.TOP
        )
        leftTopBounds.recycle()
        leftBottomBounds.recycle()


        val rightTopBounds = edgeTopRight.obtainLocalBounds()
        val rightBottomBounds = edgeBottomRight.obtainLocalBounds()
        // The right line runs from bottom to top while the left line runs from top to bottom; all
        // four lines pass ThicknessDirection.TOP.
        lines[3].setPos(
                rightBottomBounds.right, rightBottomBounds.top - EDGE_LINE_GAP_IN_DP * uiDensity,
                rightTopBounds.right, rightTopBounds.bottom + EDGE_LINE_GAP_IN_DP * uiDensity,
                LineUIElement.ThicknessDirection.TOP
        )
        rightTopBounds.recycle()
        rightBottomBounds.recycle()
    }
}
