/*
 * Plain holder for one purchase table row, filled by PurchaseRepository.getTask with the requested
 * key and the stored purchase text.
 */
package com.altedor.videoleap.config.db;

/**
 * A row of the local purchase table: what was bought (purchase) under a key.
 */
public class PurchaseInApp {
    public String key;
    public String purchase;

    public PurchaseInApp(String key, String purchase) {
        this.key = key;
        this.purchase = purchase;
    }
}
