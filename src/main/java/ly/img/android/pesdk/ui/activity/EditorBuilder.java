/*
 * Holds one Intent built in the constructor, to which each call adds extras. The subclasses only
 * choose the activity class. The constructor is package-private, so only classes in this package
 * can extend it.
 */
package ly.img.android.pesdk.ui.activity;

import android.app.Activity;
import android.content.Intent;

import ly.img.android.pesdk.backend.model.state.manager.SettingsList;

/**
 * Starts one of the editor activities with a settings list, for a result.
 */
public abstract class EditorBuilder {
    private final Intent intent;

    EditorBuilder(Activity activity, Class<? extends ImgLyActivity> activityClass) {
        intent = new Intent(activity, activityClass);
    }

    public EditorBuilder setSettingsList(SettingsList settingsList) {
        intent.putExtra(ImgLyIntent.SETTINGS_LIST, settingsList);
        return this;
    }

    /**
     * The answer arrives in the given activity's onActivityResult under this request code, with
     * the extras named in ImgLyIntent.
     */
    public void startActivityForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
