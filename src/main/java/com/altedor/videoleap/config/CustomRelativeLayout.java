/*
 * Shows a banner ad inside this layout while the static flag MainActivity.isLock is true, and
 * collapses the layout to zero height otherwise. Attaching to a window runs init, which first
 * requests a Facebook Audience Network banner. If that request reports an error, loadAdmobView
 * builds a Google AdMob banner and swaps it in place of the Facebook view. Load and click events
 * go to AnalyticsTracker, and detaching destroys whichever banners exist.
 */
package com.altedor.videoleap.config;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.altedor.videoleap.MainActivity;
import com.altedor.videoleap.config.analytics.AnalyticsTracker;

import videoleap.photo.video.editor.enlight.prequel.R;

public class CustomRelativeLayout extends RelativeLayout {
    private Context context;
    private AdView fbAdView;
    private com.google.android.gms.ads.AdView mAdView;

    public CustomRelativeLayout(Context context) {
        super(context);
        this.context = context;
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void init(Context context){
        this.context = context;
        // The flag is read on every attach, so a change to it only takes effect the next time the
        // view is attached. Taking the early return means no ad view is created in this pass.
        if(!MainActivity.isLock){
            // The cast requires the parent to be a RelativeLayout. A height of 0 keeps the view in
            // its parent but makes it take no vertical space.
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) this.getLayoutParams();
            rl.height = 0;
            this.setLayoutParams(rl);
            return;
        }
        String id = context.getResources().getString(R.string.ad_unit_banner_while_editing);
        fbAdView = new AdView(context, id, AdSize.BANNER_HEIGHT_50);
        AdListener listenerFB = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // A Facebook error is the only path to an AdMob banner, so the AdMob view is
                // created only after the first load has failed.
                loadAdmobView();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                AnalyticsTracker.trackEvent(AnalyticsTracker.SHOW_BANNER_EDITING_ADS_ID);
            }

            @Override
            public void onAdClicked(Ad ad) {
                AnalyticsTracker.trackEvent(AnalyticsTracker.CLICK_BANNER_EDITING_ADS_ID);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        this.addView(fbAdView);
        fbAdView.loadAd(fbAdView.buildLoadAdConfig().withAdListener(listenerFB).build());
    }

    private void loadAdmobView(){
        mAdView = new com.google.android.gms.ads.AdView(context);
        mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        mAdView.setAdUnitId(getResources().getString(R.string.admob_while_editing_banner_id));
        mAdView.loadAd(new AdRequest.Builder().build());
        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                AnalyticsTracker.trackEvent(AnalyticsTracker.LOAD_GOOGLE_BANNER_ADS_ID);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
        // Removing the Facebook view before adding mAdView leaves just one banner in the layout.
        this.removeView(fbAdView);
        this.addView(mAdView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach runs init with the view's own context, so a layout that is detached and
        // attached again builds a new banner.
        init(getContext());
    }

    /**
     * Destroys and removes the banners of this attachment, so the next attach starts with an empty
     * layout.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (fbAdView != null) {
            fbAdView.destroy();
        }
        if (mAdView != null) {
            mAdView.destroy();
        }
        removeAllViews();
        super.onDetachedFromWindow();
    }
}
