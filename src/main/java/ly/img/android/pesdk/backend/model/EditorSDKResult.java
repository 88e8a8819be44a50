/*
 * Reads the result and source image URIs from an editor's result Intent and can ask the system
 * media scanner to index either file. A null Intent gives null URIs, and scan drops null URIs, so
 * notifyGallery then does nothing.
 */
package ly.img.android.pesdk.backend.model;

import android.content.Intent;
import android.net.Uri;

import ly.img.android.IMGLY;
import ly.img.android.pesdk.ui.activity.ImgLyIntent;

/**
 * The result an editor activity answers with: the saved output and the edited source.
 */
public class EditorSDKResult {
    /** notifyGallery flags: each set bit names a file the gallery is told about. */
    public static final int UPDATE_SOURCE = 1 << 1;
    public static final int UPDATE_RESULT = 1 << 2;

    private final Intent data;

    public EditorSDKResult(Intent data) {
        this.data = data;
    }

    public Uri getResultUri() {
        return data == null ? null : data.<Uri>getParcelableExtra(ImgLyIntent.RESULT_IMAGE_URI);
    }

    public Uri getSourceUri() {
        return data == null ? null : data.<Uri>getParcelableExtra(ImgLyIntent.SOURCE_IMAGE_URI);
    }

    /** Asks the media scanner to add the files the flags name, so the gallery shows them. */
    public void notifyGallery(int flags) {
        // Flags combine by OR: UPDATE_SOURCE | UPDATE_RESULT is 6 (2 + 4) and scans both files,
        // the result first.
        if ((flags & UPDATE_RESULT) != 0) scan(getResultUri());
        if ((flags & UPDATE_SOURCE) != 0) scan(getSourceUri());
    }

    private static void scan(Uri uri) {
        if (uri != null) {
            IMGLY.getAppContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        }
    }
}
