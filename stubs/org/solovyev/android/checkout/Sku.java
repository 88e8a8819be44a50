// Stand-in for the Android Checkout billing library: a product as the store lists it.
package org.solovyev.android.checkout;

public class Sku {
    public final String id;
    public final String title;
    public final String price;

    Sku(String id, String title, String price) {
        this.id = id;
        this.title = title;
        this.price = price;
    }

    /**
     * Returns the title unchanged, whereas the library's version drops the app name the store
     * appends.
     */
    public String getDisplayTitle() {
        return title;
    }
}
