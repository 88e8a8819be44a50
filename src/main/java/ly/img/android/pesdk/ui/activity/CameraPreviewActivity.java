package ly.img.android.pesdk.ui.activity;

/**
 * The camera preview, which works on the settings list it is started with.
 */
public class CameraPreviewActivity extends ImgLyActivity {
}
