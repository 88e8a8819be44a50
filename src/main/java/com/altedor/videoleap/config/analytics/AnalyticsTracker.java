/*
 * Ad event ids, plus one static method that records an event by writing its id to the log at info
 * level under the AnalyticsTracker tag.
 */
package com.altedor.videoleap.config.analytics;

import android.util.Log;

/**
 * Tracks the app's ad events. No analytics service is bound to the app, so each event goes to the log.
 */
public class AnalyticsTracker {
    private static final String TAG = "AnalyticsTracker";

    /**
     * Each constant is both the event id and the exact text that appears in the log line.
     */
    public static final String SHOW_MAIN_ADS_ID = "show_main_ads";
    public static final String CLICK_MAIN_ADS_ID = "click_main_ads";
    public static final String CLICK_AFTER_EDIT_IMAGE_ADS_ID = "click_after_edit_image_ads";
    public static final String SHOW_AFTER_EDIT_IMAGE_ADS_ID = "show_after_edit_image_ads";
    public static final String LOAD_GOOGLE_INTERESTITIAL_ADS_ID = "load_google_interestitial_ads";
    public static final String SHOW_ADS_CANCEL_EDITOR = "show_ads_cancel_editor";
    public static final String SHOW_BANNER_EDITING_ADS_ID = "show_banner_editing_ads";
    public static final String CLICK_BANNER_EDITING_ADS_ID = "click_banner_editing_ads";
    public static final String LOAD_GOOGLE_BANNER_ADS_ID = "load_google_banner_ads";

    /**
     * Keeps no state, so calls may come in any order from any place.
     */
    public static void trackEvent(String id) {
        Log.i(TAG, id);
    }
}
