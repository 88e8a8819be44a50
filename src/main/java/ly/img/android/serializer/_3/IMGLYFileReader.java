/*
 * Reads a saved editor state from JSON with Jackson and writes it into the settings models of a
 * SettingsHolderInterface. Each public readJson overload turns its input into a PESDKFile and
 * passes it to parseFile. parseFile stores the file and its version, optionally replaces the load
 * source, reads the source size, then runs the asset, transform/orientation, adjustment, filter,
 * layer and focus steps in that fixed order. The transform step must run before the layer and
 * focus steps, because it fills the shared crop fields that map crop-relative positions into
 * image-relative ones and scale stored sizes. Most steps catch NoClassDefFoundError and carry on,
 * so a step whose classes cannot be loaded is skipped while later steps still run.
 */
package ly.img.android.serializer._3;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.util.List;

import ly.img.android.Feature;
import ly.img.android.pesdk.backend.brush.models.Brush;
import ly.img.android.pesdk.backend.brush.models.PaintChunk;
import ly.img.android.pesdk.backend.brush.models.Painting;
import ly.img.android.pesdk.backend.filter.FilterAsset;
import ly.img.android.pesdk.backend.model.chunk.MultiRect;
import ly.img.android.pesdk.backend.model.chunk.RelativeRectFast;
import ly.img.android.pesdk.backend.model.chunk.Transformation;
import ly.img.android.pesdk.backend.model.config.BlendModeAsset;
import ly.img.android.pesdk.backend.model.config.CropAspectAsset;
import ly.img.android.pesdk.backend.model.config.FontAsset;
import ly.img.android.pesdk.backend.model.config.FrameAsset;
import ly.img.android.pesdk.backend.model.config.ImageStickerAsset;
import ly.img.android.pesdk.backend.model.config.OverlayAsset;
import ly.img.android.pesdk.backend.model.config.SemVersion;
import ly.img.android.pesdk.backend.model.config.TextStickerConfig;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.BrushSettings;
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings;
import ly.img.android.pesdk.backend.model.state.FilterSettings;
import ly.img.android.pesdk.backend.model.state.FocusSettings;
import ly.img.android.pesdk.backend.model.state.FrameSettings;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.LoadSettings;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.OverlaySettings;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings;
import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings;
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;
import ly.img.android.pesdk.backend.text_design.layout.TextDesign;
import ly.img.android.pesdk.ui.model.state.UiConfigSticker;
import ly.img.android.pesdk.ui.panels.item.ImageStickerItem;
import ly.img.android.pesdk.utils.DataSourceArrayList;
import ly.img.android.pesdk.utils.UriHelper;
import ly.img.android.serializer._3._0._0.PESDKFile;
import ly.img.android.serializer._3._0._0.PESDKFileAdjustments;
import ly.img.android.serializer._3._0._0.PESDKFileAdjustmentsOperation;
import ly.img.android.serializer._3._0._0.PESDKFileAdjustmentsOptions;
import ly.img.android.serializer._3._0._0.PESDKFileAssetLibrary;
import ly.img.android.serializer._3._0._0.PESDKFileAssets;
import ly.img.android.serializer._3._0._0.PESDKFileBrushFace;
import ly.img.android.serializer._3._0._0.PESDKFileBrushOptions;
import ly.img.android.serializer._3._0._0.PESDKFileBrushSprite;
import ly.img.android.serializer._3._0._0.PESDKFileFilterOperation;
import ly.img.android.serializer._3._0._0.PESDKFileFilterOptions;
import ly.img.android.serializer._3._0._0.PESDKFileFocusOperation;
import ly.img.android.serializer._3._0._0.PESDKFileFocusOptions;
import ly.img.android.serializer._3._0._0.PESDKFileFrameSprite;
import ly.img.android.serializer._3._0._0.PESDKFileFrameSpriteOptions;
import ly.img.android.serializer._3._0._0.PESDKFileGaussianFocus;
import ly.img.android.serializer._3._0._0.PESDKFileGaussianFocusOptions;
import ly.img.android.serializer._3._0._0.PESDKFileLinearFocus;
import ly.img.android.serializer._3._0._0.PESDKFileLinearFocusOptions;
import ly.img.android.serializer._3._0._0.PESDKFileMirroredFocus;
import ly.img.android.serializer._3._0._0.PESDKFileMirroredFocusOptions;
import ly.img.android.serializer._3._0._0.PESDKFileOrientationOperation;
import ly.img.android.serializer._3._0._0.PESDKFileOverlaySprite;
import ly.img.android.serializer._3._0._0.PESDKFileOverlaySpriteOptions;
import ly.img.android.serializer._3._0._0.PESDKFilePath;
import ly.img.android.serializer._3._0._0.PESDKFileRadialFocus;
import ly.img.android.serializer._3._0._0.PESDKFileRadialFocusOptions;
import ly.img.android.serializer._3._0._0.PESDKFileSprite;
import ly.img.android.serializer._3._0._0.PESDKFileSpriteOperation;
import ly.img.android.serializer._3._0._0.PESDKFileSpriteOptions;
import ly.img.android.serializer._3._0._0.PESDKFileStickerAsset;
import ly.img.android.serializer._3._0._0.PESDKFileStickerSprite;
import ly.img.android.serializer._3._0._0.PESDKFileStickerSpriteOptions;
import ly.img.android.serializer._3._0._0.PESDKFileTextDesignSprite;
import ly.img.android.serializer._3._0._0.PESDKFileTextDesignSpriteOptions;
import ly.img.android.serializer._3._0._0.PESDKFileTextSprite;
import ly.img.android.serializer._3._0._0.PESDKFileTextSpriteOptions;
import ly.img.android.serializer._3._0._0.PESDKFileTransformOperation;
import ly.img.android.serializer._3._0._0.PESDKFileTransformOptions;
import ly.img.android.serializer._3._0._0.PESDKFileVector;

/**
 * Reads a serialized editor state in the PESDK file format and applies it to the given settings.
 */
public class IMGLYFileReader {


    /**
     * Index of the x value in the interleaved x,y float arrays handled below.
     */
    private static final int X = 0;
    /**
     * Index of the y value in the same interleaved arrays.
     */
    private static final int Y = 1;
    /**
     * Every parse step asks this holder for the settings model it writes to, so all results end up
     * in the models this holder returns.
     */
    private SettingsHolderInterface settingsList;
    /**
     * Fetched once in the constructor; used for every asset lookup by identifier, mostly together
     * with semVersion.
     */
    private AssetConfig config;
    /**
     * Set by parseFile before any parse step runs; every step reads its operation from here, so
     * none may be called earlier.
     */
    private PESDKFile file;
    /**
     * Source aspect from MultiRect.calculateAspect, set in loadImageInfo. Relative x values are
     * multiplied by it before angles, lengths or rotations are computed, so both axes share one
     * unit, then divided by it again where needed.
     */
    private double imageAspect = 1;
    /**
     * Source bounds in pixels, from (0, 0) to the source width and height; its sides turn the
     * relative crop rectangle into absolute sizes.
     */
    private MultiRect imageRect;
    /**
     * Total crop rotation in degrees, the orientation rotation plus the free offset rotation,
     * negated at the end of the transform step when the crop is horizontally flipped;
     * toImageDegrees subtracts or adds it.
     */
    private float cropRotationValue = 0;
    /**
     * Factor applied to sizes, radii, intensities and widths stored relative to the crop, turning
     * them into image-relative values; it stays 1 until the transform step sets it.
     */
    private double cropScaleValue = 1;
    /**
     * Whether the crop ends up mirrored horizontally after vertical flips have been folded into a
     * horizontal flip plus 180 degrees; text, text design and sticker layers XOR it with their own
     * horizontal flip.
     */
    private boolean cropIsHorizontalFlipped = false;
    /**
     * Maps relative crop coordinates in 0..1 to relative image coordinates; it is rebuilt from
     * scratch at the end of the transform step, and positions in brushes, stickers, texts and
     * focus are mapped through it.
     */
    private Transformation cropToImageCordMatrix = Transformation.permanent();
    /**
     * Version parsed from the file; passed to the versioned asset lookups so identifiers resolve
     * against the version that wrote the file.
     */
    private SemVersion semVersion = null;
    /**
     * Largest gap allowed between the crop's width/height ratio and a preset aspect for the preset
     * to match. With a ratio of 1.333, a preset of 1.3333 matches; with 1.35, the gap is about
     * 0.017 and it does not.
     */
    final float tolerance = 0.01f;

    /**
     * Only caches the holder and its AssetConfig; nothing is read until one of the readJson
     * methods is called.
     */
    public IMGLYFileReader(SettingsHolderInterface settingsList) {
        this.settingsList = settingsList;
        config = settingsList.getSettingsModel(AssetConfig.class);
    }

    /**
     * Reads the current source size from LoadState and stores it as imageRect and imageAspect.
     * parseFile calls it after any embedded image has been set as the source and before the
     * transform step, which needs both values.
     */
    private void loadImageInfo() {
        LoadSettings loadSettings = settingsList.getSettingsModel(LoadSettings.class);
        LoadState loadState = loadSettings.getStateModel(LoadState.class);
        // Source info is loaded first; the size read on the next line comes from this state.
        loadState.loadSourceInfo();

        imageRect = MultiRect.obtain(0, 0, loadState.getSourceSize().width, loadState.getSourceSize().height);
        imageAspect = imageRect.calculateAspect();
    }

    /**
     * Copies each adjustment present in the file into ColorAdjustmentSettings. A null value leaves
     * that setting untouched. Gamma, shadows and contrast are rescaled, and every other value is
     * copied as it is.
     */
    private void parseAdjustments() {
        try {
            PESDKFileAdjustmentsOperation feature = file.getOperation(PESDKFileAdjustmentsOperation.class);

            if (feature != null) {
                PESDKFileAdjustmentsOptions options = feature.getOptions();
                if (options != null) {
                    final ColorAdjustmentSettings colorAdjustmentSettings = settingsList.getSettingsModel(ColorAdjustmentSettings.class);

                    if (options.getGamma() != null) {
                        float gamma = options.getGamma().floatValue();
                        // Positive gamma is kept and negative gamma is halved, then 1 is added:
                        // 0.4 becomes 1.4, -0.6 becomes -0.3 and then 0.7, and 0 becomes 1.
                        gamma = gamma > 0 ? gamma : gamma * 0.5f;
                        gamma += 1;
                        colorAdjustmentSettings.setGamma(gamma);
                    }

                    if (options.getWhites() != null) {
                        colorAdjustmentSettings.setWhites(options.getWhites().floatValue());
                    }
                    if (options.getBlacks() != null) {
                        colorAdjustmentSettings.setBlacks(options.getBlacks().floatValue());
                    }
                    if (options.getTemperature() != null) {
                        colorAdjustmentSettings.setTemperature(options.getTemperature().floatValue());
                    }
                    if (options.getClarity() != null) {
                        colorAdjustmentSettings.setClarity(options.getClarity().floatValue());
                    }
                    if (options.getShadows() != null) {
                        // Shadows are doubled on the way in, so 0.25 in the file becomes 0.5.
                        colorAdjustmentSettings.setShadow(options.getShadows().floatValue() * 2);
                    }
                    if (options.getContrast() != null) {
                        float contrast = options.getContrast().floatValue();
                        // Only positive contrast is doubled: 0.3 becomes 0.6, while -0.3 stays
                        // -0.3.
                        contrast = contrast > 0 ? contrast * 2 : contrast;
                        colorAdjustmentSettings.setContrast(contrast);
                    }
                    if (options.getExposure() != null) {
                        colorAdjustmentSettings.setExposure(options.getExposure().floatValue());
                    }
                    if (options.getHighlights() != null) {
                        colorAdjustmentSettings.setHighlight(options.getHighlights().floatValue());
                    }
                    if (options.getSaturation() != null) {
                        colorAdjustmentSettings.setSaturation(options.getSaturation().floatValue());
                    }
                    if (options.getBrightness() != null) {
                        colorAdjustmentSettings.setBrightness(options.getBrightness().floatValue());
                    }
                    if (options.getSharpness() != null) {
                        colorAdjustmentSettings.setSharpness(options.getSharpness().floatValue());
                    }
                }
            }
        } catch (NoClassDefFoundError ignored) {
            // The error is printed and swallowed, so a missing class skips only the adjustments
            // and parseFile goes on with the filter step.
            ignored.printStackTrace();
        }
    }

    /**
     * Only runs when the holder has Feature.ALLOW_CUSTOM_ASSET. It turns each embedded sticker
     * with raster data into a temporary ImageStickerAsset, registers it in AssetConfig and then
     * adds it to the personal sticker list in the UI config. parseFile runs it before parseLayer,
     * so sticker layers can find these stickers by identifier.
     */
    private void parseAssets() {
        if (settingsList.hasFeature(Feature.ALLOW_CUSTOM_ASSET)) {
            AssetConfig assetConfig = settingsList.getSettingsModel(AssetConfig.class);
            PESDKFileAssetLibrary assetLibrary = file.getAssetLibrary();
            // Each level of the asset library may be missing; any null level ends the step without
            // changes.
            if (assetLibrary != null) {
                PESDKFileAssets pdfAssets = assetLibrary.getAssets();
                if (pdfAssets != null) {
                    List<PESDKFileStickerAsset> stickerAssets = pdfAssets.getStickerAssets();

                    if (stickerAssets != null) {
                        List<ImageStickerAsset> temporaryStickerAsset = new DataSourceArrayList<>();

                        for (PESDKFileStickerAsset pdfAssets1 : stickerAssets) {
                            // Sticker entries without raster data are skipped and never
                            // registered.
                            if (pdfAssets1.getRaster() != null) {
                                ImageStickerAsset temporaryStickerAssetFull = ImageStickerAsset.createTemporaryStickerAsset(pdfAssets1.getIdentifier(), pdfAssets1.getRaster().getData());
                                temporaryStickerAsset.add(temporaryStickerAssetFull);

                                // Registering here, before layers are parsed, lets
                                // readStickerSprite later resolve the same identifier.
                                assetConfig.addAsset(temporaryStickerAssetFull);
                            }
                        }

                        // UI entries are added only after all assets are registered. If
                        // UiConfigSticker cannot be loaded, the error is swallowed without
                        // printing, and the assets stay registered but get no UI entries.
                        try {
                            UiConfigSticker uiConfigSticker = settingsList.getSettingsModel(UiConfigSticker.class);
                            for (ImageStickerAsset imageStickerAsset : temporaryStickerAsset) {
                                uiConfigSticker.addToPersonalStickerList(ImageStickerItem.createFromAsset(imageStickerAsset));
                            }
                        } catch (NoClassDefFoundError ignored) {
                        }

                    }
                }
            }
        }
    }

    /**
     * Stores the file, then runs every step in an order that matters: the source must be set
     * before its size is read, the size before the transform, custom assets before layers, and the
     * transform before layers and focus, which read the crop fields it fills.
     */
    private void parseFile(PESDKFile file, Boolean includeSrcImage) throws Throwable {
        this.file = file;
        // Parsed once here; every versioned asset lookup below passes this value.
        semVersion = SemVersion.parse(file.getVersion());

        // includeSrcImage is unboxed here, so a null Boolean throws a NullPointerException before
        // anything is parsed.
        if (includeSrcImage) {
            // The embedded image is a base64 string; when present it is turned into a URI and
            // becomes the new load source, and loadImageInfo then reads its size.
            String image = file.getImage().getData();
            if (image != null) {
                LoadSettings loadSettings = settingsList.getSettingsModel(LoadSettings.class);
                loadSettings.setSource(UriHelper.createFromBase64String(image));
            }
        }

        loadImageInfo();
        parseAssets();
        parseTransformationAndOrientation();
        parseAdjustments();
        parseFilter();
        parseLayer();
        parseFocus();
    }

    /**
     * Looks up the filter by identifier and version and sets it if found. An unknown identifier
     * leaves the current filter in place, but the intensity is still written.
     */
    private void parseFilter() {
        try {
            PESDKFileFilterOperation feature = file.getOperation(PESDKFileFilterOperation.class);

            if (feature != null) {
                PESDKFileFilterOptions options = feature.getOptions();

                if (options != null) {
                    String filterIdentifier = options.getIdentifier();
                    FilterAsset filterAsset = config.getAssetMap(FilterAsset.class).get(filterIdentifier, semVersion);
                    FilterSettings filterSettings = settingsList.getSettingsModel(FilterSettings.class);

                    if (filterAsset != null) {
                        filterSettings.setFilter(filterAsset);
                    }

                    // Intensity is written whether or not the filter was found.
                    filterSettings.setIntensity(options.getIntensity().floatValue());
                }
            }
        } catch (NoClassDefFoundError ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Sends the focus options to the one parser that matches the kind reported by oneOf; if there
     * are no options, focus settings stay unchanged.
     */
    private void parseFocus() {
        try {
            PESDKFileFocusOperation feature = file.getOperation(PESDKFileFocusOperation.class);

            if (feature != null) {
                PESDKFileFocusOptions options = feature.getOptions();
                if (options != null) {
                    switch (options.oneOf()) {
                        case MIRRORED:
                            parseMirroredFocus((PESDKFileMirroredFocus) options.getValue());
                            break;
                        case RADIAL:
                            parseRadialFocus((PESDKFileRadialFocus) options.getValue());
                            break;
                        case LINEAR:
                            parseLinearFocus((PESDKFileLinearFocus) options.getValue());
                            break;
                        case GAUSSIAN:
                            parseGaussianFocus((PESDKFileGaussianFocus) options.getValue());
                            break;
                    }
                }
            }
        } catch (NoClassDefFoundError ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Sets Gaussian focus mode with intensity equal to the blur radius times 20, so 0.5 becomes
     * 10. Unlike the linear and mirrored cases, the crop scale is not applied.
     */
    private void parseGaussianFocus(PESDKFileGaussianFocus gaussian) {
        try {
            PESDKFileGaussianFocusOptions options = gaussian.getOptions();
            if (options != null) {
                FocusSettings focusSettings = settingsList.getSettingsModel(FocusSettings.class);
                focusSettings.setFocusMode(FocusSettings.MODE.GAUSSIAN);
                focusSettings.setIntensity(options.getBlurRadius().floatValue() * 20f);
            }
        } catch (NoClassDefFoundError ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Turns each sprite into a layer setting and adds the non-null results to LayerListSettings in
     * file order. Brush, frame and overlay return their shared settings model, while text, text
     * design and sticker create a new layer object for each sprite.
     */
    private void parseLayer() {
        try {
            PESDKFileSpriteOperation feature = file.getOperation(PESDKFileSpriteOperation.class);
            if (feature != null) {
                PESDKFileSpriteOptions options = feature.getOptions();
                if (options != null) {
                    LayerListSettings layerListSettings = settingsList.getSettingsModel(LayerListSettings.class);
                    for (PESDKFileSprite layer : options.getSprites()) {
                        // Null entries in the sprite list are skipped rather than ending the loop.
                        if (layer == null) {
                            continue;
                        }
                        LayerListSettings.LayerSettings value = null;
                        // Each sprite has its own catch, so a class that cannot be loaded drops
                        // only that sprite and the loop goes on with the next one.
                        try {
                            switch (layer.oneOf()) {
                                case TEXT:
                                    value = readTextSprite((PESDKFileTextSprite) layer.getValue());
                                    break;
                                case BRUSH:
                                    value = readBrushSprite((PESDKFileBrushSprite) layer.getValue());
                                    break;
                                case FRAME:
                                    value = readFrameSprite((PESDKFileFrameSprite) layer.getValue());
                                    break;
                                case OVERLAY:
                                    value = readOverlaySprite((PESDKFileOverlaySprite) layer.getValue());
                                    break;
                                case STICKER:
                                    value = readStickerSprite((PESDKFileStickerSprite) layer.getValue());
                                    break;
                                case TEXT_DESIGN:
                                    value = readTextDesignSprite((PESDKFileTextDesignSprite) layer.getValue());
                                    break;
                            }
                            // Readers return null when options or the needed asset are missing;
                            // such sprites add no layer.
                            if (value != null) {
                                layerListSettings.addLayer(value);
                            }
                        } catch (NoClassDefFoundError ignored) {
                            ignored.printStackTrace();
                        }
                    }
                }
            }
        } catch (NoClassDefFoundError ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Builds a linear focus: start and end are mapped into image coordinates and the band is
     * placed at the start point. Its angle is the start-to-end direction plus 90 degrees; the
     * inner size is half the start-to-end length and the outer size the full length, both times
     * the crop scale.
     */
    private void parseLinearFocus(PESDKFileLinearFocus linear) {
        try {
            PESDKFileLinearFocusOptions options = linear.getOptions();
            if (options == null) {
                return;
            }

            float[] startPoint = options.getStart().getValue();
            float[] endPoint = options.getEnd().getValue();

            // Start and end are mapped through the crop matrix, and the mapped values are read
            // back from the same arrays.
            cropToImageCordMatrix.mapPoints(startPoint);
            cropToImageCordMatrix.mapPoints(endPoint);


            // x differences are multiplied by the aspect so both axes use the same unit. Example
            // with aspect 1 and identity mapping: start (0.5, 0.2) and end (0.5, 0.8) give dx 0
            // and dy 0.6, an angle of 90 + 90 = 180 and a length of 0.6, so the sizes are 0.3 and
            // 0.6 times the crop scale.
            double dx = endPoint[X] * imageAspect - startPoint[X] * imageAspect;
            double dy = endPoint[Y] - startPoint[Y];

            // angle of the start-to-end vector, turned by 90 degrees
            double angle = Math.toDegrees(Math.atan2(dy, dx)) + 90;

            double length = Math.sqrt((dx * dx) + (dy * dy));

            FocusSettings focusSettings = settingsList.getSettingsModel(FocusSettings.class);
            focusSettings.setFocusMode(FocusSettings.MODE.LINEAR);
            // Intensity is the blur radius times 20 times the crop scale: a radius of 0.5 and a
            // scale of 0.5 give 5.
            focusSettings.setIntensity((float) (options.getBlurRadius() * 20 * cropScaleValue));
            focusSettings.setFocusPosition(
                    startPoint[X],
                    startPoint[Y],
                    (float) angle,
                    length / 2f * cropScaleValue,
                    length * cropScaleValue
            );
        } catch (NoClassDefFoundError ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Builds a mirrored focus centred on the midpoint of the mapped start and end. Its angle is
     * the start-to-end direction without an extra turn; the inner size is the stored size and the
     * outer size is that size plus the gradient size, both times the crop scale.
     */
    private void parseMirroredFocus(PESDKFileMirroredFocus mirrored) {
        try {
            PESDKFileMirroredFocusOptions options = mirrored.getOptions();
            if (options == null) {
                return;
            }
            float[] startPoint = options.getStart().getValue();
            float[] endPoint = options.getEnd().getValue();

            cropToImageCordMatrix.mapPoints(startPoint);
            cropToImageCordMatrix.mapPoints(endPoint);

            double dx = endPoint[X] * imageAspect - startPoint[X] * imageAspect;
            double dy = endPoint[Y] - startPoint[Y];

            double angle = Math.toDegrees(Math.atan2(dy, dx));

            // Example: size 0.2 and gradient 0.1 give inner 0.2 and outer 0.3; with a crop scale
            // of 0.5 these become 0.1 and 0.15.
            double noGradientSize = options.getSize().floatValue();
            double gradientSize = noGradientSize + options.getGradientSize().floatValue();

            FocusSettings focusSettings = settingsList.getSettingsModel(FocusSettings.class);
            focusSettings.setFocusMode(FocusSettings.MODE.MIRRORED);
            focusSettings.setIntensity((float) (options.getBlurRadius() * 20 * cropScaleValue));
            focusSettings.setFocusPosition(
                    (startPoint[X] + endPoint[X]) / 2f,
                    (startPoint[Y] + endPoint[Y]) / 2f,
                    (float) angle,
                    noGradientSize * cropScaleValue,
                    gradientSize * cropScaleValue
            );
        } catch (NoClassDefFoundError ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Builds a radial focus centred on the mapped start point. The inner radius is the distance
     * from start to end, at least 0.01, and the outer radius adds the gradient radius; both are
     * multiplied by the crop scale, but the intensity is not.
     */
    private void parseRadialFocus(PESDKFileRadialFocus radial) {
        try {
            PESDKFileRadialFocusOptions options = radial.getOptions();
            if (options == null) {
                return;
            }
            float[] startPoint = options.getStart().getValue();
            float[] endPoint = options.getEnd().getValue();
            cropToImageCordMatrix.mapPoints(startPoint);
            cropToImageCordMatrix.mapPoints(endPoint);

            double dx = endPoint[X] * imageAspect - startPoint[X] * imageAspect;
            double dy = endPoint[Y] - startPoint[Y];

            double angle = (float) Math.toDegrees(Math.atan2(dy, dx));

            // Example: dx 0.3 and dy 0.4 give a length of 0.5; with a gradient radius of 0.2 the
            // outer radius is 0.7, before crop scaling.
            double length = Math.sqrt((dx * dx) + (dy * dy));
            double nonGraSize = Math.max(length, 0.01); // keep a minimum inner radius
            double radius = nonGraSize + options.getGradientRadius().floatValue();

            FocusSettings focusSettings = settingsList.getSettingsModel(FocusSettings.class);
            focusSettings.setFocusMode(FocusSettings.MODE.RADIAL);
            focusSettings.setIntensity(options.getBlurRadius().floatValue() * 20);
            focusSettings.setFocusPosition(
                    startPoint[X],
                    startPoint[Y],
                    (float) angle,
                    nonGraSize * cropScaleValue,
                    radius * cropScaleValue
            );
        } catch (NoClassDefFoundError ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Combines the orientation operation (rotation in steps, flips) with the transform operation
     * (crop start and end in relative image units, free rotation in radians, aspect identifier).
     * It writes the result to TransformSettings and fills the shared crop fields used by the later
     * steps. Vertical flips are folded into a horizontal flip plus 180 degrees, so only a
     * horizontal flip is left.
     */
    private void parseTransformationAndOrientation() {
        PESDKFileTransformOperation feature = file.getOperation(PESDKFileTransformOperation.class);
        PESDKFileOrientationOperation oriFeature = file.getOperation(PESDKFileOrientationOperation.class);

        int rotation = 0;
        boolean flipHorizontal = false;
        boolean flipVertical;

        final TransformSettings transform = settingsList.getSettingsModel(TransformSettings.class);

        if (oriFeature != null) {
            // When the orientation operation is present, its options are read without a null
            // check.
            rotation = oriFeature.getOptions().getRotation();
            flipHorizontal = oriFeature.getOptions().getFlipHorizontally();
            flipVertical = oriFeature.getOptions().getFlipVertically();
        } else {
            flipVertical = false;
        }

        float offsetRotation = 0f;
        RelativeRectFast relCropRect = null;

        if (feature != null) {
            // The free rotation is turned from radians into degrees; only values above 180 are
            // wrapped, so 270 becomes -90 while -200 stays as it is.
            offsetRotation = (float) Math.toDegrees(feature.getOptions().getRotation());
            if (offsetRotation > 180) {
                offsetRotation = offsetRotation - 360;
            }

            // For rotations that are a multiple of 180, including negative ones, the stored start
            // and end are used as the crop rectangle directly.
            if (rotation%180 == 0) {
                relCropRect = new RelativeRectFast(
                        feature.getOptions().getStart().getX(),
                        feature.getOptions().getStart().getY(),
                        feature.getOptions().getEnd().getX(),
                        feature.getOptions().getEnd().getY(),
                        imageRect.calculateAspect()
                );
            } else {
                // For quarter turns the stored rectangle is swapped around its centre: the
                // half-width times the aspect becomes the new half-height, and the half-height
                // divided by the aspect becomes the new half-width. With aspect 2 and corners
                // (0.25, 0.25) and (0.75, 0.75): xd is 0.5, yd is 0.125, and the result is (0.375,
                // 0.0, 0.625, 1.0).
                double xd = (feature.getOptions().getEnd().getX() - feature.getOptions().getStart().getX()) / 2.d * imageAspect;
                double yd = (feature.getOptions().getEnd().getY() - feature.getOptions().getStart().getY()) / 2.d / imageAspect;
                double x = (feature.getOptions().getEnd().getX() + feature.getOptions().getStart().getX()) / 2.d;
                double y = (feature.getOptions().getEnd().getY() + feature.getOptions().getStart().getY()) / 2.d;

                relCropRect = new RelativeRectFast(
                        x - yd,
                        y - xd,
                        x + yd,
                        y + xd,
                        imageRect.calculateAspect()
                );
            }
        } else {
            // Without a transform operation the crop covers the whole image when the rotation is a
            // multiple of 180. For a quarter turn it is a rectangle centred on (0.5, 0.5),
            // 1/aspect wide and aspect high, which is the full image only when the aspect is 1.
            if (rotation%180 == 0) {
                relCropRect = new RelativeRectFast(0, 0, 1, 1, imageRect.calculateAspect());
            } else {
                relCropRect = new RelativeRectFast(0.5 - (0.5) / imageAspect, 0.5 - (imageAspect) * 0.5,0.5 + (0.5) / imageAspect, 0.5 + (imageAspect) * 0.5, imageRect.calculateAspect());
            }
        }


        // Flipping both ways equals a 180-degree turn, and a vertical flip equals a horizontal
        // flip plus 180 degrees. After this block only the horizontal flip can be set. The
        // rotation is not wrapped, so 270 with a vertical flip becomes 450 and horizontal, but
        // every check below uses rotation % 180, and 450 % 180 is 90.
        if (flipHorizontal && flipVertical) {
            flipHorizontal = false;
            flipVertical = false;
            rotation += 180;
        } else {
            if (flipVertical) {
                flipHorizontal = true;
                rotation += 180;
                flipVertical = false;
            }
        }

        cropIsHorizontalFlipped = flipHorizontal;
        // The sum is taken before the sign is flipped at the end of this method.
        cropRotationValue = rotation + offsetRotation;

        // Crop size in source pixels: for an image of 4000 by 2000 and a relative crop of 0.25 by
        // 1, this gives 1000 by 2000.
        double absWidth = relCropRect.width()*imageRect.width();
        double absHeight = relCropRect.height()*imageRect.height();

        // The shorter crop side is divided by the image side it lies along, with the image sides
        // swapped for quarter turns. In the 1000-by-2000 example with no quarter turn, the width
        // is shorter, so the scale is 1000 / 4000 = 0.25. The 180 degrees added by the flip
        // folding does not change which branch is taken.
        cropScaleValue = absWidth < absHeight ?
                absWidth / (rotation%180 == 0 ? imageRect.width() : imageRect.height()) :
                absHeight / (rotation%180 == 0 ? imageRect.height() : imageRect.width());

        // The normalized flip, rotation, offset and relative crop rectangle are written before the
        // aspect is chosen.
        transform.setHorizontalFlipped(flipHorizontal);
        transform.setOrientationRotation(rotation);
        transform.setOrientationOffsetRotation(offsetRotation);
        transform.setRelativeCropRect(relCropRect);

        // A stored identifier picks the aspect asset directly, and an unknown identifier leaves
        // the aspect unchanged. Without an identifier, the first preset without a fixed size whose
        // aspect lies within tolerance of absWidth / absHeight is chosen, or FREE_CROP if none
        // matches. For example, a crop of 3000 by 2250 gives 1.333.
        if (feature != null) {
            PESDKFileTransformOptions options = feature.getOptions();

            String identifier;

            if (options != null) {
                identifier = options.getIdentifier();
            } else {
                identifier = null;
            }

            CropAspectAsset selected;

            if (identifier != null) {
                selected = config.getAssetById(CropAspectAsset.class, identifier);
                if (selected != null) {
                    transform.setAspect(selected);
                }
            } else {
                double relAspect = absWidth / absHeight;

                selected = null;

                for (CropAspectAsset cropAspectAsset : config.getAssetMap(CropAspectAsset.class)) {
                    if (!cropAspectAsset.isHasFixedSize() && relAspect >= (cropAspectAsset.getAspect() - tolerance) && relAspect <= (cropAspectAsset.getAspect() + tolerance)) {
                        selected = cropAspectAsset;
                        break;
                    }
                }

                if (selected != null) {
                    transform.setAspect(selected);
                } else {
                    transform.setAspect(CropAspectAsset.FREE_CROP);
                }
            }
        }

        // Corners of the unit crop square in the order top-left, top-right, bottom-right,
        // bottom-left; when the crop is flipped, the x values are mirrored, so crop x = u maps
        // like image x = 1 - u.
        float[] verts = flipHorizontal ?
                new float[]{1, 0, 0, 0, 0, 1, 1, 1} :
                new float[]{0, 0, 1, 0, 1, 1, 0, 1};

        // The same four corners of the crop rectangle in image space, with x multiplied by the
        // aspect so that the rotation below turns a shape measured in equal units.
        float[] verts2 = new float[]{
                (float) (relCropRect.left() * imageAspect), (float) relCropRect.top(),
                (float) (relCropRect.right() * imageAspect), (float) relCropRect.top(),
                (float) (relCropRect.right() * imageAspect), (float) relCropRect.bottom(),
                (float) (relCropRect.left() * imageAspect), (float) relCropRect.bottom()
        };


        cropToImageCordMatrix.reset();
        // Turns the corners back by the full crop rotation around the crop centre, giving where
        // the crop corners lie on the unrotated source.
        cropToImageCordMatrix.setRotate(-rotation-offsetRotation, (float) (relCropRect.centerX() * imageAspect), (float) relCropRect.centerY());
        cropToImageCordMatrix.mapPoints(verts2);

        // Divides x by the aspect again, bringing the corners back to relative image units.
        verts2[0] /= imageAspect;
        verts2[2] /= imageAspect;
        verts2[4] /= imageAspect;
        verts2[6] /= imageAspect;

        cropToImageCordMatrix.reset();


        // Fits the matrix so each unit-square corner lands on its image corner: crop point (0.5,
        // 0.5) lands on the crop centre in the image, and the corners of the crop land on the
        // turned corners.
        cropToImageCordMatrix.setPolyToPoly(verts, 0, verts2, 0, 4);


        // Negated for a flipped crop, so toImageDegrees gets the sign it expects for mirrored
        // rotations.
        cropRotationValue = flipHorizontal ? -cropRotationValue : cropRotationValue;


    }


    /**
     * Appends every stored path to the painting's chunk list. Each path's points are mapped into
     * image coordinates, and the brush size is the stored size times the crop scale times 0.5, so
     * 0.04 with a scale of 0.5 becomes 0.01. The shared BrushSettings model itself is returned as
     * the layer.
     */
    @Nullable
    private LayerListSettings.LayerSettings readBrushSprite(PESDKFileBrushSprite brushSprite) {
        try {
            PESDKFileBrushOptions options = brushSprite.getOptions();

            if (options == null) {
                return null;
            }

            // Read Brush Settings
            BrushSettings brushSettings = settingsList.getSettingsModel(BrushSettings.class);

            // Lock the current paint chunk list
            Painting.PaintingChunkList paintChunks = brushSettings.getPainting().getPaintChunks();
            // The chunk list is locked while all paths are added and is always unlocked after,
            // even when reading a path fails.
            paintChunks.lock();
            try {

                List<PESDKFilePath> paths = options.getPaths();

                for (int a = 0; a < paths.size(); a++) {
                    PESDKFilePath pdfPath = paths.get(a);
                    List<PESDKFileVector> points = paths.get(a).getPoints();
                    // Points are packed as interleaved x,y pairs: three points make a six-value
                    // array, which the matrix maps in one call.
                    float[] path = new float[points.size() * 2];

                    for (int i = 0, pos = 0; i < points.size(); i++) {
                        PESDKFileVector point = points.get(i);
                        path[pos++] = point.getX().floatValue();
                        path[pos++] = point.getY().floatValue();
                    }

                    cropToImageCordMatrix.mapPoints(path);

                    PESDKFileBrushFace pdfBrush = pdfPath.getBrush();

                    // Hardness is passed on unchanged, and the colour is the stored RGBA value as
                    // an int.
                    Brush brush = new Brush(pdfBrush.getSize() * cropScaleValue * 0.5, pdfBrush.getHardness(), pdfBrush.getColor().getRgba().getValue());
                    paintChunks.add(new PaintChunk(brush, path));
                }


            } finally {
                paintChunks.unlock();
            }

            // Returning the settings model lets parseLayer add the painting as a layer even when
            // the path list was empty.
            return brushSettings;

        } catch (NoClassDefFoundError ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    /**
     * Applies a frame only when its asset resolves for the file's version. Scale and opacity are
     * optional, and when the asset is unknown the method returns null, so no frame layer is added
     * and the frame settings stay unchanged.
     */
    @Nullable
    private LayerListSettings.LayerSettings readFrameSprite(PESDKFileFrameSprite frameSprite) {
        try {
            PESDKFileFrameSpriteOptions options = frameSprite.getOptions();

            if (options == null) {
                return null;
            }

            FrameSettings frameSettings = settingsList.getSettingsModel(FrameSettings.class);

            FrameAsset frameAsset = config.getAssetMap(FrameAsset.class).get(options.getIdentifier(), semVersion);

            if (frameAsset != null) {
                frameSettings.setFrameConfig(frameAsset);

                if (options.getSize() != null) {
                    frameSettings.setFrameScale(options.getSize().floatValue());
                }
                if (options.getAlpha() != null) {
                    frameSettings.setFrameOpacity(options.getAlpha().floatValue());
                }

                return frameSettings;
            } else {
                return null;
            }

        } catch (NoClassDefFoundError ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    /**
     * Sets overlay intensity and blend mode, then the overlay asset. Intensity and blend mode are
     * written before the asset check, so they stay set even when an unknown overlay makes this
     * return null.
     */
    @Nullable
    private LayerListSettings.LayerSettings readOverlaySprite(PESDKFileOverlaySprite overlaySprite) {
        try {
            PESDKFileOverlaySpriteOptions options = overlaySprite.getOptions();
            if (options == null) {
                return null;
            }

            OverlaySettings overlaySettings = settingsList.getSettingsModel(OverlaySettings.class);

            if (options.getIntensity() != null) {
                overlaySettings.setIntensity(options.getIntensity().floatValue());
            }

            // The blend mode is looked up by its string form; an unknown mode leaves the current
            // blend mode in place.
            BlendModeAsset modeAsset = config.getAssetMap(BlendModeAsset.class).get(options.getBlendMode().toString(), semVersion);

            if (modeAsset != null) {
                overlaySettings.setBlendMode(modeAsset.getBlendMode());
            }

            OverlayAsset currentOverlay = config.getAssetMap(OverlayAsset.class).get(options.getIdentifier(), semVersion);

            if (currentOverlay != null) {
                overlaySettings.setOverlayAsset(currentOverlay);
            } else {
                return null;
            }

            return overlaySettings;

        } catch (NoClassDefFoundError ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a new image sticker layer for an asset found by identifier, which may be one
     * registered by parseAssets. Position and rotation are mapped from crop to image space, the
     * size is the larger stored dimension times the crop scale, and adjustments, flips, opacity
     * and tint follow.
     */
    @Nullable
    private LayerListSettings.LayerSettings readStickerSprite(PESDKFileStickerSprite stickerSprite) {
        try {
            PESDKFileStickerSpriteOptions options = stickerSprite.getOptions();

            if (options == null) {
                return null;
            }

            ImageStickerAsset stickerAsset = config.getAssetMap(ImageStickerAsset.class).get(options.getIdentifier(), semVersion);

            if (stickerAsset == null) {
                return null;
            }

            // create the image sticker layer
            ImageStickerLayerSettings stickerLayerSettings = new ImageStickerLayerSettings(stickerAsset);

            // Read Position
            float[] position = options.getPosition().getValue();
            cropToImageCordMatrix.mapPoints(position);
            // Rotation goes through toImageDegrees, so a crop rotation of 30 degrees turns a
            // stored 90-degree sticker into 60 degrees when the crop is not flipped.
            stickerLayerSettings.setPosition(position[0], position[1], (float) toImageDegrees(options.getRotation()), options.getDimensions().getMax() * cropScaleValue);

            PESDKFileAdjustments adjustments = options.getAdjustments();

            if (adjustments != null) {
                // Contrast uses the same mapping as the global adjustment: positive values are
                // doubled and negative ones are kept.
                stickerLayerSettings.setContrast((float) (adjustments.getContrast() > 0 ? adjustments.getContrast() * 2 : adjustments.getContrast()));
                stickerLayerSettings.setBrightness((float) adjustments.getBrightness());
                stickerLayerSettings.setSaturation((float) adjustments.getSaturation());
            }

            boolean flipX = false;
            boolean flipY = false;

            if (options.getFlipHorizontally() != null) {
                flipX = options.getFlipHorizontally();
            }

            // A mirrored crop turns the sticker's own horizontal flip around: a crop flip with no
            // sticker flip gives one flip, and both together give none.
            flipX = cropIsHorizontalFlipped ^ flipX;

            if (flipX) {
                stickerLayerSettings.flipHorizontal();
            }

            if (options.getFlipVertically() != null) {
                flipY = options.getFlipVertically();
            }

            // Only the sticker's own vertical flip counts, because vertical crop flips were
            // already folded into a horizontal flip plus rotation.
            if (flipY) {
                stickerLayerSettings.flipVertical();
            }

            if (options.getAlpha() != null) {
                stickerLayerSettings.setOpacity(options.getAlpha().floatValue());
            }

            if (options.getTintColor() != null) {
                int translateColor = options.getTintColor().getRgba().getValue();
                String tintMode = options.getTintMode();

                // The mode "solid" always gives a solid colour and "colorized" always gives
                // colorize. Any other mode, including null, gives a solid colour unless the asset
                // is an ink sticker, in which case it colorizes.
                if ("solid".equals(tintMode) ||
                        (
                                !"colorized".equals(tintMode) &&
                                        stickerAsset.getOptionMode() != ImageStickerAsset.OPTION_MODE.INK_STICKER)
                        ) {
                    stickerLayerSettings.setStickerSolidColor(translateColor);
                } else {
                    stickerLayerSettings.setStickerColorizeColor(translateColor);
                }
            }


            return stickerLayerSettings;
        } catch (NoClassDefFoundError ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a new text design layer for a design found by identifier and version. Position,
     * rotation and width go from crop to image space, the flips follow the sticker rules, and
     * inversion, text, seed and colour are copied as they are.
     */
    @Nullable
    private LayerListSettings.LayerSettings readTextDesignSprite(PESDKFileTextDesignSprite textDesignSettings) {
        try {
            PESDKFileTextDesignSpriteOptions options = textDesignSettings.getOptions();

            if (options == null) {
                return null;
            }

            TextDesign font = config.getAssetMap(TextDesign.class).get(options.getIdentifier(), semVersion);

            if (font == null) {
                return null;
            }

            TextDesignLayerSettings textStickerLayerSettings = new TextDesignLayerSettings(font);

            // Read Position
            float[] position = options.getPosition().getValue();
            cropToImageCordMatrix.mapPoints(position);
            // The width is multiplied by the crop scale, like the other crop-relative sizes.
            textStickerLayerSettings.setPosition(position[0], position[1], (float) toImageDegrees(options.getRotation()),
                    options.getWidth() * cropScaleValue);

            boolean flipX = false;
            boolean flipY = false;

            if (options.getFlipHorizontally() != null) {
                flipX = options.getFlipHorizontally();
            }

            // XORed with the crop flip, so a mirrored crop turns the layer's horizontal flip
            // around.
            if (cropIsHorizontalFlipped ^ flipX) {
                textStickerLayerSettings.flipHorizontal();
            }

            if (options.getFlipVertically() != null) {
                flipY = options.getFlipVertically();
            }

            if (flipY) {
                textStickerLayerSettings.flipVertical();
            }
            // Inverted, text and seed are copied unchanged; the colour is the stored RGBA int.
            textStickerLayerSettings.setInverted(options.getInverted());
            textStickerLayerSettings.setText(options.getText());
            textStickerLayerSettings.setSeed(options.getSeed());

            textStickerLayerSettings.setColor(options.getColor().getRgba().getValue());

            // Without stored padding the layer keeps its default padding.
            if(options.getPadding() != null) {
                textStickerLayerSettings.setPaddingRelativeToImageSmallerSide(options.getPadding());
            }

            return textStickerLayerSettings;

        } catch (NoClassDefFoundError ignored) {
            ignored.printStackTrace();
        }

        return null;
    }


    /**
     * Builds a new text layer from text, alignment, font, colour and background colour. The font
     * lookup result is passed on even when it is null. The position is mapped from crop space, and
     * the font size and maximum width are multiplied by the crop scale.
     */
    @Nullable
    private LayerListSettings.LayerSettings readTextSprite(PESDKFileTextSprite textSprite) {
        try {
            PESDKFileTextSpriteOptions options = textSprite.getOptions();
            if (options == null) {
                return null;
            }

            // There is no null check here, so an unknown font identifier reaches TextStickerConfig
            // as null.
            FontAsset font = config.getAssetMap(FontAsset.class).get(options.getFontIdentifier(), semVersion);

            TextStickerConfig textStickerConfig = new TextStickerConfig(
                    options.getText(),
                    options.getAlignment().getValue(),
                    font,
                    options.getColor().getRgba().getValue(),
                    options.getBackgroundColor().getRgba().getValue()
            );

            TextLayerSettings textStickerLayerSettings = new TextLayerSettings(textStickerConfig);

            // Read Position
            float[] position = options.getPosition().getValue();
            cropToImageCordMatrix.mapPoints(position);
            // Both the font size and the maximum width are crop-relative and scaled the same way;
            // with a crop scale of 0.5, a font size of 0.1 becomes 0.05.
            textStickerLayerSettings.setPosition(position[0], position[1],(float) toImageDegrees(options.getRotation()),
                    options.getFontSize() * cropScaleValue, options.getMaxWidth() * cropScaleValue);

            boolean flipX = false;
            boolean flipY = false;

            if (options.getFlipHorizontally() != null) {
                flipX = options.getFlipHorizontally();
            }

            // The same XOR with the crop flip as for stickers and text designs.
            if (cropIsHorizontalFlipped ^ flipX) {
                textStickerLayerSettings.flipHorizontal();
            }

            if (options.getFlipVertically() != null) {
                flipY = options.getFlipVertically();
            }

            if (flipY) {
                textStickerLayerSettings.flipVertical();
            }

            return textStickerLayerSettings;

        } catch (NoClassDefFoundError ignored) {
            ignored.printStackTrace();
        }
        return null;
    }


    /**
     * Helper function to convert a rotation from the crop coordinates to the source image coordinates
     *
     * @param rotationAbs the rotation in radians in crop coordinates
     * @return the degrees in source image coordinates
     */
    private double toImageDegrees(double rotationAbs) {
        // When the crop is flipped, cropRotationValue already holds the negated total, so the
        // result is -(stored + rotation + offset). For example, with a rotation of 90 and a flip,
        // a stored 10 degrees becomes -10 - 90 = -100.
        if (cropIsHorizontalFlipped) {
            return -Math.toDegrees(rotationAbs) + cropRotationValue;
        } else {
            return Math.toDegrees(rotationAbs) - cropRotationValue;
        }
    }

    /**
     * Read imgly formatted state json from a file
     *
     * @param file a file to open
     * @throws Throwable if reading or parsing fails
     */
    public void readJson(File file) throws Throwable {
        // Delegates with false, so the current load source is kept and only the size is read from
        // it.
        readJson(file, false);
    }

    /**
     * Read imgly formatted state json from a file
     *
     * @param file a file to open
     * @param includeSrcImage Whether the source image should be loaded
     * @throws Throwable if reading or parsing fails
     */
    public void readJson(File file, Boolean includeSrcImage) throws Throwable {
        // Creates a new ObjectMapper for each call; Jackson and parse errors propagate to the
        // caller before any settings are touched, while errors thrown by parse steps that are not
        // caught there propagate after the earlier steps have already been applied.
        ObjectMapper mapper = new ObjectMapper();
        parseFile(mapper.readValue(file, PESDKFile.class), includeSrcImage);
    }

    /**
     * Read imgly formatted state json from an input stream
     *
     * @param inputStream a input stream to parse
     * @throws Throwable if reading or parsing fails
     */
    public void readJson(InputStream inputStream) throws Throwable {
        // Delegates with false, keeping the current load source.
        readJson(inputStream, false);
    }

    /**
     * Read imgly formatted state json from an input stream
     *
     * @param inputStream a input stream to parse
     * @param includeSrcImage Whether the source image should be loaded
     * @throws Throwable if reading or parsing fails
     */
    public void readJson(InputStream inputStream, Boolean includeSrcImage) throws Throwable {
        // Same path as the File overload, with Jackson reading from the stream.
        ObjectMapper mapper = new ObjectMapper();
        parseFile(mapper.readValue(inputStream, PESDKFile.class), includeSrcImage);
    }

    /**
     * Read imgly formatted state json from a reader
     *
     * @param reader a reader to parse
     * @throws Throwable if reading or parsing fails
     */
    public void readJson(Reader reader) throws Throwable {
        // Delegates with false, keeping the current load source.
        readJson(reader, false);
    }

    /**
     * Read imgly formatted state json from a reader
     *
     * @param reader a reader to parse
     * @param includeSrcImage Whether the source image should be loaded
     * @throws Throwable if reading or parsing fails
     */
    public void readJson(Reader reader, Boolean includeSrcImage) throws Throwable {
        // Same path as the File overload, with Jackson reading characters from the reader.
        ObjectMapper mapper = new ObjectMapper();
        parseFile(mapper.readValue(reader, PESDKFile.class), includeSrcImage);
    }

    /**
     * Read imgly formatted state json from a json string
     *
     * @param json a json string to parse
     * @throws Throwable if parsing fails
     */
    public void readJson(String json) throws Throwable {
        // Delegates with false, keeping the current load source.
        readJson(json, false);
    }

    /**
     * Read imgly formatted state json from a json string
     *
     * @param json a json string to parse
     * @param includeSrcImage Whether the source image should be loaded
     * @throws Throwable if parsing fails
     */
    public void readJson(String json, Boolean includeSrcImage) throws Throwable {
        // Same path as the File overload, with Jackson parsing the string contents.
        ObjectMapper mapper = new ObjectMapper();
        parseFile(mapper.readValue(json, PESDKFile.class), includeSrcImage);
    }

    /**
     * Read imgly formatted state json from a byte array
     *
     * @param byteArray a byte array to parse
     * @throws Throwable if parsing fails
     */
    public void readJson(byte[] byteArray) throws Throwable {
        // Delegates with false, keeping the current load source.
        readJson(byteArray, false);
    }

    /**
     * Read imgly formatted state json from a byte array
     *
     * @param byteArray a byte array to parse
     * @param includeSrcImage Whether the source image should be loaded
     * @throws Throwable if parsing fails
     */
    public void readJson(byte[] byteArray, Boolean includeSrcImage) throws Throwable {
        // Same path as the File overload, with Jackson parsing the whole byte array.
        ObjectMapper mapper = new ObjectMapper();
        parseFile(mapper.readValue(byteArray, PESDKFile.class), includeSrcImage);
    }
}
