/*
 * Names the two directions a frame side can run in.
 */
package ly.img.android.pesdk.backend.frame;

/**
 * The direction a frame side runs in.
 */
public enum FrameBuildMode {
    Horizontal,
    Vertical
}
