// Stand-in for the Android Checkout billing library: no store is reached. Every product that is asked
// for is listed as supported and not purchased, and a purchase fails, unless a test's own call to
// recordPurchaseForTest has recorded it on this billing before.
package org.solovyev.android.checkout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class Billing {
    /** The store answers that the item can't be bought here. */
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;

    private final Set<String> purchasedSkus = new HashSet<>();

    private final Handler mainThread = new Handler(Looper.getMainLooper());

    /**
     * Ignores the context, unlike the library's Billing, which uses it to bind the store's billing
     * service.
     */
    public Billing(Context context) {
    }

    /** Only a test calls this: the store then reports the sku as bought. */
    public synchronized void recordPurchaseForTest(String sku) {
        purchasedSkus.add(sku);
    }

    synchronized boolean isPurchased(String sku) {
        return purchasedSkus.contains(sku);
    }

    void post(Runnable runnable) {
        mainThread.post(runnable);
    }
}
