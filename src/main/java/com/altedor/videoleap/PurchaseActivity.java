/*
 * Shows a screen for buying one in-app item through the Checkout billing library and unlocks the
 * app's features once that item is owned. onCreate starts the checkout, registers the purchase
 * flow and loads the inventory. The inventory callback labels the buy button and sets isPurchased.
 * Both buttons either unlock at once when isPurchased is set or start the purchase flow. Unlocking
 * writes a preferences flag, inserts a repository record and restarts MainActivity in a fresh
 * task.
 */
package com.altedor.videoleap;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.altedor.videoleap.config.db.PurchaseRepository;
import com.wang.avi.AVLoadingIndicatorView;

import javax.annotation.Nonnull;

import ly.img.android.PESDK;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.widgets.ImageSourceView;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.EmptyRequestListener;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Purchase;

import videoleap.photo.video.editor.enlight.prequel.R;

public class PurchaseActivity extends Activity {
    /**
     * Created during construction and bound to this activity; it is started in onCreate and must
     * be stopped in onDestroy.
     */
    private final ActivityCheckout mCheckout = Checkout.forActivity(this, Application.get().getBilling());
    private final String itemID;

    private Inventory mInventory;
    private Button btnPurchase;
    private Button btnRestore;
    private AVLoadingIndicatorView avi;
    /**
     * Stays false until the inventory load reports a PURCHASED state for itemID; both buttons read
     * it.
     */
    private boolean isPurchased = false;


    private ImageSourceView cancelButton;
    private ImageSource cancelIcon;

    public PurchaseActivity() {
        // Chosen once, so the purchase request and the inventory lookup always use the same
        // product id.
        itemID = Constant.isTest ? Constant.purchaseIdTest : Constant.purchaseID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        avi = findViewById(R.id.avi);

        cancelIcon = ImageSource.create(ly.img.android.pesdk.ui.all.R.drawable.imgly_icon_cancel);
        cancelButton = findViewById(ly.img.android.pesdk.ui.R.id.cancelButton);
        cancelButton.setImageSource(cancelIcon);

        btnRestore = findViewById(R.id.btn_restore);
        btnRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restore never queries billing itself; it relies on the inventory result, so a
                // tap before loading finishes shows the failure toast.
                if (isPurchased) activePurchase();
                else Toast.makeText(PurchaseActivity.this, "Restore failed. Please contact support.", Toast.LENGTH_LONG).show();
            }
        });
        btnPurchase = findViewById(R.id.btn_purchase);
        btnPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPurchased) activePurchase();
                else
                    mCheckout.whenReady(new Checkout.EmptyListener() {
                        @Override
                        public void onReady(BillingRequests requests) {
                            requests.purchase(ProductTypes.IN_APP, itemID, null, mCheckout.getPurchaseFlow());
                        }
                    });
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The purchase flow must exist before the buy button's request calls getPurchaseFlow.
        mCheckout.start();
        mCheckout.createPurchaseFlow(new PurchaseListener());
        mInventory = mCheckout.makeInventory();
        // Loads all owned purchases plus SKU details for itemID; results go to InventoryCallback.
        mInventory.load(Inventory.Request.create()
                .loadAllPurchases()
                .loadSkus(ProductTypes.IN_APP, itemID), new InventoryCallback());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the checkout finish the purchase flow and call PurchaseListener; without
        // it the result of the billing screen is lost.
        mCheckout.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Stopped before super so the billing connection is released while the activity still
        // exists.
        mCheckout.stop();
        super.onDestroy();
    }

    private void activePurchase() {
        Toast.makeText(PurchaseActivity.this, "Thank you for purchasing!", Toast.LENGTH_LONG).show();
        // Uses the PESDK app context, so the flag is stored in application-wide preferences under
        // Constant.keyPref.
        SharedPreferences.Editor preferencesEditor = PESDK.getAppContext().getSharedPreferences(Constant.keyPref, MODE_PRIVATE).edit();
        preferencesEditor.putString(Constant.keyUnlockAllThings, Constant.keyUnlock);
        preferencesEditor.apply();
        activePurchaseRoom();

        Intent i = new Intent(this, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK drops this screen and its back stack, so Back does not
        // return here.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    void stopAnim() {
        avi.hide();
    }

    private class PurchaseListener extends EmptyRequestListener<Purchase> {

        @Override
        public void onSuccess(@Nonnull Purchase purchase) {
            activePurchase();
        }

        @Override
        public void onError(int response, @Nonnull Exception e) {
            Toast.makeText(PurchaseActivity.this, "Purchase failed. Please try again!", Toast.LENGTH_LONG).show();
        }
    }

    private void activePurchaseRoom() {
        PurchaseRepository repository = new PurchaseRepository(getApplicationContext());
        repository.insertTask();
    }

    private class InventoryCallback implements Inventory.Callback {

        @Override
        public void onLoaded(@Nonnull Inventory.Products products) {
            // Hidden on every load result, even when the product is unsupported or has no SKUs.
            stopAnim();
            final Inventory.Product product = products.get(ProductTypes.IN_APP);
            // When in-app products are unsupported or no SKU came back, the button keeps its
            // layout text and isPurchased stays false.
            if (!product.supported) return;

            if (product.getSkus().size() == 0) return;
            // Only the first SKU is shown; a title "Pro" and price "$1.99" give "Pro - $1.99".
            btnPurchase.setText(product.getSkus().get(0).getDisplayTitle() + " - " + product.getSkus().get(0).price);
            Log.d("TESTTEST", product.getSkus().get(0).id + " id");
            // Only a purchase of itemID in the PURCHASED state counts; any other state leaves
            // isPurchased false.
            if (product.getPurchaseInState(itemID, Purchase.State.PURCHASED) != null)
                isPurchased = true;
            Log.d("TESTTEST", product.getPurchaseInState(itemID, Purchase.State.PURCHASED) + " isPurchased");
        }
    }
}
