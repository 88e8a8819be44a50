/*
 * Shared keys and flags: the preference file and its keys, the value that marks the unlock as
 * bought, and the two purchase ids that isTest chooses between.
 */
package com.altedor.videoleap;

public class Constant {
    // SharedPreferences file of the app
    public static final String keyPref = "videoleap_pref";
    // How many ads were shown so far (int)
    public static final String keyShowAdsCounting = "show_ads_counting";
    // Preference key, and purchase table key, of the unlock of all locked items
    public static final String keyUnlockAllThings = "unlock_all_things";
    // The value stored under keyUnlockAllThings once the unlock is bought
    public static final String keyUnlock = "unlocked";

    // Buy the store's test item instead of the real one
    public static final boolean isTest = false;
    public static final String purchaseIdTest = "android.test.purchased";
    /**
     * Same text as keyUnlockAllThings, so the store product id, the preference key and the table
     * key all match.
     */
    public static final String purchaseID = "unlock_all_things";
}
