/*
 * Runs a whole picture save through the editor with native graphics, so encoding and decoding work
 * on real pixels. Both tests go through Editors: the start screen, a written source picture, the
 * pick, and the opened editor. The first test clicks save, waits for the editor to finish, checks
 * the exported file and passes the result back to the start screen. The second points the export
 * folder below a regular file, so the export can't write. It then drains the GL queue to show that
 * no result follows.
 */
package com.altedor.videoleap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import ly.img.android.pesdk.backend.model.state.SaveSettings;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.ui.activity.ImgLyIntent;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Save: the picture picked on the start screen is exported from the editor under
 * DCIM/app name/ and the saved screen shows it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveTest {

    @Test
    public void saveExportsAJpegUnderDcimAndOpensTheSavedScreen() throws Exception {
        MainActivity start = Editors.startScreen();
        // A 200x120 source, so the export's size can be checked against it below.
        Uri picked = Editors.picture("saved.jpg", 200, 120);
        Intent editorIntent = Editors.pickImage(start, picked);
        EditorActivity editor = Editors.open(editorIntent).get();

        editor.findViewById(R.id.saveButton).performClick();
        // The editor finishes once the export has answered; waitFor lets the worker threads run
        // meanwhile.
        Editors.waitFor(editor::isFinishing);
        // The export progress view is still shown when the editor finishes.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.exportProgress).getVisibility());
        // The photo policy keeps the source and answers with both files.
        Intent result = shadowOf(editor).getResultIntent();
        Uri saved = result.getParcelableExtra(ImgLyIntent.RESULT_IMAGE_URI);
        assertEquals(picked, result.getParcelableExtra(ImgLyIntent.SOURCE_IMAGE_URI));
        File file = new File(saved.getPath());
        String app = start.getString(videoleap.photo.video.editor.enlight.prequel.R.string.app_name);
        // The export lands in DCIM/<app_name> on public external storage, with a file name that
        // starts with the app name.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), app), file.getParentFile());
        assertTrue(file.getName().startsWith(app));
        // The source file still exists after the export.
        assertTrue(new File(picked.getPath()).isFile());
        // Without a crop (locked without a licence) the export has the size of the source.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header, which fills outWidth, outHeight and outMimeType without decoding
        // any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(200, options.outWidth);
        assertEquals(120, options.outHeight);

        // Passes the editor's code and result intent to the start screen, as the system does when
        // the editor returns.
        shadowOf(start).receiveResult(editorIntent, shadowOf(editor).getResultCode(), result);
        Intent savedScreen = shadowOf(start).getNextStartedActivity();
        assertEquals(ImageSavedActivity.class.getName(), savedScreen.getComponent().getClassName());
        assertEquals(saved, savedScreen.getParcelableExtra(ImgLyIntent.RESULT_IMAGE_URI));
        // ImageSavedActivity's first content child is an ImageView; its drawable's width matches
        // the 200-pixel export.
        ImageView shown = (ImageView) ((ViewGroup) Robolectric.buildActivity(ImageSavedActivity.class, savedScreen).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(200, shown.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void anExportIntoAFolderThatCantBeWrittenOpensNoSavedScreen() throws Exception {
        Intent editorIntent = Editors.pickImage(Editors.startScreen(), Editors.picture("unsaved.jpg", 96, 96));
        EditorActivity editor = Editors.open(editorIntent).get();
        // A regular file, so no folder can be created beneath it.
        File notAFolder = new File(Editors.app().getCacheDir(), "file");
        assertTrue(notAFolder.createNewFile());
        SaveSettings saveSettings = editor.getStateHandler().getSettingsModel(SaveSettings.class);
        // The export target becomes <cache>/file/out, which can't exist as a folder.
        saveSettings.setExportDir(new File(notAFolder, "out").getPath());

        editor.findViewById(R.id.saveButton).performClick();
        // Waits only for export mode to begin; the editor never finishes here, so waiting for that
        // would time out.
        Editors.waitFor(saveSettings::isInExportMode);
        // The saver can't open the file: its export step fails on the GL thread, and the editor stays without an answer.
        ThreadUtils.ThreadSync glQueueDone = new ThreadUtils.ThreadSync();
        glQueueDone.startJob();
        ThreadUtils.getGlRender().queueEvent(() -> glQueueDone.jobDone(null));
        glQueueDone.waitForJob();
        // Runs the main looper once more, so callbacks posted by the failure are handled before
        // the assertions.
        Editors.waitFor(() -> true);
        assertFalse(editor.isFinishing());
        assertNull(shadowOf(editor).getResultIntent());
    }
}
