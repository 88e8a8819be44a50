// Stand-in for the Android Checkout billing library: the entry point that ties billing to an activity.
package org.solovyev.android.checkout;

import android.app.Activity;

import javax.annotation.Nonnull;

public class Checkout {
    /**
     * Ignores the activity, which the library uses to start its purchase screens.
     */
    public static ActivityCheckout forActivity(@Nonnull Activity activity, @Nonnull Billing billing) {
        return new ActivityCheckout(billing);
    }

    public interface Listener {
        void onReady(@Nonnull BillingRequests requests);
    }

    public static class EmptyListener implements Listener {
        @Override
        public void onReady(@Nonnull BillingRequests requests) {
        }
    }
}
