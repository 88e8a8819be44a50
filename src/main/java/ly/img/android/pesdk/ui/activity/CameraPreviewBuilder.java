/*
 * An EditorBuilder for the given activity, with CameraPreviewActivity as its target class.
 */
package ly.img.android.pesdk.ui.activity;

import android.app.Activity;

public class CameraPreviewBuilder extends EditorBuilder {
    public CameraPreviewBuilder(Activity activity) {
        super(activity, CameraPreviewActivity.class);
    }
}
