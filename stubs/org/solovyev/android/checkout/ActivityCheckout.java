// Stand-in for the Android Checkout billing library: billing for one activity. A purchase of an
// item that recordPurchaseForTest has not recorded ends in onError, as an unpaid store answers.
package org.solovyev.android.checkout;

import android.content.Intent;

public class ActivityCheckout implements BillingRequests {
    private final Billing billing;
    private PurchaseFlow purchaseFlow;
    private boolean started;

    ActivityCheckout(Billing billing) {
        this.billing = billing;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public void whenReady(Checkout.Listener listener) {
        billing.post(() -> {
            if (started) listener.onReady(this);
        });
    }

    public PurchaseFlow createPurchaseFlow(RequestListener<Purchase> listener) {
        purchaseFlow = new PurchaseFlow(listener);
        return purchaseFlow;
    }

    public PurchaseFlow getPurchaseFlow() {
        if (purchaseFlow == null) throw new IllegalStateException("Purchase flow doesn't exist");
        return purchaseFlow;
    }

    public Inventory makeInventory() {
        return new Inventory(billing);
    }

    /**
     * Always false here; the library passes matching results to the purchase flow.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void purchase(String product, String sku, String payload, PurchaseFlow flow) {
        // Product and payload go unused here; the library sends both to the store.
        billing.post(() -> {
            if (billing.isPurchased(sku)) {
                flow.listener.onSuccess(new Purchase(sku, Purchase.State.PURCHASED));
            } else {
                flow.listener.onError(Billing.BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE,
                        new Exception("Item unavailable: " + sku));
            }
        });
    }
}
