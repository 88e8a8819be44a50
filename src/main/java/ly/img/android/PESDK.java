/*
 * Static entry point of the photo editor over SdkContext: init stores the context and runs setup,
 * the getters read them back, and checkFitting passes watermark drawing on.
 */
package ly.img.android;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;

import androidx.annotation.NonNull;

/**
 * Public entry of the photo editor. Call {@link #init(Context)} in Application onCreate.
 */
public final class PESDK {
  private PESDK() {
  }

  /**
   * Must run before the getters are used; Application.onCreate calls it before creating Billing.
   */
  public static void init(Context context) {
    SdkContext.setContext(context);
    SdkContext.initWithCurrentContext();
  }

  @NonNull
  public static Context getAppContext() {
    return SdkContext.getContext();
  }

  @NonNull
  public static Resources getAppResource() {
    return SdkContext.getResources();
  }

  /**
   * Draws the watermark into the bitmap and returns the same bitmap.
   */
  public static Bitmap checkFitting(Bitmap bitmap, RectF rect, float x, float y) {
    return SdkContext.drawWatermark(bitmap, rect, x, y);
  }
}
