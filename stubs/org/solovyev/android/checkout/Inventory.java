// Stand-in for the Android Checkout billing library: lists the asked-for skus of a product type as
// supported, with the sku id as the title and a zero price, and purchased only where
// recordPurchaseForTest recorded it.
package org.solovyev.android.checkout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

public class Inventory {
    private final Billing billing;

    Inventory(Billing billing) {
        this.billing = billing;
    }

    public void load(Request request, Callback callback) {
        // Unlike the library's inventory, nothing is asked of the store: the answer is built here
        // on the main thread, every product named in the request is marked supported, and each
        // requested sku gets its own id as title and a price of "0.00".
        billing.post(() -> {
            Products products = new Products();
            for (Map.Entry<String, List<String>> entry : request.skus.entrySet()) {
                Product product = new Product(true);
                for (String sku : entry.getValue()) {
                    product.skus.add(new Sku(sku, sku, "0.00"));
                    if (request.purchases && billing.isPurchased(sku)) {
                        product.purchases.add(new Purchase(sku, Purchase.State.PURCHASED));
                    }
                }
                products.products.put(entry.getKey(), product);
            }
            callback.onLoaded(products);
        });
    }

    public interface Callback {
        void onLoaded(@Nonnull Products products);
    }

    public static class Request {
        private final Map<String, List<String>> skus = new HashMap<>();
        private boolean purchases;

        public static Request create() {
            return new Request();
        }

        public Request loadAllPurchases() {
            purchases = true;
            return this;
        }

        public Request loadSkus(String product, String... ids) {
            List<String> list = skus.get(product);
            if (list == null) skus.put(product, list = new ArrayList<>());
            for (String id : ids) list.add(id);
            return this;
        }
    }

    public static class Products {
        private final Map<String, Product> products = new HashMap<>();

        public Product get(String product) {
            Product found = products.get(product);
            return found != null ? found : new Product(false);
        }
    }

    public static class Product {
        public final boolean supported;
        private final List<Sku> skus = new ArrayList<>();
        private final List<Purchase> purchases = new ArrayList<>();

        Product(boolean supported) {
            this.supported = supported;
        }

        public List<Sku> getSkus() {
            return skus;
        }

        public Purchase getPurchaseInState(String sku, Purchase.State state) {
            for (Purchase purchase : purchases) {
                if (purchase.sku.equals(sku) && purchase.state == state) return purchase;
            }
            return null;
        }
    }
}
