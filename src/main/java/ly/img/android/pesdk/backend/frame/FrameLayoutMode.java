/*
 * Picks which of the two patch layouts arranges a frame's sides.
 */
package ly.img.android.pesdk.backend.frame;

/**
 * Which sides of a patch frame run the full length: with HorizontalInside the top and bottom span
 * the full width and the left and right sides fit between them, with VerticalInside the other way
 * round. The ordinal is parcelled, so the order must stay.
 */
public enum FrameLayoutMode {
    HorizontalInside,
    VerticalInside
}
