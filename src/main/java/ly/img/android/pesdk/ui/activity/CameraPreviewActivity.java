/*
 * Shows the live camera and, on the shutter, writes the JPEG bytes to a new file in
 * CameraSettings' output folder. It then points EditorLoadSettings at that file and starts
 * EditorActivity through getActivityResult with this screen's own extras. When the editor answers,
 * its result code and data become this screen's result and the camera closes. The preview is
 * resumed and paused along with the activity.
 */
package ly.img.android.pesdk.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ly.img.android.acs.Camera;
import ly.img.android.acs.GlCameraPreview;
import ly.img.android.pesdk.backend.model.state.CameraSettings;
import ly.img.android.pesdk.backend.model.state.EditorLoadSettings;
import ly.img.android.pesdk.ui.R;

/**
 * The camera preview, which works on the settings list it is started with. The shutter saves the
 * picture into the folder of CameraSettings and opens it in the editor with the same settings
 * list; the camera screen answers with the editor's answer.
 */
public class CameraPreviewActivity extends ImgLyActivity {

    private GlCameraPreview preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imgly_activity_camera_preview);
        preview = findViewById(R.id.cameraPreview);
        // The device the camera reports is ignored; only the picture bytes go on.
        findViewById(R.id.shutterButton).setOnClickListener(v ->
                Camera.getInstance().takePicture((data, device) -> onPictureTaken(data)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        preview.resume();
    }

    @Override
    protected void onPause() {
        // The preview pauses before the activity's own pause runs, the reverse of the order in
        // onResume.
        preview.pause();
        super.onPause();
    }

    private void onPictureTaken(byte[] data) {
        CameraSettings cameraSettings = getStateHandler().getSettingsModel(CameraSettings.class);
        File folder = new File(cameraSettings.getOutputFolderPath());
        //noinspection ResultOfMethodCallIgnored
        folder.mkdirs();
        // The name is the configured prefix followed by the current time in milliseconds.
        File picture = new File(folder, cameraSettings.getFilePrefix() + System.currentTimeMillis() + ".jpg");
        // If the folder couldn't be made or the write fails, the error is logged and the camera
        // stays open with no editor started.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(data);
        } catch (IOException e) {
            Log.e("IMGLY", "The picture can't be saved", e);
            return;
        }
        getStateHandler().getSettingsModel(EditorLoadSettings.class).setImageSource(Uri.fromFile(picture), true);
        // The editor gets the extras this screen was started with, so the same settings list.
        Intent editor = new Intent(this, EditorActivity.class).putExtras(getIntent());
        // Whatever the editor answers, RESULT_CANCELED included, is passed straight back to this
        // screen's caller.
        getActivityResult(editor, (resultCode, result) -> {
            setResult(resultCode, result);
            finish();
        });
    }
}
