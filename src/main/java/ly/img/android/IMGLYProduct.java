/*
 * Enum of the two editor products, used both as the licence product and as the module. Each query
 * is passed to SdkContext. getProductOfContext asks the StateHandler found in a view context and
 * falls back to PESDK when none is found.
 */
package ly.img.android;

import android.content.Context;

import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

/**
 * The two editors: the photo editor (PESDK) and the video editor (VESDK).
 */
public enum IMGLYProduct implements Product, Module {
  PESDK,
  VESDK;

  /**
   * The product of the editor that owns the given context, or PESDK outside an editor.
   */
  public static IMGLYProduct getProductOfContext(Context context) {
    try {
      // Throws StateHandlerNotFoundException when the context belongs to no editor, which the
      // catch below handles.
      return StateHandler.findInViewContext(context).getProduct();
    } catch (StateHandler.StateHandlerNotFoundException e) {
      return PESDK;
    }
  }

  /**
   * True if the licence grants the feature for this product.
   */
  public boolean hasFeature(Feature feature) {
    return SdkContext.isEnabledFor(this, feature);
  }

  /**
   * The branding stays unless a licence enables this product.
   */
  public boolean hasBranding() {
    return !SdkContext.isEnabled(this);
  }

  /**
   * Called once per finished export. Exports are counted only by licences billed per export, and
   * none is installed, so nothing is recorded.
   */
  public void saveEdit() {
  }
}
