/*
 * Builds its StateHandler from the SETTINGS_LIST extra in onCreate. It also routes activity
 * results to per-call callbacks: each getActivityResult call takes a fresh request code and files
 * its callback under it, and onActivityResult hands the result over once. Both the callbacks and
 * the counter are plain instance fields, so a recreated activity starts with none and counts from
 * 1 again.
 */
package ly.img.android.pesdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

/**
 * An activity that works on the settings list it is started with, through one StateHandler of its own.
 * Views inside it find that handler with StateHandler.findInViewContext.
 */
public class ImgLyActivity extends Activity {

    public interface ActivityResultCallback {
        void onActivityResult(int resultCode, Intent data);
    }

    private final SparseArray<ActivityResultCallback> resultCallbacks = new SparseArray<>();
    /**
     * The first call uses request code 1, the next 2, and so on.
     */
    private int nextRequestCode = 1;

    private StateHandler stateHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsList settingsList = getIntent().getParcelableExtra(ImgLyIntent.SETTINGS_LIST);
        // Without the extra, the handler works on a new, default SettingsList.
        stateHandler = new StateHandler(this, settingsList != null ? settingsList : new SettingsList());
    }

    public StateHandler getStateHandler() {
        return stateHandler;
    }

    /**
     * Starts the intent for a result and hands that result to the callback.
     */
    public void getActivityResult(Intent intent, ActivityResultCallback callback) {
        int requestCode = nextRequestCode++;
        resultCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultCallback callback = resultCallbacks.get(requestCode);
        if (callback != null) {
            // The callback is removed before it runs, so each one fires once. A request code this
            // class didn't hand out finds no callback and is ignored.
            resultCallbacks.remove(requestCode);
            callback.onActivityResult(resultCode, data);
        }
    }
}
