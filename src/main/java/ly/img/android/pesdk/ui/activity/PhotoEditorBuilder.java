/*
 * Starts EditorActivity for a result, with the settings list set on it.
 */
package ly.img.android.pesdk.ui.activity;

import android.app.Activity;

public class PhotoEditorBuilder extends EditorBuilder {
    public PhotoEditorBuilder(Activity activity) {
        super(activity, EditorActivity.class);
    }
}
