// Stand-in for the Android Checkout billing library: the flow that reports a purchase to its listener.
package org.solovyev.android.checkout;

public class PurchaseFlow {
    final RequestListener<Purchase> listener;

    PurchaseFlow(RequestListener<Purchase> listener) {
        this.listener = listener;
    }
}
