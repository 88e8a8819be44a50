/*
 * Registers both products with SdkContext as modules during SDK setup, PESDK first and then VESDK.
 */
package ly.img.android;

/**
 * Loaded by name when the SDK is initialized.
 */
final class PESDKInit {
  static final String VERSION_NAME = "1.0.0";

  private PESDKInit() {
  }

  static void init() {
    SdkContext.registerModule(IMGLYProduct.PESDK);
    SdkContext.registerModule(IMGLYProduct.VESDK);
  }
}
