/*
 * Drives the app's start screen under Robolectric and hands the intents it starts on to the other
 * tests. A test calls startScreen first, writes a source with picture, then passes both to
 * pickImage to get the editor intent, and finally passes that intent to open. pick registers a
 * gallery activity for the pick intent, clicks the button and answers with the chosen Uri. waitFor
 * then alternates main-looper runs with short sleeps so the editor's worker threads can finish.
 * All helpers share the one Robolectric application and its main looper.
 */
package com.altedor.videoleap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import ly.img.android.pesdk.ui.activity.EditorActivity;
import videoleap.photo.video.editor.enlight.prequel.R;

/**
 * Opens the editors the way a user does: the start screen, a pick in the gallery, then the
 * activity the start screen started.
 */
public final class Editors {
    /**
     * Static helpers only; nothing creates an instance.
     */
    private Editors() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static MainActivity startScreen() {
        // The intent comes from the manifest's MAIN/LAUNCHER entry, so the activity is started
        // with the same action and category a home screen would send.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // setup() drives create, start, resume and the first layout before the activity is
        // returned.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Runs work the activity posted to the main looper during setup, so its views and their
        // state are settled when a test reads them.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** A picture file of the given size, as a camera or gallery would hold it. */
    public static Uri picture(String name, int width, int height) throws Exception {
        File file = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bitmap is blank, so only its size carries through. For example,
            // picture("saved.jpg", 200, 120) yields a 200x120 JPEG that SaveTest later finds again
            // in the export.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    /** A gallery app answers the pick intent of the button with the picked file; returns what the start screen starts next. */
    public static Intent pick(MainActivity activity, int buttonId, Intent pickIntent, Uri picked) {
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "gallery.Pick";
        // Registers an activity under this pick intent, so the package manager resolves it to
        // something when the button's code starts it.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(pickIntent, gallery);
        activity.findViewById(buttonId).performClick();
        // Takes the intent the click started and answers it as a gallery would, with RESULT_OK and
        // the picked Uri as data. That reaches the activity's onActivityResult for the started
        // intent.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        // Each getNextStartedActivity call consumes one intent, so this returns whatever
        // onActivityResult started, or null if it started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    public static Intent pickImage(MainActivity activity, Uri picked) {
        // The resolve info is keyed on this intent, so it has to be built the same way as the one
        // the gallery button starts.
        return pick(activity, R.id.linearOpenGallery, new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), picked);
    }

    /** The editor started with the intent, once its source is loaded. */
    public static ActivityController<EditorActivity> open(Intent editorIntent) {
        // setup only starts loading; the source is read on the editor's worker threads, so the
        // caller has to wait before touching the editor.
        ActivityController<EditorActivity> editor = Robolectric.buildActivity(EditorActivity.class, editorIntent).setup();
        // Polls the editor's LoadState until the source info is ready, and fails with "timed out"
        // after 10 seconds.
        waitFor(() -> editor.get().getStateHandler().getStateModel(ly.img.android.pesdk.backend.model.state.LoadState.class).isSourceInfoReady());
        return editor;
    }

    /** Whether the named settings logged that they refused a change, as they do while no licence grants their feature. */
    public static boolean refused(String settingsName) {
        // ShadowLog keeps every message logged during the test, so a refusal logged at any earlier
        // point counts.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Substring match on the message text; items with a null message are skipped.
            if (item.msg != null && item.msg.contains("edit " + settingsName + ". Your changes are ignored")) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds; work on the editor's worker threads goes on meanwhile. */
    public static void waitFor(BooleanSupplier condition) {
        // Deadline of 10 seconds of wall time.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Runs the main looper before each check, so callbacks that worker threads posted to
            // it are delivered first.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                // One more run after the condition holds, so work posted by whatever made it true
                // also runs before the caller asserts.
                ShadowLooper.idleMainLooper();
                return;
            }
            // Checked only after the condition, so a condition that turns true in the last round
            // still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // Gives the worker threads time to run; at 10 ms a round the loop makes roughly a
                // thousand rounds before it times out.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupted wait fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
