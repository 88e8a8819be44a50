/*
 * Lays out a patch frame whose left and right sides run the full height at the inherited thickness
 * guide, while top and bottom fill the width between them. A vertical side gets caps whose height
 * keeps the tile's aspect at guide, and the middle takes the rest. A horizontal side first reads
 * the left and right groups to learn its span, then scales caps by the middle tile's height. Sides
 * sit at the edges of the inherited size.
 */
package ly.img.android.pesdk.backend.frame;

import androidx.annotation.Nullable;

/**
 * Left and right span the full height, while top and bottom fit between them.
 */
public class CustomPatchLayoutVerticalInside extends CustomPatchLayout {
    private CustomPatchFrameAsset configuration;

    public CustomPatchLayoutVerticalInside(CustomPatchFrameAsset configuration) {
        this.configuration = configuration;
    }

    @Override
    public CustomPatchLayoutGroup calculateTopGroup() {
        return calculateHorizontal(configuration.topImageGroup, 0);
    }

    @Override
    public CustomPatchLayoutGroup calculateLeftGroup() {
        return calculateVertical(configuration.leftImageGroup, 0);
    }

    @Override
    public CustomPatchLayoutGroup calculateRightGroup() {
        // The right side starts one thickness in from the right edge; with width 800 and guide 20,
        // x = 780.
        return calculateVertical(configuration.rightImageGroup, size.width() - guide);
    }

    @Override
    public CustomPatchLayoutGroup calculateBottomGroup() {
        return calculateHorizontal(configuration.bottomImageGroup, size.height() - guide);
    }

    private CustomPatchLayoutGroup calculateVertical(@Nullable FrameImageGroup imageGroup, float offsetX) {
        CustomPatchLayoutGroup group = new CustomPatchLayoutGroup();
        float startHeight = 0;
        float midHeight = size.height();

        // Cap height keeps the tile's aspect at frame thickness.
        if (imageGroup != null && imageGroup.startImageTile != null && imageGroup.endImageTile != null) {
            // Caps are only laid out when both exist; a lone cap is ignored. A 40 × 60 start tile
            // with guide 20 gives floor(60 × 20 / 40) = 30.
            startHeight = (int) Math
                    .floor(imageGroup.startImageTile.size().height * guide / imageGroup.startImageTile.size().width);
            float endHeight = (int) Math
                    .floor(imageGroup.endImageTile.size().height * guide / imageGroup.endImageTile.size().width);

            // With height 500 and caps of 30 and 30, the middle gets 440 and starts at y 30.
            midHeight -= startHeight + endHeight;

            group.startImageRect = createRectFromSize(offsetX, 0, guide, startHeight);
            group.endImageRect = createRectFromSize(offsetX, size.height() - endHeight, guide, endHeight);
        }

        // Without both caps, startHeight is 0 and the middle spans the full height.
        group.midImageRect = createRectFromSize(offsetX, startHeight, guide, midHeight);

        return group;
    }

    private CustomPatchLayoutGroup calculateHorizontal(@Nullable FrameImageGroup imageGroup, float offsetY) {
        // The horizontal sides depend on the left and right widths, so those groups are computed first.
        CustomPatchLayoutGroup verticalLeftGroup = getLeftGroup();
        CustomPatchLayoutGroup verticalRightGroup = getRightGroup();

        CustomPatchLayoutGroup group = new CustomPatchLayoutGroup();

        // A side with no middle tile gets a group with all rectangles null.
        if (imageGroup == null || imageGroup.midImageTile == null) {
            return group;
        }

        // The span between the vertical sides; width 800 with two 20-wide sides gives 760.
        float width = size.width() - verticalLeftGroup.midImageRect.width() - verticalRightGroup.midImageRect.width();
        // Scale that maps the mid tile's height onto the frame thickness; cap widths are scaled by it too.
        float factor = guide / imageGroup.midImageTile.size().height;
        // A guide of 20 and a 40-high middle tile give a factor of 0.5, so a 30-wide cap becomes
        // 15.
        float offsetX = verticalLeftGroup.midImageRect.width();

        if (imageGroup.startImageTile != null && imageGroup.endImageTile != null) {
            float widthStart = (int) Math.floor(imageGroup.startImageTile.size().width * factor);
            float widthEnd = (int) Math.floor(imageGroup.endImageTile.size().width * factor);

            group.startImageRect = createRectFromSize(offsetX, offsetY, widthStart, guide);
            // The end cap ends at the right of the span: offsetX 20, width 760 and widthEnd 15
            // give x 765.
            group.endImageRect = createRectFromSize(offsetX + width - widthEnd, offsetY, widthEnd, guide);

            // The middle takes what lies between the caps.
            width -= widthStart + widthEnd;
            offsetX += widthStart;
        }

        group.midImageRect = createRectFromSize(offsetX, offsetY, width, guide);

        return group;
    }
}
