package ly.img.android.pesdk.ui.activity;

import android.content.Intent;

import ly.img.android.pesdk.backend.model.state.SaveSettings;

/**
 * The photo and video editor. It answers with the saved output and the source under
 * ImgLyIntent.RESULT_IMAGE_URI and ImgLyIntent.SOURCE_IMAGE_URI, or with RESULT_CANCELED.
 */
public class EditorActivity extends ImgLyActivity {

    public void onSaveClicked() {
        getStateHandler().getSettingsModel(SaveSettings.class).saveResult(getApplicationContext(), (stateHandler, source, result) -> {
            Intent data = new Intent();
            data.putExtra(ImgLyIntent.RESULT_IMAGE_URI, result);
            data.putExtra(ImgLyIntent.SOURCE_IMAGE_URI, source);
            setResult(RESULT_OK, data);
            finish();
        }, null);
    }

    public void onCancelClicked() {
        setResult(RESULT_CANCELED);
        finish();
    }

    public void onCloseClicked() {
        onCancelClicked();
    }
}
