/*
 * Drives the start screen and the purchase screen under Robolectric and checks what the user sees
 * and where each tap leads. A @Before hook clears the shared preferences before every test. Tests
 * then either leave the app locked or unlock it through a preference, a purchase database row or a
 * recorded purchase, and read the static MainActivity.isLock after a fresh start. Banners are
 * judged by their containers' visibility, height and child views. Hand-offs to the editors, the
 * camera and the saved screen are checked through the intents the shadow activity records, with
 * results fed back through receiveResult.
 */
package com.altedor.videoleap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.altedor.videoleap.config.CustomRelativeLayout;
import com.altedor.videoleap.config.db.PurchaseRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ly.img.android.PESDK;
import ly.img.android.pesdk.backend.model.state.EditorLoadSettings;
import ly.img.android.pesdk.backend.model.state.LoadSettings;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.ui.activity.CameraPreviewActivity;
import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.ui.activity.ImgLyIntent;
import videoleap.photo.video.editor.enlight.prequel.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The Robolectric application, used for the package manager and the purchase database;
     * preferences go through the PESDK context instead.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** The start screen, started from the manifest's launcher intent. */
    private MainActivity start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start and resume, so the layout and banners
        // exist when this returns.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Runs work posted to the main thread, such as a banner's failed-load callback, so that
        // any fallback banner is in place before the test asserts.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The app's preferences, which it reads through the context the SDK was first set up with. */
    private static SharedPreferences preferences() {
        return PESDK.getAppContext().getSharedPreferences(Constant.keyPref, Context.MODE_PRIVATE);
    }

    @Before
    public void clearPreferences() {
        // commit writes synchronously, so the cleared state is in place before the test's first
        // start rather than racing it as apply could.
        preferences().edit().clear().commit();
    }

    private void unlockInPreferences() {
        // This key and value pair is what the start screen reads as unlocked.
        preferences().edit().putString(Constant.keyUnlockAllThings, Constant.keyUnlock).commit();
    }

    private static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so repeated calls walk through
        // started activities in order; null means nothing more was started.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void startScreenShowsButtonsAndFallsBackToTheSecondAdNetwork() {
        MainActivity activity = start();
        // All four entry points must be shown on a locked start.
        for (int id : new int[]{R.id.linearTakePhoto, R.id.linearOpenGallery, R.id.linearEditVideo, R.id.linearOpenPurchase}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        // With the preferences cleared, a fresh start reads as locked.
        assertTrue(MainActivity.isLock);
        ViewGroup fbBanner = activity.findViewById(R.id.fb_banner_container);
        ViewGroup admobBanner = activity.findViewById(R.id.admob_ad_view_container);
        // The first network's banner view is created and attached, but its load fails. After the
        // looper drains, that container is invisible and the second network's container is visible
        // with its own AdView.
        assertTrue(fbBanner.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertEquals(View.INVISIBLE, fbBanner.getVisibility());
        assertEquals(View.VISIBLE, admobBanner.getVisibility());
        assertTrue(admobBanner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void editingBannerAttachedAgainHoldsOneAd() {
        MainActivity activity = start();
        // A parent attached to the content view, so the banner really gets attached to and
        // detached from the window.
        RelativeLayout parent = new RelativeLayout(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(parent);
        CustomRelativeLayout banner = new CustomRelativeLayout(activity);
        parent.addView(banner);
        parent.removeView(banner);
        // The banner is attached, detached and attached again; the single child counted below
        // shows the second attach did not add another ad view.
        parent.addView(banner);
        // Lets anything the attaches posted run before the children are counted.
        ShadowLooper.idleMainLooper();

        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void unlockedStartScreenCollapsesTheBannerAreas() {
        unlockInPreferences();
        MainActivity activity = start();
        // Unlocked, both banner areas are collapsed to zero height rather than being made
        // invisible.
        assertEquals(0, activity.findViewById(R.id.fb_banner_container).getLayoutParams().height);
        assertEquals(0, activity.findViewById(R.id.admob_ad_view_container).getLayoutParams().height);
    }

    @Test
    public void eitherUnlockStoreUnlocks() {
        start();
        assertTrue(MainActivity.isLock);
        unlockInPreferences();
        // isLock is static and is set again on each start, so the same test sees it change between
        // starts.
        start();
        assertFalse(MainActivity.isLock);

        // Clearing the preferences removes the first unlock, so on the next start only the
        // database row from insertTask can account for the unlocked state.
        clearPreferences();
        new PurchaseRepository(app).insertTask();
        start();
        assertFalse(MainActivity.isLock);
    }

    private PurchaseActivity purchaseScreen() {
        // Started without an intent, unlike the start screen.
        PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void purchaseScreenWhileUnpaid() {
        PurchaseActivity activity = purchaseScreen();
        Button buy = activity.findViewById(R.id.btn_purchase);
        // The expected label is the product id followed by a price of 0.00 while nothing has been
        // bought.
        assertEquals(Constant.purchaseID + " - 0.00", buy.getText().toString());

        buy.performClick();
        // Runs the main-thread work the click posted before the toast is read; the restore click
        // below is read without idling.
        ShadowLooper.idleMainLooper();
        assertEquals("Purchase failed. Please try again!", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_restore).performClick();
        assertEquals("Restore failed. Please contact support.", ShadowToast.getTextOfLatestToast());

        // The cancel button uses the PESDK UI's cancelButton id, so it is looked up under that
        // library's R class.
        activity.findViewById(ly.img.android.pesdk.ui.R.id.cancelButton).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recordedPurchaseUnlocksAndRestartsTheStartScreen() {
        // Marks the product as bought before the screen opens, so the click below succeeds.
        Application.get().getBilling().recordPurchaseForTest(Constant.purchaseID);
        PurchaseActivity activity = purchaseScreen();
        activity.findViewById(R.id.btn_purchase).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(MainActivity.class.getName(), nextStarted(activity));
        // A successful purchase both restarts MainActivity and stores keyUnlock in the purchase
        // database under keyUnlockAllThings.
        assertEquals(Constant.keyUnlock, new PurchaseRepository(app).getTask(Constant.keyUnlockAllThings).purchase);
        start();
        assertFalse(MainActivity.isLock);
    }

    /** A gallery app answers the pick intent with the picked file. */
    private Intent pick(MainActivity activity, int buttonId, Intent pickIntent, Uri picked) {
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "gallery.Pick";
        // Registers a fake gallery for the pick intent so that it resolves on the shadow package
        // manager.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(pickIntent, gallery);
        activity.findViewById(buttonId).performClick();
        // Answers the intent the click started as if the gallery returned the picked Uri.
        // receiveResult matches the result to that intent, so the activity gets its own request
        // code back.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        // The activity's response to the picked file, here the editor intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void handOverToTheEditorsAndBack() throws Exception {
        MainActivity activity = start();
        Uri image = Uri.parse("file:///sdcard/picked.jpg");
        Intent editor = pick(activity, R.id.linearOpenGallery,
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), image);
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        SettingsList photoSettings = editor.getParcelableExtra(ImgLyIntent.SETTINGS_LIST);
        // An image pick lands in EditorLoadSettings' image source, while a video pick below lands
        // in LoadSettings' source.
        assertEquals(image, photoSettings.getSettingsModel(EditorLoadSettings.class).getImageSource());

        Uri video = Uri.parse("file:///sdcard/picked.mp4");
        Intent videoEditor = pick(activity, R.id.linearEditVideo,
                new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*"), video);
        assertEquals(EditorActivity.class.getName(), videoEditor.getComponent().getClassName());
        SettingsList videoSettings = videoEditor.getParcelableExtra(ImgLyIntent.SETTINGS_LIST);
        assertEquals(video, videoSettings.getSettingsModel(LoadSettings.class).getSource());

        activity.findViewById(R.id.linearTakePhoto).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraPreviewActivity.class.getName(), camera.getComponent().getClassName());

        // A cancelled camera result starts nothing and leaves the start screen open.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(nextStarted(activity));
        assertFalse(activity.isFinishing());

        Uri saved = Uri.parse("file:///sdcard/DCIM/saved.jpg");
        // The result goes back against the first editor intent, recorded earlier. A saved image
        // opens ImageSavedActivity with the same Uri and finishes the start screen.
        shadowOf(activity).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra(ImgLyIntent.RESULT_IMAGE_URI, saved));
        Intent savedScreen = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSavedActivity.class.getName(), savedScreen.getComponent().getClassName());
        assertEquals(saved, savedScreen.getParcelableExtra(ImgLyIntent.RESULT_IMAGE_URI));
        assertTrue(activity.isFinishing());
    }
}
