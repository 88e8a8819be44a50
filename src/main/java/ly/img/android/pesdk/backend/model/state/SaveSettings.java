package ly.img.android.pesdk.backend.model.state;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.WorkerThread;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ly.img.android.IMGLY;
import ly.img.android.R;
import ly.img.android.opengl.canvas.GlObject;
import ly.img.android.pesdk.annotations.ImglyEvents;
import ly.img.android.pesdk.backend.decoder.ImageFileFormat;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.exif.modes.ExifMode;
import ly.img.android.pesdk.backend.exif.modes.ExifModeCopyAll;
import ly.img.android.pesdk.backend.model.constant.Directory;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.backend.operator.rox.RoxOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxOperator;
import ly.img.android.pesdk.backend.views.GlGround;
import ly.img.android.pesdk.utils.ResourceUtils;
import ly.img.android.pesdk.utils.ThreadUtils;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("WeakerAccess")
public class SaveSettings extends ImglySettings {
  private int jpegQuality = 80;
  private SavePolicy savePolicy = SavePolicy.RETURN_ALWAYS_ONLY_OUTPUT;
  private String outputFolderPath = null;
  private String filePrefix = null;
  private String outputFilePath = null;
  /**
   * Volatile because the render loop in saveResult polls this flag on the GL thread while
   * notifyExportDone clears it from another thread.
   */
  private volatile Boolean isInExportMode = false;
  private int exportFormat = FORMAT.JPEG;
  /**
   * Caches the result of determinedExportFormat. AUTO means it has not yet been resolved.
   */
  private int determinedExportFormat = FORMAT.AUTO;
  private boolean alwaysUseImgLyEncoder = false;
  private OnResultSaved onResultSaved = null;
  private ExifMode exifMode;

  public SaveSettings() {
    this(null);
  }

  /**
   * A null parcel means a fresh instance built with the defaults. Only that path creates the
   * default ExifModeCopyAll.
   */
  protected SaveSettings(final Parcel in) {
    super(in);
    if (in != null) {
      jpegQuality = in.readInt();
      int intSavePolicy = in.readInt();
      // -1 encodes a null policy. The ordinal mapping depends on the enum order, so reordering
      // SavePolicy breaks parcels that have already been written.
      savePolicy = intSavePolicy == -1 ? null : SavePolicy.values()[intSavePolicy];
      exportFormat = in.readInt();
      outputFolderPath = in.readString();
      filePrefix = in.readString();
      outputFilePath = in.readString();
      exifMode = in.readParcelable(ExifMode.class.getClassLoader());
      // Fields must be read in exactly the order writeToParcel writes them.
      alwaysUseImgLyEncoder = in.readByte() != 0;
    } else {
      exifMode = new ExifModeCopyAll();
    }
  }

  @Override
  public void writeToParcel(@NotNull Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeInt(jpegQuality);
    dest.writeInt(savePolicy == null ? -1 : savePolicy.ordinal());
    dest.writeInt(exportFormat);
    dest.writeString(outputFolderPath);
    dest.writeString(filePrefix);
    dest.writeString(outputFilePath);
    dest.writeParcelable(exifMode, flags);
    dest.writeByte(alwaysUseImgLyEncoder ? (byte) 1 : (byte) 0);
  }

  /**
   * Generates a unique output path
   *
   * @return Raw file path, with the extension of the export format, to be used to save the result.
   */
  public String generateOutputFilePath() {
    // Once a path exists it is reused. Later calls return the same base name instead of a new
    // timestamped one, so the export and the result callback agree on the file.
    if (outputFilePath == null) {
      // A frozen instance cannot store a newly generated path, so it must already carry one.
      if (isFrozen()) {
        throw new RuntimeException(
            "Frozen settings has no output file path. Please contact the PhotoEditorSDK Support."
        );
      }

      String folderPath = outputFolderPath == null ?
          Environment.getExternalStoragePublicDirectory(Directory.DCIM.dir).getAbsolutePath() : outputFolderPath;
      String prefix = filePrefix == null ? "img_" : filePrefix;

      File dir = new File(folderPath);
      if (!dir.exists()) {
        //noinspection ResultOfMethodCallIgnored
        dir.mkdirs();
      }
      // There is no extension yet; addExportFileExtension appends it. Uniqueness rests only on the
      // millisecond timestamp, e.g. "/…/DCIM/img_1700000000000".
      outputFilePath = dir.getAbsolutePath() + "/" + prefix + System.currentTimeMillis();
    } else {
      String filename = outputFilePath.substring(outputFilePath.lastIndexOf("/") + 1);
      // Assumes the path contains a '/'. Without one, the computed length becomes -1 and substring
      // throws.
      File dir = new File(outputFilePath.substring(0, outputFilePath.length() - filename.length() - 1));
      if (!dir.exists()) {
        //noinspection ResultOfMethodCallIgnored
        dir.mkdirs();
      }
    }

    return addExportFileExtension(outputFilePath);
  }

  /**
   * Adds the extension to the file path for the {@link #determinedExportFormat() determined export format}
   * and preserves the file name.
   *
   * @param path path to add the required extension to.
   * @return The path with the added extension.
   */
  private String addExportFileExtension(@NonNull String path) {
    String ext;
    // This is a worker-thread call, because resolving the format may read the image source.
    switch (determinedExportFormat()) {
      case FORMAT.VIDEO:
        ext = "mp4";
        break;
      case FORMAT.JPEG:
        ext = "jpg";
        break;
      case FORMAT.PNG:
        ext = "png";
        break;
      default:
        throw new RuntimeException("Can not determined auto export format");
    }

    // Works on the stored outputFilePath field, not on the path parameter, whose value is
    // discarded.
    String filename = outputFilePath.substring(outputFilePath.lastIndexOf("/") + 1);
    File dir = new File(outputFilePath.substring(0, outputFilePath.length() - filename.length() - 1));

    int cutExtLastDot = filename.lastIndexOf(".");
    // Only a suffix of up to 4 characters after the dot counts as an extension. For example,
    // "photo.jpeg" gives 10-5=5 and is stripped, while "my.vacation" gives 11-2=9 and is kept.
    if (filename.length() - cutExtLastDot > 5) {
      cutExtLastDot = -1;
    }
    // Index 0 means a dot-file such as ".hidden". That name is kept whole rather than becoming
    // empty.
    if (cutExtLastDot >= 1) {
      filename = filename.substring(0, cutExtLastDot);
    }

    return dir.getAbsolutePath() + "/" + filename + "." + ext;
  }

  /**
   * Sets the exif mode to be used while saving.
   *
   * @param mode The exif mode to be used while saving
   * @return SaveSettings object for chaining
   */
  @NonNull
  public SaveSettings setExifMode(@NonNull final ExifMode mode) {
    exifMode = mode;

    return this;
  }

  /**
   * @see SaveSettings.FORMAT
   */
  public int getExportFormat() {
    return exportFormat;
  }

  /**
   * @see SaveSettings.FORMAT
   */
  @WorkerThread
  public int determinedExportFormat() {
    int determined = determinedExportFormat;
    int videoFormat = FORMAT.VIDEO;
    LoadState loadState = getStateModel(LoadState.class);
    // A video source always forces the VIDEO format, overriding any format that was set
    // explicitly.
    if (loadState.getSourceType() == LoadState.SourceType.VIDEO) {
      determined = videoFormat;
    }

    if (determined == FORMAT.AUTO) {
      if (exportFormat != FORMAT.AUTO) {
        return exportFormat;
      }
      // Any source that is not an image is treated as video.
      if (loadState.getSourceType() != LoadState.SourceType.IMAGE) {
        determined = videoFormat;
      } else {
        ImageSource imageDecoder = loadState.getImageSource();
        ImageFileFormat imageFormat = ImageFileFormat.UNSUPPORTED;
        if (imageDecoder != null) {
          imageFormat = imageDecoder.getImageFormat();
        }
        // PNG and GIF sources keep transparency by exporting as PNG. Every other source, including
        // an unknown one, becomes JPEG.
        switch (imageFormat) {
          case PNG:
          case GIF:
            determined = FORMAT.PNG;
            break;
          default:
            determined = FORMAT.JPEG;
            break;
        }
      }
    } else {
      // The value written here is overwritten right away at the next assignment. Only that final
      // assignment takes effect.
      determinedExportFormat = exportFormat;
    }

    determinedExportFormat = determined;

    return determined;
  }

  /**
   * @param exportFormat One of the following constants {@link SaveSettings.FORMAT}
   */
  public SaveSettings setExportFormat(int exportFormat) {
    this.exportFormat = exportFormat;
    // Resets the cached result so that the next determinedExportFormat call resolves it again.
    determinedExportFormat = exportFormat;
    return this;
  }

  /**
   * Gets the exif mode to be used while saving
   *
   * @return The current mode
   */
  public ExifMode getExifMode() {
    return exifMode;
  }

  /**
   * Set a unique temporary full path string where the image will be saved to. Setting this value will override the
   * global preference.
   *
   * @param outputFilePath unique temporary full path string to modify image to
   * @return SaveSettings object for chaining
   */
  public SaveSettings setOutputFilePath(@NonNull String outputFilePath) {
    // An explicit file path takes priority over the folder and prefix, so those are cleared.
    filePrefix = null;
    this.outputFilePath = outputFilePath;
    outputFolderPath = null;
    dispatchEvent(Event.OUTPUT_PATH);
    return this;
  }

  /**
   * The quality value for a jpeg file from 0 to 100.
   *
   * @return The quality value for a jpeg file from 0 to 100.
   */
  public int getJpegQuality() {
    return jpegQuality;
  }

  /**
   * Change the quality value for a jpeg file.
   *
   * @param quality A value between 0 and 100. Where 0 means 'small file / very low quality' and 100 means
   *                'big file size / very high quality'.
   * @param alwaysUseImgLyEncoder set true if you want to always use the img.ly encoder.
   * @return SaveSettings object for chaining
   */
  public SaveSettings setJpegQuality(@IntRange(from = 0, to = 100) int quality, boolean alwaysUseImgLyEncoder) {
    jpegQuality = quality;
    this.alwaysUseImgLyEncoder = alwaysUseImgLyEncoder;
    dispatchEvent(Event.JPEG_QUALITY);
    return this;
  }

  /**
   * Change the quality value for a jpeg file.
   *
   * @param quality A value between 0 and 100. Where 0 means 'small file / very low quality' and 100 means
   *                'big file size / very high quality'.
   * @return SaveSettings object for chaining
   */
  public SaveSettings setJpegQuality(@IntRange(from = 0, to = 100) int quality) {
    setJpegQuality(quality, false);
    return this;
  }

  /**
   * This changes the save behavior.
   *
   * @param savePolicy The new behavior to use.
   * @return SaveSettings object for chaining
   */
  public SaveSettings setSavePolicy(SavePolicy savePolicy) {
    this.savePolicy = savePolicy;
    return this;
  }

  /**
   * @param onImageSaved Will be called on the UI-Thread after the image export.
   * @deprecated use instead {@link SaveSettings#saveResult(OnResultSaved)}
   */
  @Deprecated
  public void saveImage(OnImageSaved onImageSaved) {
    saveImage(onImageSaved, null);
  }

  /**
   * Save and render image to output uri.
   *
   * @param onResultSaved will be called when the rendering has been done.
   */
  public void saveResult(OnResultSaved onResultSaved) {
    saveResult(onResultSaved, null);
  }

  /**
   * Ends the export mode and calls the result callback, if one is set, on the main thread.
   * See {@link SaveSettings#isInExportMode()}
   */
  public void notifyExportDone() {
    // A callback is stored only on the preview path of saveResult. The headless path clears it and
    // reports its result itself.
    if (onResultSaved != null) {
      final LoadSettings loadSettings = getStateModel(LoadSettings.class);
      final Uri inputPath = loadSettings.getSource();
      final Uri outputPath = Uri.fromFile(new File(generateOutputFilePath()));
      final StateHandler finalStateHandler = getSettingsHandler();
      ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
        @Override
        public void run() {
          onResultSaved.resultSaved(finalStateHandler, inputPath, outputPath);
        }
      });
    }
    // Clearing this ends the render loop in the headless saveResult.
    isInExportMode = false;
    dispatchEvent(Event.EXPORT_DONE);
  }


  /**
   * @param onImageSaved                Will be called on the UI-Thread after the image export.
   * @param onImageSaveProgressCallback Will be called on the UI-Thread if the export runs in background. The callback can then be
   *                                    used to show the current progress.
   */
  public void saveImage(OnImageSaved onImageSaved,
                        @Nullable final ProgressState.OnImageSaveProgress onImageSaveProgressCallback) {

    ProgressState.OnResultSaveProgress onResultSaveProgressCallback = onImageSaveProgressCallback != null
        ? onImageSaveProgressCallback::onImageSaveProgress : null;

    saveResult(onImageSaved::imageSaved, onResultSaveProgressCallback);
  }

  /**
   * Save and render image to output uri.
   * <p>
   * See {@link #saveResult(Context, OnResultSaved, ProgressState.OnResultSaveProgress)} in instead.
   *
   * @param onResultSaved        will be called when the rendering has been done.
   * @param onResultSaveProgress Will be called on the UI-Thread if the export runs in background. The callback can then be
   *                             used to show the current progress. Please check {@link ProgressState.OnResultSaveProgress} for more information.
   */
  @Deprecated
  public void saveResult(OnResultSaved onResultSaved, ProgressState.OnResultSaveProgress onResultSaveProgress) {
    saveResult(IMGLY.getAppContext(), onResultSaved, onResultSaveProgress);
  }

  /**
   * Save and render image to output uri.
   *
   * @param appContext           context used to create a state handler when the export runs without a preview
   * @param onResultSaved        will be called when the rendering has been done.
   * @param onResultSaveProgress Will be called on the UI-Thread if the export runs in background. The callback can then be
   *                             used to show the current progress. Please check {@link ProgressState.OnResultSaveProgress} for more information.
   */
  public void saveResult(final Context appContext,
                         final OnResultSaved onResultSaved,
                         final ProgressState.OnResultSaveProgress onResultSaveProgress) {
    // Export mode is set before rendering starts. The headless loop keeps rendering until
    // notifyExportDone clears the flag.
    isInExportMode = true;
    dispatchEvent(Event.EXPORT_START);

    EditorShowState editorShowState = getStateModel(EditorShowState.class);
    GlGround preview = editorShowState.getCurrentPreviewDisplay();
    // The output path is fixed now, before rendering, so the renderer and the callback use the
    // same file.
    generateOutputFilePath();

    if (preview != null) {
      this.onResultSaved = onResultSaved;
      if (onResultSaveProgress != null) {
        getStateModel(ProgressState.class).setOnResultSaveProgressCallback(onResultSaveProgress);
      }
      // The preview renders the export on its GL thread; the result comes back through notifyExportDone.
      dispatchEvent(Event.EXPORT_START_IN_BACKGROUND);
      preview.startExport();
    } else {
      this.onResultSaved = null;
      // This lock is held across the asynchronous GL work and is released in the main-thread
      // runnable after the callback, or earlier if the GL work throws.
      ThreadUtils.acquireGlRender();
      final SaveSettings settings = this;
      GlObject.runWithGlContext(() -> {
        try {
          StateHandler stateHandler = settings.getSettingsHandler();
          if (stateHandler == null) {
            SettingsList settingsList = (SettingsList) settings.getSettingsHolder();
            stateHandler = new StateHandler(appContext, settingsList);
            stateHandler.getStateModel(LoadState.class).loadSourceInfo();
            // A headless handler has no view. A nominal 1000x1000 preview gives the operators a size
            // to work with.
            stateHandler.getStateModel(EditorShowState.class).setPreviewSize(0, 0, 1000, 1000);
          }

          RoxOperator roxOperator = new RoxOperator(stateHandler, true);
          roxOperator.setExportOperations(settings.getExportOperatorClasses());
          if (onResultSaveProgress != null) {
            stateHandler.getStateModel(ProgressState.class).setOnResultSaveProgressCallback(onResultSaveProgress);
          }

          stateHandler.getStateModel(ProgressState.class).notifyExportStart();

          // Renders at least once and repeats while export mode is on, which is cleared by
          // notifyExportDone.
          do {
            roxOperator.render(false);
          } while (isInExportMode);

          final LoadSettings loadSettings = stateHandler.getStateModel(LoadSettings.class);
          final SaveSettings saveSettings = stateHandler.getStateModel(SaveSettings.class);

          final Uri inputPath = loadSettings.getSource();
          final Uri outputPath = Uri.fromFile(new File(saveSettings.generateOutputFilePath()));
          final StateHandler finalStateHandler = stateHandler;
          ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
            @Override
            public void run() {
              // Here onResultSaved is the parameter, not the field. This branch sets the field to
              // null, so notifyExportDone does not report the result a second time.
              try {
                onResultSaved.resultSaved(finalStateHandler, inputPath, outputPath);
              } finally {
                ThreadUtils.saveReleaseGlRender();
              }
            }
          });
        } catch (RuntimeException | Error e) {
          ThreadUtils.saveReleaseGlRender();
          throw e;
        }
      });
    }
  }

  public Class<? extends RoxOperation>[] getExportOperatorClasses() {
    return ResourceUtils.recursiveClassArrayLoad(R.array.imgly_operator_export_stack, RoxOperation.class);
  }

  public boolean isAlwaysUseImgLyEncoder() {
    return alwaysUseImgLyEncoder;
  }

  /**
   * This returns the logic save policy of the image.
   *
   * @return The current save policy
   */
  public SavePolicy getSavePolicy() {
    LoadSettings loadSettings = getStateModel(LoadSettings.class);
    // A delete-protected source upgrades a RETURN policy to its matching KEEP policy. The upgrade
    // is written back into the field and persists.
    if (loadSettings.isDeleteProtectedSource()) {
      switch (savePolicy) {
        case RETURN_ALWAYS_ONLY_OUTPUT:
          savePolicy = SavePolicy.KEEP_SOURCE_AND_CREATE_ALWAYS_OUTPUT;
          break;
        case RETURN_SOURCE_OR_CREATE_OUTPUT_IF_NECESSARY:
          savePolicy = SavePolicy.KEEP_SOURCE_AND_CREATE_OUTPUT_IF_NECESSARY;
          break;
        case KEEP_SOURCE_AND_CREATE_ALWAYS_OUTPUT:
        case KEEP_SOURCE_AND_CREATE_OUTPUT_IF_NECESSARY:
        default:
          break;
      }
    }
    return savePolicy;
  }

  /**
   * Sets the path where the edited image will be saved, overriding the default location (inside DCIM directory).
   *
   * @param outputFolderPath path to the folder into which the edited image will be saved
   */
  @NonNull
  public SaveSettings setExportDir(String outputFolderPath) {
    outputFilePath = null;
    this.outputFolderPath = outputFolderPath;
    dispatchEvent(Event.OUTPUT_PATH);
    return this;
  }

  /**
   * Sets the directory where the edited image will be saved, overriding the default location (inside DCIM directory).
   *
   * @param environmentDirectory one of the values of {@link Directory.EnvironmentDir}
   * @param subPath              path inside the environment directory into which the edited image will be saved
   */
  @NonNull
  public SaveSettings setExportDir(@NonNull Directory.EnvironmentDir environmentDirectory,
                                   @NonNull String subPath) {
    File directory = new File(Environment.getExternalStoragePublicDirectory(environmentDirectory.dir), subPath);
    outputFilePath = null;
    outputFolderPath = directory.getAbsolutePath();
    dispatchEvent(Event.OUTPUT_PATH);
    return this;
  }

  /**
   * Sets the directory where the edited image will be saved, overriding the default location (inside DCIM directory).
   *
   * @param environmentDirectory one of the values of {@link Directory.EnvironmentDirApi19}
   * @param subPath              path inside the environment directory into which the edited image will be saved
   */
  @NonNull
  @RequiresApi(Build.VERSION_CODES.KITKAT)
  public SaveSettings setExportDir(@NonNull Directory.EnvironmentDirApi19 environmentDirectory,
                                   @NonNull String subPath) {
    return setExportDir((Directory.EnvironmentDir) environmentDirectory, subPath);
  }

  /**
   * Sets the export prefix
   */
  public SaveSettings setExportPrefix(String filePrefix) {
    this.filePrefix = filePrefix;
    outputFilePath = null;
    dispatchEvent(Event.OUTPUT_PATH);
    return this;
  }

  /**
   * Marks the export as started in background.
   * <p>
   * When your background export is done you should notify the {@link SaveSettings} with
   * {@link #notifyExportDone()}.
   */
  public void notifyExportStartedInBackground() {
    isInExportMode = true;
    dispatchEvent(Event.EXPORT_START);
    dispatchEvent(Event.EXPORT_START_IN_BACKGROUND);
  }

  /**
   * @return true If a render thread is running.
   */
  public boolean isInExportMode() {
    return isInExportMode;
  }

  /**
   * Non-short-circuit '|' makes every hasModelNonDefaultValue call run. The models are looked up
   * by class name string.
   */
  public boolean hasOperations(boolean ignoreTrim) {
    boolean hasOperation =
        hasModelNonDefaultValue("ly.img.android.pesdk.backend.model.state.TransformSettings") |
            hasModelNonDefaultValue("ly.img.android.pesdk.backend.model.state.FilterSettings") |
            hasModelNonDefaultValue("ly.img.android.pesdk.backend.model.state.FocusSettings") |
            hasModelNonDefaultValue("ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings");

    if (!ignoreTrim) {
      hasOperation |= hasModelNonDefaultValue("ly.img.android.pesdk.backend.model.state.TrimSettings");
    }

    hasOperation |= hasModelNonDefaultValue(LayerListSettings.class);

    return hasOperation;
  }

  /**
   * @return true if an export is necessary. Its depending on the savePolicy and the set export operations.
   */
  public boolean isExportNecessary() {
    // Reads the raw field rather than getSavePolicy(), so the delete-protection upgrade is not
    // applied here. The result is the same either way.
    switch (savePolicy) {
      case RETURN_ALWAYS_ONLY_OUTPUT:
      case KEEP_SOURCE_AND_CREATE_ALWAYS_OUTPUT:
        return true;

      case RETURN_SOURCE_OR_CREATE_OUTPUT_IF_NECESSARY:
      case KEEP_SOURCE_AND_CREATE_OUTPUT_IF_NECESSARY:
        return hasOperations(false);

      case RENDER_NOTHING_RETURN_SOURCE_AND_SETTINGS_LIST:
        return false;

      default:
        // A null savePolicy, for example from a parcel that held -1, throws a NullPointerException
        // in the switch before reaching this branch.
        throw new RuntimeException("Unsupported save policy");
    }
  }

  /**
   * These are all events which will be sent when a {@link SaveSettings} is changing.
   */
  @ImglyEvents
  public static final class Event {
    private static final String CLASS = "EditorSaveSettings.";

    /**
     * Fired when the {@link SaveSettings#setJpegQuality(int)} is called
     */
    public static final String JPEG_QUALITY = CLASS + "JPEG_QUALITY";
    /**
     * Fired when the output path is changed
     */
    public static final String OUTPUT_PATH = CLASS + "OUTPUT_PATH";
    /**
     * Fired when the output size changes
     */
    public static final String CHANGE_SIZE = CLASS + "CHANGE_SIZE";

    /**
     * Fired when a export is starting
     */
    public static final String EXPORT_START = CLASS + "EXPORT_START";

    /**
     * Fired when a export will start in background, in background that means we can not wait for it to finish.
     *
     * @see #EXPORT_DONE
     */
    public static final String EXPORT_START_IN_BACKGROUND = CLASS + "EXPORT_START_IN_BACKGROUND";

    /**
     * Fired when a entire export has done.
     */
    public static final String EXPORT_DONE = CLASS + "EXPORT_DONE";
  }

  /**
   * Listener for a successful image save. This callback called on the UI-thread.
   * You can modify UI and must not allocate the UI-Thread.
   *
   * @deprecated use {@link SaveSettings.OnResultSaved} instead
   */
  @SuppressWarnings({"JavaDoc", "deprecation"})
  @Deprecated
  public interface OnImageSaved {
    /**
     * If a image has been saved to the hard drive, this is called.
     *
     * @param stateHandler  A state handler. (Don't modify!)
     * @param originalPath  The original input path of the image.
     * @param outputFileUri The ouputPath of the generated image. The image is always located to the local hard drive.
     */
    void imageSaved(StateHandler stateHandler, Uri originalPath, Uri outputFileUri);
  }

  /**
   * Listener for a successful image save. This callback called on the UI-thread.
   * You can modify UI and must not allocate the UI-Thread.
   */
  public interface OnResultSaved {
    /**
     * If a image has been saved to the hard drive, this is called.
     *
     * @param stateHandler  A state handler. (Don't modify!)
     * @param originalPath  The original input path of the image.
     * @param outputFileUri The ouputPath of the generated image. The image is always located to the local hard drive.
     */
    void resultSaved(StateHandler stateHandler, Uri originalPath, Uri outputFileUri);
  }

  @SuppressWarnings("unused")
  @Retention(RetentionPolicy.SOURCE)
  public @interface FORMAT {
    int AUTO = 0;
    int JPEG = 1;
    int PNG = 2;
    int VIDEO = 3;
  }

  /**
   * Represent a logic save policy of the image.
   */
  @SuppressWarnings("JavaDoc")
  public enum SavePolicy {
    /**
     * Return always the image in the specified output path.
     */
    RETURN_ALWAYS_ONLY_OUTPUT,

    /**
     * Return the image in the specified output path or the source image if there was no changes.
     */
    RETURN_SOURCE_OR_CREATE_OUTPUT_IF_NECESSARY,

    /**
     * Keep the source image always untouched and save the image always in the specified output path.
     */
    KEEP_SOURCE_AND_CREATE_ALWAYS_OUTPUT,

    /**
     * Keep the source image always untouched and save only when necessary in the specified output path.
     */
    KEEP_SOURCE_AND_CREATE_OUTPUT_IF_NECESSARY,
    /**
     * Will not render any image modification. You will get the UI where you can create your settings and at the end you
     * will get the source and the settings list. With the settings list you can render what ever you want.
     */
    RENDER_NOTHING_RETURN_SOURCE_AND_SETTINGS_LIST,
  }

  public static final Parcelable.Creator<SaveSettings> CREATOR = new Parcelable.Creator<SaveSettings>() {
    @Override
    public SaveSettings createFromParcel(Parcel source) {
      return new SaveSettings(source);
    }

    @Override
    public SaveSettings[] newArray(int size) {
      return new SaveSettings[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public boolean hasNonDefaults() {
    // Always false, so these settings never count as a user modification in hasOperations-style
    // checks.
    return false;
  }
}
