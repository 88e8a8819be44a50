// Stand-in for the Android Checkout billing library: the requests made once billing is ready.
package org.solovyev.android.checkout;

public interface BillingRequests {
    void purchase(String product, String sku, String payload, PurchaseFlow purchaseFlow);
}
