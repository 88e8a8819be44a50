// Stand-in for the Google Mobile Ads library: no ad network is reached, so every load posts
// onAdFailedToLoad to the main thread to the listener set by then.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Not the library's public native-ad AdLoader; a package helper here.
 */
final class AdLoader {
    interface ListenerSource {
        AdListener getAdListener();
    }

    private AdLoader() {
    }

    static void failLater(ListenerSource source) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = source.getAdListener();
            if (listener != null) {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }
}
