/*
 * Drives the editor end to end under Robolectric with a fake picked video. The helper video writes
 * a file and registers it with the shadow media extractor. pickVideo hands that file's uri to the
 * start screen as the answer to a video pick, and Editors.open turns the resulting intent into a
 * running EditorActivity. One test checks what loads, the tool menu, and how the trim panel
 * handles a drag. The other saves, then follows the result back to the start screen and on to the
 * saved screen.
 */
package com.altedor.videoleap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ly.img.android.pesdk.backend.model.EditorSDKResult;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.TrimSettings;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.ui.activity.ImgLyIntent;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel;
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem;
import ly.img.android.pesdk.ui.widgets.TrimSlider;

/**
 * Edit video: a video picked on the start screen opens in the video editor with trim, and
 * its export comes back to the start screen. The device's decoder and muxer are Robolectric's
 * shadows, given the video's format and samples here.
 */
@RunWith(RobolectricTestRunner.class)
public class EditVideoTest {
    private static final long DURATION_US = 3_000_000;
    /**
     * The file's bytes and the track's samples are the same array, so a copy of the source can be
     * checked byte for byte against it.
     */
    private static final byte[] SAMPLES = "the video's encoded frames".getBytes();

    /** A picked video file of one H.264 track, 64x48 px, 3 s at 30 fps. */
    private static Uri video(String name) throws IOException {
        File file = new File(Editors.app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(SAMPLES);
        }
        Uri uri = Uri.fromFile(file);
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 64, 48);
        format.setLong(MediaFormat.KEY_DURATION, DURATION_US);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        // Registered under the data source for this uri, so an extractor opened on the picked file
        // is served this format and these samples rather than the file's own bytes.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(Editors.app(), uri), format, SAMPLES);
        return uri;
    }

    private static Intent pickVideo(MainActivity start, Uri picked) {
        // The intent is a pick of any video from external media; Editors.pick is given the start
        // screen, the view id of its edit video entry and the uri to answer with.
        return Editors.pick(start, videoleap.photo.video.editor.enlight.prequel.R.id.linearEditVideo,
                new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*"), picked);
    }

    @Test
    public void theVideoOpensWithTheVideoMenuAndTrimIsRefused() throws Exception {
        // Picking opens the editor, and its load state must report a video whose length equals the
        // duration given to the track.
        EditorActivity editor = Editors.open(pickVideo(Editors.startScreen(), video("picked.mp4"))).get();
        LoadState loadState = editor.getStateHandler().getStateModel(LoadState.class);
        assertEquals(LoadState.SourceType.VIDEO, loadState.getSourceType());
        assertEquals(DURATION_US, loadState.getVideoSource().getDurationInMicroseconds());

        ViewGroup container = editor.findViewById(R.id.toolContainer);
        // Takes the option list from the first panel in the tool container and reads each item's
        // id in order.
        RecyclerView list = container.getChildAt(0).findViewById(R.id.optionList);
        DataSourceListAdapter menu = (DataSourceListAdapter) list.getAdapter();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < menu.getItemCount(); i++) {
            ids.add(((AbstractIdItem) menu.getEntityAt(i)).getId());
        }
        assertEquals(Arrays.asList("imgly_tool_transform", "imgly_tool_trim", "imgly_tool_filter", "imgly_tool_adjustment",
                "imgly_tool_sticker_selection", "imgly_tool_text", "imgly_tool_overlay", "imgly_tool_frame",
                "imgly_tool_text_design", "imgly_tool_brush", "imgly_tool_focus"), ids);

        // Index 1 is imgly_tool_trim in the list just checked, so this click opens the trim tool.
        menu.dispatchOnItemClick(1);
        Editors.waitFor(() -> true);
        assertTrue(editor.getStateHandler().getStateModel(UiStateMenu.class).getCurrentTool() instanceof VideoTrimToolPanel);
        // The slider's frames run from the start to the end of the video.
        TrimSlider slider = editor.findViewById(ly.img.android.pesdk.ui.video_trim.R.id.trimSlider);
        // The first frame is at 0 and the last at DURATION_US, which is 3,000,000 µs.
        assertEquals(0, ((TrimSlider.FrameImage) slider.getChildAt(0)).getTimeInMicroseconds());
        assertEquals(DURATION_US, ((TrimSlider.FrameImage) slider.getChildAt(slider.getChildCount() - 1)).getTimeInMicroseconds());

        // The user drags the start handle to the middle; the locked trim settings keep the start.
        ShadowLog.clear();
        // The gesture runs at half the slider's height: down 2 px to the right of the left padding
        // edge, then move and up at the horizontal middle, each event 10 ms after the one before.
        float y = slider.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, slider.getPaddingLeft() + 2, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, slider.getWidth() / 2f, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, slider.getWidth() / 2f, y, 0));
        // The start time is kept in nanoseconds, so 0 here means the trim still starts at the
        // video's first frame.
        assertEquals(0, editor.getStateHandler().getSettingsModel(TrimSettings.class).getStartTimeInNanoseconds());
        assertTrue(Editors.refused("TrimSettings"));
    }

    @Test
    public void saveWritesTheMp4AndTheSavedScreenOpensWithIt() throws Exception {
        MainActivity start = Editors.startScreen();
        Uri picked = video("holiday.mp4");
        Intent editorIntent = pickVideo(start, picked);
        EditorActivity editor = Editors.open(editorIntent).get();

        // Nothing has been changed before saving, and the test waits until the editor is finishing
        // before reading its result.
        editor.findViewById(R.id.saveButton).performClick();
        Editors.waitFor(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The result intent must name the picked uri as its source.
        assertEquals(picked, new EditorSDKResult(shadowOf(editor).getResultIntent()).getSourceUri());

        // Hands the editor's result to the start screen as if the editor had returned, which must
        // make it start ImageSavedActivity next.
        shadowOf(start).receiveResult(editorIntent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        Intent savedScreen = shadowOf(start).getNextStartedActivity();
        assertEquals(ImageSavedActivity.class.getName(), savedScreen.getComponent().getClassName());
        // The saved file's path comes from the RESULT_IMAGE_URI extra, even though the result is a
        // video.
        File saved = new File(savedScreen.<Uri>getParcelableExtra(ImgLyIntent.RESULT_IMAGE_URI).getPath());
        // The expected folder is the app's name under the public DCIM directory.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                Editors.app().getString(videoleap.photo.video.editor.enlight.prequel.R.string.app_name));
        assertEquals(folder.getAbsolutePath(), saved.getParent());
        // The name must be result_, then digits, then .mp4, for example result_42.mp4; the name
        // itself serves as the failure message.
        assertTrue(saved.getName(), saved.getName().matches("result_\\d+\\.mp4"));
        // Nothing was edited, so the source's samples are copied unchanged.
        assertArrayEquals(SAMPLES, Files.readAllBytes(saved.toPath()));
    }
}
