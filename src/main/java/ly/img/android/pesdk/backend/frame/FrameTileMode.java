/*
 * FrameImageTile.draw reads this, and FrameImageGroup parcels it by ordinal, so the order matters.
 */
package ly.img.android.pesdk.backend.frame;

/**
 * How the middle image of a frame side fills its length: repeated at its own aspect, or stretched.
 */
public enum FrameTileMode {
    Repeat,
    Stretch
}
