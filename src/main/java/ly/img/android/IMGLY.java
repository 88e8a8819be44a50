/*
 * Static facade over SdkContext: init stores the context and runs its setup, and the getters read
 * the context and resources back. These are the same steps as PESDK.init.
 */
package ly.img.android;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;

/**
 * Public entry of the SDK context, shared by the photo and the video editor.
 */
public final class IMGLY {
  private IMGLY() {
  }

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
}
