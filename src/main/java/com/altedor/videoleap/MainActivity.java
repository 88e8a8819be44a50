/*
 * Runs the start screen that routes the user to the img.ly camera, to a gallery image opened in
 * the photo editor, or to a gallery video opened in the video editor, and from there to
 * ImageSavedActivity with the exported file. onCreate first derives isLock from a stored
 * preference and a purchase database record. That flag decides whether banner and interstitial ads
 * are loaded, and it is passed into the asset and UI setup of both settings lists, so it must be
 * set before those lists are built. Editor results arrive in onActivityResult, which hands the
 * output URI to onSaveClicked. When an interstitial is ready it is shown, and the saved screen
 * opens from its dismissal callback using the URI held in resultURI; AdMob units are created only
 * from the error callbacks of the Facebook units.
 */
package com.altedor.videoleap;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.altedor.videoleap.config.ConfigFilter;
import com.altedor.videoleap.config.ConfigFontAsset;
import com.altedor.videoleap.config.ConfigOverlayAsset;
import com.altedor.videoleap.config.ConfigSticker;
import com.altedor.videoleap.config.FontList;
import com.altedor.videoleap.config.FrameConfig;
import com.altedor.videoleap.config.StickerAsset;
import com.altedor.videoleap.config.analytics.AnalyticsTracker;
import com.altedor.videoleap.config.db.PurchaseInApp;
import com.altedor.videoleap.config.db.PurchaseRepository;

import ly.img.android.PESDK;
import ly.img.android.R;
import ly.img.android.pesdk.VideoEditorSettingsList;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.EditorSDKResult;
import ly.img.android.pesdk.backend.model.constant.Directory;
import ly.img.android.pesdk.backend.model.state.CameraSettings;
import ly.img.android.pesdk.backend.model.state.EditorLoadSettings;
import ly.img.android.pesdk.backend.model.state.EditorSaveSettings;
import ly.img.android.pesdk.backend.model.state.LoadSettings;
import ly.img.android.pesdk.backend.model.state.SaveSettings;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.ui.activity.CameraPreviewBuilder;
import ly.img.android.pesdk.ui.activity.ImgLyIntent;
import ly.img.android.pesdk.ui.activity.PhotoEditorBuilder;
import ly.img.android.pesdk.ui.activity.VideoEditorBuilder;
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu;
import ly.img.android.pesdk.ui.model.state.UiConfigSticker;
import ly.img.android.pesdk.ui.model.state.UiConfigText;
import ly.img.android.pesdk.ui.panels.item.ToolItem;
import ly.img.android.pesdk.ui.utils.PermissionRequest;
import ly.img.android.pesdk.utils.DataSourceArrayList;

/**
 * Start screen: take a photo with the imglylib camera, or pick an image or a video
 * from the gallery and open it in the editor.
 * <p>
 * The user has to grant the permission to this app to take
 * pictures or record a video.
 */
public class MainActivity extends Activity implements PermissionRequest.Response {
    /**
     * Static, so it is shared with every class that reads MainActivity.isLock. It is true only
     * when neither the preference nor the purchase record marks the unlock, and while it is true
     * ads are loaded and the lock flag is passed to the asset configs.
     */
    public static boolean isLock;
    /**
     * Resolved once, when the class is first loaded, so the img.ly app context must already be
     * available by then. The app name is used both as the DCIM subfolder and as the export file
     * prefix for camera and photo editor output.
     */
    private static final String FOLDER = PESDK.getAppContext().getResources().getString(R.string.app_name);
    // Define a request code for the camera preview task
    public static int CAMERA_PREVIEW_RESULT = 1;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult. The
     * photo editor also reports under CAMERA_PREVIEW_RESULT, so camera and photo editor results
     * share one branch.
     */
    public static int GALLERY_PREVIEW_RESULT = 2;
    public static int VIDEO_RESULT = 3;
    public static int VIDEO_GALLERY_RESULT = 4;

    /**
     * Photo pipeline settings, shared by the camera and the photo editor. openEditor writes the
     * chosen image source into this same object before each launch.
     */
    private SettingsList settingsList;
    /**
     * Video editor settings. openVideoEditor overwrites its load source before each launch.
     */
    private VideoEditorSettingsList videoSettingsList;

    private AdView admobAdsView;
    private FrameLayout admobAdsContainerView;
    private RelativeLayout fbAdContainer;
    private com.facebook.ads.AdView fbAdView;
    private com.facebook.ads.InterstitialAd interstitialAd;
    private InterstitialAd admobInterstitialAd;

    /**
     * Holds the exported file across an interstitial. The dismissal callbacks read it to open the
     * saved screen after the ad closes.
     */
    private Uri resultURI;

    private LinearLayout linearTakePhoto;
    private LinearLayout linearOpenGallery;
    private LinearLayout linearOpenVideoEditor;
    private LinearLayout linearOpenPurchase;
    private SharedPreferences preferences;

    /**
     * Set true when an editor was cancelled. The dismissal callbacks then reload the interstitial
     * instead of opening the saved screen, because there is no output to show.
     */
    private boolean isCancelEditor;
    private int showAdsCounting = 0;
    private final int defaultAdsCount = -1;

    public MainActivity() {
        // Uses the img.ly app context because an Activity has no base context attached yet while
        // its constructor runs.
        preferences = PESDK.getAppContext().getSharedPreferences(
                Constant.keyPref, MODE_PRIVATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(videoleap.photo.video.editor.enlight.prequel.R.layout.activity_main);
        admobAdsContainerView = findViewById(videoleap.photo.video.editor.enlight.prequel.R.id.admob_ad_view_container);
        fbAdContainer = findViewById(videoleap.photo.video.editor.enlight.prequel.R.id.fb_banner_container);
        linearTakePhoto = findViewById(videoleap.photo.video.editor.enlight.prequel.R.id.linearTakePhoto);
        linearOpenGallery = findViewById(videoleap.photo.video.editor.enlight.prequel.R.id.linearOpenGallery);
        linearOpenVideoEditor = findViewById(videoleap.photo.video.editor.enlight.prequel.R.id.linearEditVideo);
        linearOpenPurchase = findViewById(videoleap.photo.video.editor.enlight.prequel.R.id.linearOpenPurchase);

        // Must run before createSettingList and createVideoSettingList below, which read isLock
        // when configuring filters, frames and overlays.
        isLock = checkPurchaseInApp();

        showAdsCounting = preferences.getInt(Constant.keyShowAdsCounting, 0);
        // While locked, ads are initialised. Otherwise both ad containers are collapsed to zero
        // height so they take no space. The casts assume both containers sit in a RelativeLayout
        // parent.
        if (isLock) {
            initMobileAds();
        } else {
            RelativeLayout.LayoutParams adsViewParam = (RelativeLayout.LayoutParams) fbAdContainer.getLayoutParams();
            adsViewParam.height = 0;
            fbAdContainer.setLayoutParams(adsViewParam);

            RelativeLayout.LayoutParams admobViewParam = (RelativeLayout.LayoutParams) admobAdsContainerView.getLayoutParams();
            admobViewParam.height = 0;
            admobAdsContainerView.setLayoutParams(admobViewParam);
        }

        linearTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCamera();
            }
        });

        linearOpenGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSystemGalleryToSelectAnImage();
            }
        });

        linearOpenVideoEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSystemGalleryToSelectAnVideo();
            }
        });

        linearOpenPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPurchaseActivity();
            }
        });

        // Both lists are built once per activity instance and reused by every later launch of the
        // camera or an editor.
        createSettingList();
        createVideoSettingList();

    }

    /**
     * Shows a ready interstitial instead of opening the saved screen directly. The Facebook unit
     * is checked first, then the AdMob one. resultURI is set after show() because the saved screen
     * is opened from the dismissal callback, which runs later. With no ad ready, or when not
     * locked, the saved screen opens at once.
     */
    private void onSaveClicked(Uri uri) {
        if (isLock) {
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
                this.resultURI = uri;
            } else if (admobInterstitialAd != null && admobInterstitialAd.isLoaded()) {
                admobInterstitialAd.show();
                this.resultURI = uri;
            } else {
                openImageSavedActivity(uri);
            }
        } else {
            openImageSavedActivity(uri);
        }
    }

    /**
     * A null URI is ignored, so a dismissal without a stored result does nothing. The activity
     * finishes after the launch, so returning from the saved screen does not come back to this
     * instance.
     */
    private void openImageSavedActivity(Uri imageURI) {
        if (imageURI == null) return;
        Intent intent = new Intent(MainActivity.this, ImageSavedActivity.class);
        intent.putExtra(ImgLyIntent.RESULT_IMAGE_URI, imageURI);
        startActivity(intent);
        finish();
    }

    public void openPurchaseActivity() {
        Intent openPurchase = new Intent(MainActivity.this, PurchaseActivity.class);
        startActivity(openPurchase);
    }

    /**
     * The camera reads the shared photo settingsList, so its export folder and prefix come from
     * createSettingList.
     */
    private void openCamera() {
        CameraPreviewBuilder cameraPreviewBuilder = new CameraPreviewBuilder(this);
        cameraPreviewBuilder.setSettingsList(settingsList).
                startActivityForResult(MainActivity.this, CAMERA_PREVIEW_RESULT);
    }

    private void openSystemGalleryToSelectAnImage() {
        // Only an app that can handle ACTION_PICK on external images is launched. resolveActivity
        // returns null when none exists, and a toast is shown instead of a crash.
        Intent pickIntent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if(pickIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(pickIntent, GALLERY_PREVIEW_RESULT);
        } else {
            Toast.makeText(PESDK.getAppContext(), "No Gallery APP installed", Toast.LENGTH_LONG).show();
        }
    }

    private void openSystemGalleryToSelectAnVideo() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        if(pickIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(pickIntent, VIDEO_GALLERY_RESULT);
        } else {
            Toast.makeText(MainActivity.this, "No Gallery APP installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Writes the picked image into the shared settings before building the editor intent, so the
     * editor opens that image. Its result comes back under CAMERA_PREVIEW_RESULT.
     */
    private void openEditor(Uri inputImage) {
        settingsList.getSettingsModel(EditorLoadSettings.class).setImageSource(inputImage, true);
        final PhotoEditorBuilder photoEditorBuilder = new PhotoEditorBuilder(this);
        photoEditorBuilder.setSettingsList(settingsList).startActivityForResult(this, CAMERA_PREVIEW_RESULT);
    }

    /**
     * Sets the picked video as the load source of the video settings. The editor's result is
     * delivered under VIDEO_RESULT.
     */
    private void openVideoEditor(Uri inputImage) {
        videoSettingsList
                .getSettingsModel(LoadSettings.class)
                .setSource(inputImage);
        VideoEditorBuilder videoEditorBuilder = new VideoEditorBuilder(this);
        videoEditorBuilder.setSettingsList(videoSettingsList).startActivityForResult(this, VIDEO_RESULT);
    }

    /**
     * Releases the Facebook banner and interstitial, when they were created, before the activity
     * is torn down.
     */
    @Override
    protected void onDestroy() {
        if (fbAdView != null) {
            fbAdView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Dispatches on result and request code. Gallery picks open an editor, editor results go to
     * onSaveClicked, and a cancelled editor may show an interstitial. Results with any other
     * combination, such as a cancelled gallery pick, fall through and do nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing data intent or a null URI from the image picker produces a toast instead of an
        // editor launch.
        if (resultCode == RESULT_OK && requestCode == GALLERY_PREVIEW_RESULT && data != null) {
            Uri selectedImage = data.getData();
            if (selectedImage != null) {
                openEditor(selectedImage);
            } else {
                Toast.makeText(MainActivity.this, "No picture found, please take a snapshot", Toast.LENGTH_LONG).show();
            }
        } else if (resultCode == RESULT_OK && requestCode == VIDEO_GALLERY_RESULT && data != null) {
            Uri selectedVideo = data.getData();
            openVideoEditor(selectedVideo);
        } else if (resultCode == RESULT_OK && requestCode == VIDEO_RESULT) {
            // Wraps the video editor's result intent to read the exported URI. Clearing
            // isCancelEditor makes a following ad dismissal open the saved screen.
            EditorSDKResult editorSDKResult = new EditorSDKResult(data);
            isCancelEditor = false;
            Uri uriResult = editorSDKResult.getResultUri();
            editorSDKResult.notifyGallery(-4);
            // Only a non-null output reaches onSaveClicked; otherwise no saved screen is shown.
            if (uriResult != null) {
                resultURI = uriResult;
                onSaveClicked(uriResult);
            }
        } else if (resultCode == RESULT_OK && requestCode == CAMERA_PREVIEW_RESULT) {
            // Obtain the result data from the PESDK result intent
            Uri resultImageURI = data.getParcelableExtra(ImgLyIntent.RESULT_IMAGE_URI);
            Uri resultSourceURI = data.getParcelableExtra(ImgLyIntent.SOURCE_IMAGE_URI);
            // Both the exported image and the kept source image, which the KEEP_SOURCE save policy
            // retains, are broadcast to the media scanner so they appear in the gallery. The scan
            // is requested after onSaveClicked, which may already have started the saved screen.
            isCancelEditor = false;
            if (resultImageURI != null) {
                resultURI = resultImageURI;
                onSaveClicked(resultImageURI);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultImageURI));
            }
            if (resultSourceURI != null) {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultSourceURI));
            }
        } else if (resultCode == Activity.RESULT_CANCELED &&
                (requestCode == VIDEO_RESULT || requestCode == CAMERA_PREVIEW_RESULT)) {
            // Only cancelled editor or camera sessions reach here. The ad shown now is followed by
            // a reload on dismissal rather than navigation, because isCancelEditor is true.
            isCancelEditor = true;
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
                AnalyticsTracker.trackEvent(AnalyticsTracker.SHOW_ADS_CANCEL_EDITOR);
            } else if (admobInterstitialAd != null && admobInterstitialAd.isLoaded()) {
                admobInterstitialAd.show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           @NonNull final String permissions[],
                                           @NonNull final int grantResults[]) {
        // Forwards the result to the img.ly PermissionRequest helper, which calls back
        // permissionDenied or permissionGranted on this activity as its Response.
        PermissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * On denial the activity finishes and the process exits, so the app cannot continue without
     * the permission.
     */
    @Override
    public void permissionDenied() {
        Toast.makeText(this, "Please enable photo permission", Toast.LENGTH_LONG).show();
        finish();
        System.exit(0);
    }

    @Override
    public void permissionGranted() {

    }

    /**
     * Camera and photo editor both export into the DCIM subfolder named by FOLDER with the same
     * prefix. The editor keeps the source and always writes a new output file.
     */
    private void createSettingList() {
        settingsList = new SettingsList();

        //Default Camera
        settingsList
                .getSettingsModel(CameraSettings.class)
                .setExportDir(Directory.DCIM, FOLDER)
                .setExportPrefix(FOLDER)
        ;

        //Default photo editor
        settingsList
                .getSettingsModel(EditorSaveSettings.class)
                .setExportDir(Directory.DCIM, FOLDER)
                .setExportPrefix(FOLDER)
                .setSavePolicy(EditorSaveSettings.SavePolicy.KEEP_SOURCE_AND_CREATE_ALWAYS_OUTPUT)
        ;

        // Tools must be set on the same settingsList instance that the camera and editor builders
        // receive.
        setupTools();

        setupAsset(settingsList);
    }

    /**
     * Video exports go to the same DCIM folder with a "result_" prefix, and only the output URI is
     * returned.
     */
    private void createVideoSettingList() {
        videoSettingsList = new VideoEditorSettingsList();

        videoSettingsList
                .getSettingsModel(SaveSettings.class)
                .setExportDir(Directory.DCIM, FOLDER)
                .setExportPrefix("result_")
                .setSavePolicy(SaveSettings.SavePolicy.RETURN_ALWAYS_ONLY_OUTPUT)
        ;

        setupVideoTools();

        setupAsset(videoSettingsList);
    }

    /**
     * Applied to both the photo and the video settings list. Filter, frame and overlay setup
     * receive isLock, while every sticker source below is requested with false whatever the lock
     * state.
     */
    private void setupAsset(SettingsList settingsList) {
        //Filter
        ConfigFilter configFilter = new ConfigFilter();
        configFilter.setFilterAsset(settingsList);
        configFilter.setFilterUI(settingsList, isLock);

        //Frame
        FrameConfig frameConfig = new FrameConfig();
        frameConfig.setFrameAsset(settingsList);
        frameConfig.setFrameUI(settingsList, isLock);

        //Fonts
        ConfigFontAsset configFontAsset = new ConfigFontAsset();
        configFontAsset.setFontAsset(settingsList);
        // Fonts are registered as assets first, then the text tool is given the font list to
        // display.
        settingsList.getSettingsModel(UiConfigText.class)
                .setFontList(FontList.getFontPack());

        //Overlay
        ConfigOverlayAsset configOverlayAsset = new ConfigOverlayAsset();
        configOverlayAsset.setOverlayAsset(isLock, settingsList);
        configOverlayAsset.setOverlayUI(isLock, settingsList);

        //Sticker
        DataSourceArrayList stickerList = new DataSourceArrayList<>();
        // Each ConfigSticker data source is appended in turn, and this order becomes the order of
        // the list handed to setStickerLists.
        ConfigSticker configSticker = new ConfigSticker();
        stickerList.add(configSticker.getDataSourceArt(false));
        stickerList.add(configSticker.getDataSourceArrow(false));
        stickerList.add(configSticker.getDataSourceDrink(false));
        stickerList.add(configSticker.getDataSourceEmojiPencil(false));
        stickerList.add(configSticker.getDataSourceFunnyFace(false));
        stickerList.add(configSticker.getDataSourceStickerHalloween2(false));
        stickerList.add(configSticker.getDataSourceHalloween(false));
        stickerList.add(configSticker.getDataSourceMonkey(false));
        stickerList.add(configSticker.getDataSourcePanda(false));
        stickerList.add(configSticker.getDataSourcePandaFace(false));
        stickerList.add(configSticker.getDataSourcePopArt(false));
        stickerList.add(configSticker.getDataSourceRainbow(false));
        stickerList.add(configSticker.getDataSourceVoz(false));
        stickerList.add(configSticker.getDataSourceWhatsApp(false));

        // The same fourteen categories are registered again through StickerAsset, which receives
        // the settings list directly.
        StickerAsset stickerAsset = new StickerAsset();
        stickerAsset.getDataSourceArt(false, settingsList);
        stickerAsset.getDataSourceArrow(false, settingsList);
        stickerAsset.getDataSourceDrink(false, settingsList);
        stickerAsset.getDataSourceEmojiPencil(false, settingsList);
        stickerAsset.getDataSourceFunnyFace(false, settingsList);
        stickerAsset.getDataSourceStickerHalloween2(false, settingsList);
        stickerAsset.getDataSourceHalloween(false, settingsList);
        stickerAsset.getDataSourceMonkey(false, settingsList);
        stickerAsset.getDataSourcePanda(false, settingsList);
        stickerAsset.getDataSourcePandaFace(false, settingsList);
        stickerAsset.getDataSourcePopArt(false, settingsList);
        stickerAsset.getDataSourceRainbow(false, settingsList);
        stickerAsset.getDataSourceVoz(false, settingsList);
        stickerAsset.getDataSourceEmojiWhatsApp(false, settingsList);

        // Replaces the sticker tool's category list with the one built above.
        settingsList.getSettingsModel(UiConfigSticker.class)
                .setStickerLists(stickerList);

    }

    /**
     * Fills the main menu of the photo settings list. setupVideoTools does the same for the video
     * list.
     */
    private void setupTools() {
        //Tools
        UiConfigMainMenu uiConfigMainMenu = settingsList.getSettingsModel(UiConfigMainMenu.class);
        setupPhotoTool(uiConfigMainMenu);
    }

    private void setupVideoTools() {
        //Tools
        UiConfigMainMenu uiConfigMainMenu = videoSettingsList.getSettingsModel(UiConfigMainMenu.class);
        setupVideoTool(uiConfigMainMenu);
    }

    /**
     * The tool bar shows items in argument order. Each ToolItem pairs a tool id with a title
     * string resource and an icon.
     */
    private void setupPhotoTool(UiConfigMainMenu uiConfigMainMenu) {
        uiConfigMainMenu.setToolList(

                //Standard: Transform
                new ToolItem(
                        "imgly_tool_transform",
                        ly.img.android.pesdk.ui.R.string.pesdk_transform_title_name,
                        ImageSource.create(ly.img.android.pesdk.ui.R.drawable.imgly_icon_tool_transform)
                ),

                //Standard: Filter
                new ToolItem(
                        "imgly_tool_filter",
                        ly.img.android.pesdk.ui.R.string.pesdk_filter_title_name,
                        ImageSource.create(ly.img.android.pesdk.ui.R.drawable.imgly_icon_tool_filters)
                ),

                //Standard: Adjust
                new ToolItem(
                        "imgly_tool_adjustment",
                        ly.img.android.pesdk.ui.R.string.pesdk_adjustments_title_name,
                        ImageSource.create(ly.img.android.pesdk.ui.R.drawable.imgly_icon_tool_adjust)
                ),

                //Standard: Sticker
                new ToolItem(
                        "imgly_tool_sticker_selection",
                        ly.img.android.pesdk.ui.R.string.pesdk_sticker_title_name,
                        ImageSource.create(ly.img.android.pesdk.ui.R.drawable.imgly_icon_tool_sticker)
                ),

                //Standard: Text
                new ToolItem(
                        "imgly_tool_text",
                        ly.img.android.pesdk.ui.R.string.pesdk_text_title_name,
                        ImageSource.create(ly.img.android.pesdk.ui.R.drawable.imgly_icon_tool_text)
                ),

                //Standard: Overlay
                new ToolItem(
                        "imgly_tool_overlay",
                        ly.img.android.pesdk.ui.R.string.pesdk_overlay_title_name,
                        ImageSource.create(ly.img.android.pesdk.ui.R.drawable.imgly_icon_tool_overlay)
                ),

                //Standard: Frame
                new ToolItem(
                        "imgly_tool_frame",
                        ly.img.android.pesdk.ui.R.string.pesdk_frame_title_name,
                        ImageSource.create(ly.img.android.pesdk.ui.R.drawable.imgly_icon_tool_frame)
                ),

                //Standard: TextDesign
                new ToolItem(
                        "imgly_tool_text_design",
                        ly.img.android.pesdk.ui.R.string.pesdk_textDesign_title_name,
                        ImageSource.create(ly.img.android.pesdk.ui.R.drawable.imgly_icon_tool_text_design)
                ),

                //Standard: Brush
                new ToolItem(
                        "imgly_tool_brush",
                        ly.img.android.pesdk.ui.R.string.pesdk_brush_title_name,
                        ImageSource.create(ly.img.android.pesdk.ui.R.drawable.imgly_icon_tool_brush)
                ),

                //Standard: Focus
                new ToolItem(
                        "imgly_tool_focus",
                        ly.img.android.pesdk.ui.R.string.pesdk_focus_title_name,
                        ImageSource.create(ly.img.android.pesdk.ui.R.drawable.imgly_icon_tool_focus)
                )
        );
    }

    /**
     * Same tools as the photo menu, with trim inserted second, right after transform.
     */
    private void setupVideoTool(UiConfigMainMenu uiConfigMainMenu) {
        uiConfigMainMenu.setToolList(

                //Standard: Transform
                new ToolItem(
                        "imgly_tool_transform",
                        ly.img.android.pesdk.ui.R.string.pesdk_transform_title_name,
                        ImageSource.create(ly.img.android.pesdk.ui.R.drawable.imgly_icon_tool_transform)
                ),

                //Video: Trim
                new ToolItem(
                        "imgly_tool_trim",
                        ly.img.android.pesdk.ui.R.string.vesdk_video_trim_title_name,
                        ImageSource.create(ly.img.android.pesdk.ui.R.drawable.imgly_icon_tool_trim)
                ),

                //Standard: Filter
                new ToolItem(
                        "imgly_tool_filter",
                        ly.img.android.pesdk.ui.R.string.pesdk_filter_title_name,
                        ImageSource.create(ly.img.android.pesdk.ui.R.drawable.imgly_icon_tool_filters)
                ),

                //Standard: Adjust
                new ToolItem(
                        "imgly_tool_adjustment",
                        ly.img.android.pesdk.ui.R.string.pesdk_adjustments_title_name,
                        ImageSource.create(ly.img.android.pesdk.ui.R.drawable.imgly_icon_tool_adjust)
                ),

                //Standard: Sticker
                new ToolItem(
                        "imgly_tool_sticker_selection",
                        ly.img.android.pesdk.ui.R.string.pesdk_sticker_title_name,
                        ImageSource.create(ly.img.android.pesdk.ui.R.drawable.imgly_icon_tool_sticker)
                ),

                //Standard: Text
                new ToolItem(
                        "imgly_tool_text",
                        ly.img.android.pesdk.ui.R.string.pesdk_text_title_name,
                        ImageSource.create(ly.img.android.pesdk.ui.R.drawable.imgly_icon_tool_text)
                ),

                //Standard: Overlay
                new ToolItem(
                        "imgly_tool_overlay",
                        ly.img.android.pesdk.ui.R.string.pesdk_overlay_title_name,
                        ImageSource.create(ly.img.android.pesdk.ui.R.drawable.imgly_icon_tool_overlay)
                ),

                //Standard: Frame
                new ToolItem(
                        "imgly_tool_frame",
                        ly.img.android.pesdk.ui.R.string.pesdk_frame_title_name,
                        ImageSource.create(ly.img.android.pesdk.ui.R.drawable.imgly_icon_tool_frame)
                ),

                //Standard: TextDesign
                new ToolItem(
                        "imgly_tool_text_design",
                        ly.img.android.pesdk.ui.R.string.pesdk_textDesign_title_name,
                        ImageSource.create(ly.img.android.pesdk.ui.R.drawable.imgly_icon_tool_text_design)
                ),

                //Standard: Brush
                new ToolItem(
                        "imgly_tool_brush",
                        ly.img.android.pesdk.ui.R.string.pesdk_brush_title_name,
                        ImageSource.create(ly.img.android.pesdk.ui.R.drawable.imgly_icon_tool_brush)
                ),

                //Standard: Focus
                new ToolItem(
                        "imgly_tool_focus",
                        ly.img.android.pesdk.ui.R.string.pesdk_focus_title_name,
                        ImageSource.create(ly.img.android.pesdk.ui.R.drawable.imgly_icon_tool_focus)
                )
        );
    }

    /**
     * Returns true, meaning locked, only when both sources lack the unlock marker. For example, a
     * stored preference equal to Constant.keyUnlock makes sharePref false, so the method returns
     * false whatever the database holds.
     */
    private boolean checkPurchaseInApp() {
        // A placeholder default is used when the preference key is absent; whether that counts as
        // unlocked depends only on its match against Constant.keyUnlock.
        Boolean sharePref = !preferences.getString(Constant.keyUnlockAllThings, "abcd")
                .equalsIgnoreCase(Constant.keyUnlock);
        PurchaseInApp purchaseInApp = new PurchaseRepository(getApplicationContext())
                .getTask(Constant.keyUnlockAllThings);
        // A missing record counts as locked. The null check keeps purchase from being read on a
        // null row.
        Boolean localdb = !(purchaseInApp != null && purchaseInApp.purchase.equalsIgnoreCase(Constant.keyUnlock));
        Log.d("TESTTESTPURCHASE1", sharePref + "");
        Log.d("TESTTESTPURCHASE2", localdb + "");
        Log.d("TESTTESTPURCHASE3", (sharePref && localdb) + "");
        return sharePref && localdb;
    }

    /**
     * Starts the banner and the interstitial load together. Each falls back to its own AdMob unit
     * on error.
     */
    public void initMobileAds() {
        initBannerAds();
        initIterestitialAd();
    }

    private void initBannerAds() {
        // Facebook banner with a fixed 50-unit-high size; it is added to its container before
        // loading starts.
        fbAdView = new com.facebook.ads.AdView(this,
                getResources().getString(videoleap.photo.video.editor.enlight.prequel.R.string.ad_unit_banner_main),
                AdSize.BANNER_HEIGHT_50);

        AdListener fbAdListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // On load error the AdMob banner replaces it in the separate container.
                loadAdmobBannerAds();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                AnalyticsTracker.trackEvent(AnalyticsTracker.SHOW_MAIN_ADS_ID);
            }

            @Override
            public void onAdClicked(Ad ad) {
                AnalyticsTracker.trackEvent(AnalyticsTracker.CLICK_MAIN_ADS_ID);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        fbAdContainer.addView(fbAdView);

        fbAdView.loadAd(
                fbAdView.buildLoadAdConfig()
                        .withAdListener(fbAdListener)
                        .build());
    }

    private void initIterestitialAd() {
        interstitialAd = new com.facebook.ads.InterstitialAd(this,
                getResources().getString(videoleap.photo.video.editor.enlight.prequel.R.string.ad_unit_intersittial_main));

        InterstitialAdListener fbInterstitialListener = new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                createAdmobInterestitial();
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
                AnalyticsTracker.trackEvent(AnalyticsTracker.CLICK_AFTER_EDIT_IMAGE_ADS_ID);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                AnalyticsTracker.trackEvent(AnalyticsTracker.SHOW_AFTER_EDIT_IMAGE_ADS_ID);
            }

            // After the ad closes, a cancelled session only preloads the next ad. Otherwise the
            // stored result opens the saved screen.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (isCancelEditor) {
                    interstitialAd.loadAd();
                } else {
                    openImageSavedActivity(resultURI);
                }
            }
        };

        // The listener is attached through the load config, so callbacks such as onError and
        // onInterstitialDismissed apply to this load.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(fbInterstitialListener)
                        .build());
    }

    /**
     * Hides the Facebook container and shows the AdMob one before inserting a new AdView into it.
     */
    private void loadAdmobBannerAds() {
        fbAdContainer.setVisibility(View.INVISIBLE);
        admobAdsContainerView.setVisibility(View.VISIBLE);
        admobAdsView = new AdView(this);
        admobAdsView.setAdUnitId(getString(videoleap.photo.video.editor.enlight.prequel.R.string.admob_main_banner_id));
        admobAdsContainerView.addView(admobAdsView);
        loadBanner();
    }

    /**
     * The ad size must be set on the AdView before loadAd is called.
     */
    private void loadBanner() {
        AdRequest adRequest =
                new AdRequest.Builder()
                        .addTestDevice("ABCDE0123")
                        .build();
        com.google.android.gms.ads.AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        admobAdsView.setAdSize(adSize);
        // Start loading the ad in the background.
        admobAdsView.loadAd(adRequest);
    }

    /**
     * Converts the screen width from pixels to density-independent units, the width the anchored
     * adaptive banner expects. For example, 1080 px at density 2.625 gives 411.4, truncated to
     * 411.
     */
    private com.google.android.gms.ads.AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        // Get adaptive ad size and return for setting on the ad view.
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Created only when the Facebook interstitial fails, so onSaveClicked sees it as non-null only
     * after that. Loading starts before the listener is set.
     */
    private void createAdmobInterestitial() {
        admobInterstitialAd = new InterstitialAd(this);
        admobInterstitialAd.setAdUnitId(getResources().getString(videoleap.photo.video.editor.enlight.prequel.R.string.admob_interestitial_id));
        admobInterstitialAd.loadAd(new AdRequest.Builder().build());
        admobInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                // Mirrors the Facebook dismissal logic: reload after a cancelled edit, otherwise
                // open the saved screen with resultURI.
                if (isCancelEditor) {
                    admobInterstitialAd.loadAd(new AdRequest.Builder().build());
                } else {
                    openImageSavedActivity(resultURI);
                }
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
                AnalyticsTracker.trackEvent(AnalyticsTracker.LOAD_GOOGLE_INTERESTITIAL_ADS_ID);
            }
        });
    }

}
