// Stand-in for the Android Checkout billing library: a bought item.
package org.solovyev.android.checkout;

public class Purchase {
    public enum State {
        PURCHASED, CANCELLED, REFUNDED
    }

    public final String sku;
    public final State state;

    Purchase(String sku, State state) {
        this.sku = sku;
        this.state = state;
    }
}
