/*
 * Builds the intent for EditorActivity, the same activity as PhotoEditorBuilder.
 */
package ly.img.android.pesdk.ui.activity;

import android.app.Activity;

public class VideoEditorBuilder extends EditorBuilder {
    public VideoEditorBuilder(Activity activity) {
        super(activity, EditorActivity.class);
    }
}
