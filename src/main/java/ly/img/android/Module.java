package ly.img.android;

/**
 * A part of the SDK that the services enable and check features for.
 */
public interface Module {
}
