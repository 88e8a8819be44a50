/*
 * Lays out a frame whose top and bottom strips span the full width and are guide pixels thick.
 * They sit at y=0 and y=height-guide. The left and right strips sit at x=0 and x=width-guide and
 * fit between them. Caps are scaled to keep their tile's aspect ratio at the strip thickness, and
 * the middle tile fills the remaining length.
 */
package ly.img.android.pesdk.backend.frame;

import androidx.annotation.Nullable;

public class CustomPatchLayoutHorizontalInside extends CustomPatchLayout {
    private CustomPatchFrameAsset configuration;

    public CustomPatchLayoutHorizontalInside(CustomPatchFrameAsset configuration) {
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
        return calculateVertical(configuration.rightImageGroup, size.width() - guide);
    }

    @Override
    public CustomPatchLayoutGroup calculateBottomGroup() {
        return calculateHorizontal(configuration.bottomImageGroup, size.height() - guide);
    }

    private CustomPatchLayoutGroup calculateHorizontal(@Nullable FrameImageGroup imageGroup,
                                                       float offsetY) {
        CustomPatchLayoutGroup group = new CustomPatchLayoutGroup();
        float startWidth = 0;
        float midWidth = size.width();

        // Caps are placed only when both start and end tiles exist; otherwise the middle tile
        // spans the full width. For example, a 20x10 start tile at guide 30 becomes
        // floor(20*30/10) = 60 wide.
        if (imageGroup != null && imageGroup.startImageTile != null && imageGroup.endImageTile != null) {
            startWidth = (int) Math
                    .floor(imageGroup.startImageTile.size().width * guide / imageGroup.startImageTile.size().height);
            float endWidth = (int) Math
                    .floor(imageGroup.endImageTile.size().width * guide / imageGroup.endImageTile.size().height);

            // For example, a width of 400 with two 60-pixel caps leaves a middle tile 280 wide,
            // starting at x=60.
            midWidth -= startWidth + endWidth;

            group.startImageRect = createRectFromSize(0, offsetY, startWidth, guide);
            group.endImageRect = createRectFromSize(size.width() - endWidth, offsetY, endWidth, guide);
        }

        group.midImageRect = createRectFromSize(startWidth, offsetY, midWidth, guide);

        return group;
    }

    private CustomPatchLayoutGroup calculateVertical(@Nullable FrameImageGroup imageGroup,
                                                     float offsetX) {

        // Fetching these groups first computes and caches the top and bottom groups. The side
        // strip needs their middle heights to fit between them.
        CustomPatchLayoutGroup horizontalTopGroup = getTopGroup();
        CustomPatchLayoutGroup horizontalBottomGroup = getBottomGroup();

        CustomPatchLayoutGroup group = new CustomPatchLayoutGroup();

        if (imageGroup == null || imageGroup.midImageTile == null) {
            return group;
        }

        // Each horizontal middle rect is guide tall. So for a height of 300 and guide 30, the side
        // has 240 pixels before any caps.
        float height = size.height() - horizontalTopGroup.midImageRect.height()
                - horizontalBottomGroup.midImageRect.height();
        // Scales the middle tile's width to the strip thickness. The caps use the same factor: a
        // tile width of 10 at guide 30 gives factor 3, so a cap 15 tall becomes 45 tall.
        float factor = guide / imageGroup.midImageTile.size().width;
        float offsetY = horizontalTopGroup.midImageRect.height();

        if (imageGroup.startImageTile != null && imageGroup.endImageTile != null) {
            float heightStart = (int) Math.floor(imageGroup.startImageTile.size().height * factor);
            float heightEnd = (int) Math.floor(imageGroup.endImageTile.size().height * factor);

            // Continuing the example, 240 minus 45+45 leaves 150 for the middle tile. The middle
            // tile starts at y = 30+45 = 75.
            height -= heightStart + heightEnd;
            offsetY += heightStart;

            // The start cap begins at y=guide, directly under the top strip. The end cap ends at
            // height-guide, directly above the bottom strip.
            group.startImageRect = createRectFromSize(offsetX, guide, guide, heightStart);
            group.endImageRect = createRectFromSize(offsetX, (size.height() - guide) - heightEnd, guide, heightEnd);
        }

        group.midImageRect = createRectFromSize(offsetX, offsetY, guide, height);

        return group;
    }
}
