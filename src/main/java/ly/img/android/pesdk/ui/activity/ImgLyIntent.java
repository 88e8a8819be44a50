/*
 * Extra keys shared by three places: EditorBuilder puts SETTINGS_LIST, ImgLyActivity reads it, and
 * EditorActivity answers with the two Uris.
 */
package ly.img.android.pesdk.ui.activity;

/**
 * The extras of the Intents the editor activities are started with and answer with.
 */
public final class ImgLyIntent {
    /** The settings list the editor or camera works on (a Parcelable SettingsList). */
    public static final String SETTINGS_LIST = "ImgLyIntent.SETTINGS_LIST";
    /** The saved output (Uri). */
    public static final String RESULT_IMAGE_URI = "ImgLyIntent.RESULT_IMAGE_URI";
    /** The edited source (Uri). */
    public static final String SOURCE_IMAGE_URI = "ImgLyIntent.SOURCE_IMAGE_URI";

    private ImgLyIntent() {
    }
}
