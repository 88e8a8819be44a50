/*
 * Converts the editor's current settings list into a serializable file model and writes it as JSON
 * through Jackson's ObjectMapper. Each public write call runs createFile, which first calls
 * loadImageInfo to measure the source image. loadImageInfo also builds a matrix from relative
 * image coordinates into crop-relative coordinates and records the crop rotation, flip and scale,
 * and every later writer reads these fields. The writers then turn transform, orientation, filter,
 * adjustment, focus and layer settings into operations, and any that return null are dropped.
 * Temporary stickers met while writing layers are collected into a map and emitted afterwards as
 * an embedded asset library.
 */
package ly.img.android.serializer._3;

import android.graphics.Matrix;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import ly.img.android.Feature;
import ly.img.android.pesdk.backend.brush.models.PaintChunk;
import ly.img.android.pesdk.backend.brush.models.Painting;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.chunk.MultiRect;
import ly.img.android.pesdk.backend.model.chunk.RelativeRectFast;
import ly.img.android.pesdk.backend.model.chunk.Transformation;
import ly.img.android.pesdk.backend.model.config.CropAspectAsset;
import ly.img.android.pesdk.backend.model.config.ImageStickerAsset;
import ly.img.android.pesdk.backend.model.config.OverlayAsset;
import ly.img.android.pesdk.backend.model.config.TextStickerConfig;
import ly.img.android.pesdk.backend.model.state.BrushSettings;
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings;
import ly.img.android.pesdk.backend.model.state.FilterSettings;
import ly.img.android.pesdk.backend.model.state.FocusSettings;
import ly.img.android.pesdk.backend.model.state.FrameSettings;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.OverlaySettings;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings;
import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings;
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.backend.text_design.layout.TextDesign;
import ly.img.android.pesdk.utils.FloatPointList;
import ly.img.android.serializer._3._0._0.PESDKFile;
import ly.img.android.serializer._3._0._0.PESDKFileAdjustments;
import ly.img.android.serializer._3._0._0.PESDKFileAdjustmentsOperation;
import ly.img.android.serializer._3._0._0.PESDKFileAdjustmentsOptions;
import ly.img.android.serializer._3._0._0.PESDKFileAssetData;
import ly.img.android.serializer._3._0._0.PESDKFileAssetLibrary;
import ly.img.android.serializer._3._0._0.PESDKFileAssets;
import ly.img.android.serializer._3._0._0.PESDKFileBrushFace;
import ly.img.android.serializer._3._0._0.PESDKFileBrushOptions;
import ly.img.android.serializer._3._0._0.PESDKFileBrushSprite;
import ly.img.android.serializer._3._0._0.PESDKFileColor;
import ly.img.android.serializer._3._0._0.PESDKFileDimensions;
import ly.img.android.serializer._3._0._0.PESDKFileFilterOperation;
import ly.img.android.serializer._3._0._0.PESDKFileFilterOptions;
import ly.img.android.serializer._3._0._0.PESDKFileFocusOperation;
import ly.img.android.serializer._3._0._0.PESDKFileFocusOptions;
import ly.img.android.serializer._3._0._0.PESDKFileFrameSprite;
import ly.img.android.serializer._3._0._0.PESDKFileFrameSpriteOptions;
import ly.img.android.serializer._3._0._0.PESDKFileGaussianFocus;
import ly.img.android.serializer._3._0._0.PESDKFileGaussianFocusOptions;
import ly.img.android.serializer._3._0._0.PESDKFileImage;
import ly.img.android.serializer._3._0._0.PESDKFileLinearFocus;
import ly.img.android.serializer._3._0._0.PESDKFileLinearFocusOptions;
import ly.img.android.serializer._3._0._0.PESDKFileMeta;
import ly.img.android.serializer._3._0._0.PESDKFileMirroredFocus;
import ly.img.android.serializer._3._0._0.PESDKFileMirroredFocusOptions;
import ly.img.android.serializer._3._0._0.PESDKFileOperation;
import ly.img.android.serializer._3._0._0.PESDKFileOrientationOperation;
import ly.img.android.serializer._3._0._0.PESDKFileOrientationOptions;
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
import ly.img.android.serializer._3._0._0.PESDKFileSuperColor;
import ly.img.android.serializer._3._0._0.PESDKFileTextDesignSprite;
import ly.img.android.serializer._3._0._0.PESDKFileTextDesignSpriteOptions;
import ly.img.android.serializer._3._0._0.PESDKFileTextSprite;
import ly.img.android.serializer._3._0._0.PESDKFileTextSpriteOptions;
import ly.img.android.serializer._3._0._0.PESDKFileTransformOperation;
import ly.img.android.serializer._3._0._0.PESDKFileTransformOptions;
import ly.img.android.serializer._3._0._0.PESDKFileVector;

/**
 * The fields below are overwritten by every createFile call, so all writers of one call share
 * them, and concurrent calls on one instance would share them too.
 */
public class IMGLYFileWriter {
  /**
   * Indexes into a two-element point array: X for the horizontal value, Y for the vertical one.
   */
  private static final int X = 0;
  private static final int Y = 1;


  /**
   * Source of every settings model and feature flag read by the writers.
   */
  private SettingsList settingsList;
  /**
   * Temporary sticker assets keyed by sticker id, filled by writeStickerSprite so an image used by
   * several layers is embedded once; entries are not removed between write calls on the same
   * instance.
   */
  private HashMap<String, PESDKFileStickerAsset> pesdkStickerAssets = new HashMap<>();
  /**
   * Source image bounds in pixels, obtained in loadImageInfo and recycled at the end of
   * createFile, so it is only meant to be read while a file is being built.
   */
  private MultiRect imageRect;
  /**
   * X values in relative image space are multiplied by this before rotating so both axes use the
   * same unit, and divided by it afterwards.
   */
  private double imageAspect;
  /**
   * Maps relative image coordinates to crop-relative ones, where the crop corners land on the unit
   * square; rebuilt by each loadImageInfo call.
   */
  private Transformation imageToCropCordMatrix = Transformation.permanent();
  /**
   * Crop rotation in degrees, negated when the crop is horizontally flipped; added to layer angles
   * in toCropRadians.
   */
  private float cropRotationValue = 0f;
  /**
   * Factor from image-relative sizes to crop-relative sizes; stays 1.0 until loadImageInfo sets
   * it.
   */
  private double cropScaleValue = 1.0;
  /**
   * Horizontal flip of the crop; used to negate rotations and to XOR each layer's own flip flag.
   */
  private boolean cropIsHorizontalFlipped = false;

  /**
   * Stores the settings list; no work is done until a write method calls createFile.
   */
  public IMGLYFileWriter(SettingsList settingsList) {
    this.settingsList = settingsList;
  }

  /**
   * loadImageInfo must run first because every writer reads imageRect, imageAspect, the crop
   * matrix, the crop rotation and the crop scale.
   */
  private PESDKFile createFile() {
    String imageType = loadImageInfo();

    // Java evaluates this chain in order, so writeLayer inside setOperations fills
    // pesdkStickerAssets before writeAssetLibrary reads it; operations appear in the order added,
    // minus null ones.
    PESDKFile file = new PESDKFile()
        .setVersion("3.8.0")
        .setImage(
            new PESDKFileImage()
                .setWidth((int) imageRect.width())
                .setHeight((int) imageRect.height())
                .setType(imageType)
        )
        .setMeta(
            new PESDKFileMeta()
                .setCreatedAt(new Date())
                .setPlatform(PESDKFileMeta.Platform.ANDROID)
                .setVersion("7.5.0")
        )
        .setOperations(
            new PESDKFileOperationsList()
                .addNullSafe(writerTransformation())
                .addNullSafe(writerOrientation())
                .addNullSafe(writeFilter())
                .addNullSafe(writeAdjustments())
                .addNullSafe(writeFocus())
                .addNullSafe(writeLayer())
        )
        .setAssetLibrary(writeAssetLibrary());

    // Recycled only after every writer that reads imageRect has run.
    imageRect.recycle();

    return file;

  }

  /**
   * Reads the source size and crop, fills the shared crop fields and matrix, and returns the
   * source MIME type, or "video" when there is no image source.
   */
  private String loadImageInfo() {
    final LoadState loadSettings = settingsList.getStateModel(LoadState.class);
    // Called before getSourceSize so the size below comes from the loaded source info.
    loadSettings.loadSourceInfo();

    imageRect = MultiRect.obtain(
        0,
        0,
        loadSettings.getSourceSize().width,
        loadSettings.getSourceSize().height
    );

    imageAspect = imageRect.calculateAspect();

    final TransformSettings transformSettings = settingsList.getSettingsModel(TransformSettings.class);
    // Crop rectangle relative to the image, limited to the image bounds passed as a rounded rect.
    RelativeRectFast cropRect = transformSettings.getRelativeCropRectInLimits(imageRect.obtainRounded());


    // Crop size in pixels is relative extent times image extent, e.g. a crop width of 0.5 in a
    // 4000-wide image gives 2000.
    final double cropWidth = cropRect.width() * imageRect.width();
    final double cropHeight = cropRect.height() * imageRect.height();

    cropIsHorizontalFlipped = transformSettings.isHorizontalFlipped();

    cropRotationValue = transformSettings.getRotation();
    // The rotation is negated when flipped; toCropRadians negates layer angles the same way.
    cropRotationValue = cropIsHorizontalFlipped ? -cropRotationValue : cropRotationValue;

    // The scale divides an image side by the crop's smaller pixel side, and the image sides are
    // swapped for 90 or 270 degree orientations. Example: 4000x3000 image with a 2000x1500 crop at
    // orientation 0: width is not smaller, so 3000 / 1500 gives 2.0.
    cropScaleValue = cropWidth < cropHeight ?
        (transformSettings.getOrientationRotation() % 180 == 0 ? imageRect.width() : imageRect.height()) / cropWidth :
        (transformSettings.getOrientationRotation() % 180 == 0 ? imageRect.height() : imageRect.width()) / cropHeight;

    // Create a matrix to transform all stickers from global coordinates to the crop relative.
    final float[] unitCords = cropIsHorizontalFlipped ?
        new float[] {1, 0, 0, 0, 0, 1, 1, 1} :
        new float[] {0, 0, 1, 0, 1, 1, 0, 1};
    // Crop corners in the order top-left, top-right, bottom-right, bottom-left, with x scaled by
    // the aspect so the rotation keeps pixel proportions; unitCords holds the matching target
    // corners, mirrored in x when the crop is flipped.
    final float[] imageCords = new float[] {
        (float) (cropRect.left() * imageAspect),
        (float) cropRect.top(),
        (float) (cropRect.right() * imageAspect),
        (float) cropRect.top(),
        (float) (cropRect.right() * imageAspect),
        (float) cropRect.bottom(),
        (float) (cropRect.left() * imageAspect),
        (float) cropRect.bottom(),
    };

    imageToCropCordMatrix.reset();
    // Rotates the crop corners by the negated crop rotation about the crop center, still in
    // aspect-scaled space.
    imageToCropCordMatrix.setRotate(
        -transformSettings.getRotation(),
        (float) (cropRect.centerX() * imageAspect),
        (float) cropRect.centerY()
    );
    // mapPoints rewrites imageCords in place.
    imageToCropCordMatrix.mapPoints(imageCords);

    // Convert the x coordinates back to relative image space.
    imageCords[0] /= imageAspect;
    imageCords[2] /= imageAspect;
    imageCords[4] /= imageAspect;
    imageCords[6] /= imageAspect;


    // The same matrix is reused: once the rotation has placed the corners, it is rebuilt as the
    // mapping from those corners to the unit square.
    imageToCropCordMatrix.reset();
    // Four point pairs fix the mapping; with an unrotated, unflipped crop spanning x 0.25 to 0.75,
    // x 0.25 maps to 0, 0.5 to 0.5 and 0.75 to 1.
    imageToCropCordMatrix.setPolyToPoly(imageCords, 0, unitCords, 0, 4);


    ImageSource sourceImage = loadSettings.getImageSource();
    String imageType;
    if (sourceImage != null) {
      imageType = sourceImage.getImageFormat().getMimeType();
    } else {
      // Without an image source the output type is written as video.
      imageType = "video";
    }
    return imageType;
  }

  /**
   * Converts a layer angle in degrees to crop-frame radians: the angle is negated when the crop is
   * flipped, then offset by cropRotationValue and wrapped. Example: unflipped, crop rotation 30,
   * angle 350: 380, plus 360 gives 740, mod 360 gives 20, about 0.349 radians.
   */
  private double toCropRadians(float absDegree) {

    absDegree = cropIsHorizontalFlipped ? -absDegree : absDegree;
    absDegree += cropRotationValue;
    // Java's % keeps the sign of the left operand, so adding 360 first maps sums down to -360 into
    // 0 to 360.
    absDegree += 360f;
    absDegree %= 360f;

    return Math.toRadians(absDegree);

  }


  /**
   * Returns null when all adjustments are at their defaults or the adjustment classes are missing.
   */
  private PESDKFileOperation writeAdjustments() {
    try {
      ColorAdjustmentSettings settings = settingsList.getSettingsModel(ColorAdjustmentSettings.class);
      float gamma = settings.getGamma() - 1;
      // Gamma is stored around 1; the offset from 1 is kept when positive and doubled when
      // negative, e.g. 0.75 gives -0.25, then -0.5.
      gamma = gamma > 0 ? gamma : gamma / 0.5f;
      float clarity = settings.getClarity();
      // Shadows are always halved.
      float shadows = settings.getShadow() / 2f;
      float contrast = settings.getContrast();
      // Positive contrast is halved and negative contrast is kept, so 0.6 becomes 0.3 and -0.4
      // stays -0.4; writeStickerSprite applies the same rule.
      contrast = contrast > 0 ? contrast / 2f : contrast;
      float exposure = settings.getExposure();
      float highlights = settings.getHighlight();
      float saturation = settings.getSaturation();
      float brightness = settings.getBrightness();
      float blacks = settings.getBlacks();
      float whites = settings.getWhites();
      float temperature = settings.getTemperature();
      float sharpness = settings.getSharpness();

      // The values are read before this check but only used when some setting differs from its
      // default.
      if (settings.hasNonDefaults()) {
        PESDKFileAdjustmentsOperation operation = new PESDKFileAdjustmentsOperation();
        PESDKFileAdjustmentsOptions options = new PESDKFileAdjustmentsOptions()
            .setGamma(gamma)
            .setWhites(whites)
            .setBlacks(blacks)
            .setClarity(clarity)
            .setShadows(shadows)
            .setContrast(contrast)
            .setExposure(exposure)
            .setHighlights(highlights)
            .setSaturation(saturation)
            .setBrightness(brightness)
            .setTemperature(temperature)
            .setSharpness(sharpness);
        return operation.setOptions(options).createOperation();
      }
    } catch (NoClassDefFoundError nex) {
      // Ignore if not in classpath
    }
    return null;
  }

  /**
   * Returns null when no temporary sticker was collected, so the file then has no asset library;
   * it depends on writeLayer having run.
   */
  private PESDKFileAssetLibrary writeAssetLibrary() {
    if (pesdkStickerAssets.size() < 1) {
      return null;
    }
    // The list follows the HashMap's iteration order, not the layer order.
    return new PESDKFileAssetLibrary()
        .setAssets(new PESDKFileAssets()
            .setStickerAssets(new ArrayList<>(pesdkStickerAssets.values()))
        );
  }

  /**
   * Turns a painting into one brush sprite with one path per paint chunk and points mapped into
   * crop space; returns null when there is no painting or no chunk.
   */
  @Nullable
  private PESDKFileSprite writeBrushSprite(BrushSettings stickerModel) {
    try {

      Painting painting = stickerModel.getPainting();
      if (painting == null) {
        return null;
      }
      Painting.PaintingChunkList paintChunkList = painting.getPaintChunks();

      // The chunk list stays locked while it is read and is unlocked in the finally block below.
      paintChunkList.lock();
      List<PESDKFilePath> paths = new ArrayList<>();
      try {
        // This early return still runs the finally block, so the lock is released.
        if (paintChunkList.size() == 0) {
          return null;
        }

        for (int i = 0; i < paintChunkList.size(); i++) {
          PaintChunk chunk = paintChunkList.get(i);
          // Chunk points form a flat x,y array, and mapping through the crop matrix converts every
          // pair in one pass.
          final float[] cords = new FloatPointList(chunk.points.createArray())
              .mapPoints(imageToCropCordMatrix)
              .createArray();

          List<PESDKFileVector> writerCords = new ArrayList<>(cords.length);
          int index = 0;
          // Runs for cords.length / 2 pairs; index advances twice per pair, X then Y.
          for (int j = 0; j < cords.length/2; j++) {
            writerCords.add(new PESDKFileVector()
                .setX(cords[index++])
                .setY(cords[index++])
            );
          }
          // Brush size is the diameter scaled to crop space: radius 0.01 with crop scale 2 gives
          // 0.04.
          PESDKFilePath path = new PESDKFilePath()
              .setPoints(writerCords)
              .setBrush(
                  new PESDKFileBrushFace()
                      .setColor(new PESDKFileSuperColor()
                          .setRgba(new PESDKFileColor().setColor(chunk.brush.color)))
                      .setHardness(chunk.brush.hardness)
                      .setSize(chunk.brush.radius * 2.0 * cropScaleValue)
              );
          paths.add(path);

        }
      } finally {
        // Runs on both the normal and the early-return path, so this method does not leave the
        // chunk list locked.
        paintChunkList.unlock();
      }

      return new PESDKFileBrushSprite()
          .setOptions(new PESDKFileBrushOptions()
              .setPaths(paths)
          ).createSprite();

    } catch (NoClassDefFoundError nex) {
      // Ignore if not in classpath
    }
    return null;
  }


  /**
   * Writes the filter id and intensity unless the selected filter id is the none filter.
   */
  private PESDKFileOperation writeFilter() {

    try {
      FilterSettings settings = settingsList.getSettingsModel(FilterSettings.class);

      if (!"imgly_filter_none".equals(settings.getFilter().getId())) {

        final PESDKFileFilterOperation operation = new PESDKFileFilterOperation()
            .setOptions(new PESDKFileFilterOptions()
                .setIdentifier(settings.getFilter().getId())
                .setIntensity(settings.getIntensity())
            );

        return operation.createOperation();
      }
    } catch (NoClassDefFoundError nex) {
      // Ignore if not in classpath
    }
    return null;
  }

  /**
   * Focus is written only when the FOCUS feature is enabled; each mode delegates to its own
   * options writer, and NO_FOCUS falls through to null.
   */
  private PESDKFileOperation writeFocus() {
    try {
      FocusSettings settings = settingsList.getSettingsModel(FocusSettings.class);

      if (settingsList.hasFeature(Feature.FOCUS)) {
        switch (settings.getFocusMode()) {
          case GAUSSIAN:
            return new PESDKFileFocusOperation()
                .setOptions(writeGaussianFocus(settings))
                .createOperation();

          case RADIAL:
            return new PESDKFileFocusOperation()
                .setOptions(writeRadialFocus(settings))
                .createOperation();
          case MIRRORED:
            return new PESDKFileFocusOperation()
                .setOptions(writeMirroredFocus(settings))
                .createOperation();
          case LINEAR:
            return new PESDKFileFocusOperation()
                .setOptions(writeLinearFocus(settings))
                .createOperation();
          case NO_FOCUS:
            break;
        }
      }
    } catch (NoClassDefFoundError nex) {
      // Ignore if not in classpath
    }
    return null;
  }

  /**
   * Returns null without the FRAME feature or when the chosen frame config is the non-frame.
   */
  @Nullable
  private PESDKFileSprite writeFrameSprite(FrameSettings settings) {
    try {
      if (settingsList.hasFeature(Feature.FRAME) && !settings.getFrameConfig().isNonFrame()) {
        return new PESDKFileFrameSprite()
            .setOptions(new PESDKFileFrameSpriteOptions()
                .setIdentifier(settings.getFrameConfig().getId())
                .setSize(settings.getFrameScale())
                .setAlpha(settings.getFrameOpacity())
            ).createSprite();
      }
    } catch (NoClassDefFoundError nex) {
      // Ignore if not in classpath
    }
    return null;
  }


  /**
   * Blur radius is intensity / 20 scaled to crop space, so intensity 10 with crop scale 2 gives
   * 1.0.
   */
  private PESDKFileFocusOptions writeGaussianFocus(FocusSettings settings) {

    try {

      float intensity = settings.getIntensity();
      intensity /= 20f;
      double blurRadius = intensity * cropScaleValue;

      return new PESDKFileGaussianFocus()
          .setOptions(
              new PESDKFileGaussianFocusOptions()
                  .setBlurRadius(blurRadius)
          )
          .createFocusOptions();
    } catch (NoClassDefFoundError nex) {
      // Ignore if not in classpath
    }
    return null;
  }

  /**
   * Collects one sprite per layer into a single sprite operation, resolving static layer
   * references before the type checks.
   */
  private PESDKFileOperation writeLayer() {
    try {
      PESDKFileSpriteOptions spriteOptions = new PESDKFileSpriteOptions();
      LayerListSettings layerListSettings = settingsList.getSettingsModel(LayerListSettings.class);

      PESDKFileSprite sprite;
      // The read lock covers the whole iteration and is released in the finally block after the
      // loop.
      layerListSettings.acquireLayerReadLock();
      try {
        // Each type check sits in its own try, so a missing class for one layer type does not stop
        // the checks for the others; the first match adds its sprite and moves on to the next
        // layer.
        for (LayerListSettings.LayerSettings layerSettings : layerListSettings.getLayerSettingsList()) {
          try {
            // Static references are swapped for the settings they point to, so the instanceof
            // checks below see the real layer type.
            if (layerSettings instanceof LayerListSettings.StaticLayerReferance) {
              layerSettings = ((LayerListSettings.StaticLayerReferance) layerSettings).getStatic(settingsList);
            }
          } catch (NoClassDefFoundError nex) {
            // Ignore if not in classpath
          }
          try {
            if (layerSettings instanceof TextLayerSettings) {
              sprite = writeTextSprite((TextLayerSettings) layerSettings);
              // The writer may return null when its feature is off or there is nothing to draw;
              // that value is passed to addSprite as is.
              spriteOptions.addSprite(sprite);
              continue;
            }
          } catch (NoClassDefFoundError nex) {
            // Ignore if not in classpath
          }
          try {
            if (layerSettings instanceof TextDesignLayerSettings) {
              sprite = writeTextDesignSprite((TextDesignLayerSettings) layerSettings);
              spriteOptions.addSprite(sprite);
              continue;
            }
          } catch (NoClassDefFoundError nex) {
            // Ignore if not in classpath
          }
          try {
            if (layerSettings instanceof ImageStickerLayerSettings) {
              sprite = writeStickerSprite((ImageStickerLayerSettings) layerSettings);
              spriteOptions.addSprite(sprite);
              continue;
            }
          } catch (NoClassDefFoundError nex) {
            // Ignore if not in classpath
          }
          try {
            if (layerSettings instanceof FrameSettings) {
              sprite = writeFrameSprite((FrameSettings) layerSettings);
              spriteOptions.addSprite(sprite);
              continue;
            }
          } catch (NoClassDefFoundError nex) {
            // Ignore if not in classpath
          }
          try {
            if (layerSettings instanceof OverlaySettings) {
              sprite = writeOverlaySprite((OverlaySettings) layerSettings);
              spriteOptions.addSprite(sprite);
              continue;
            }
          } catch (NoClassDefFoundError nex) {
            // Ignore if not in classpath
          }
          try {
            if (layerSettings instanceof BrushSettings) {
              sprite = writeBrushSprite((BrushSettings) layerSettings);
              spriteOptions.addSprite(sprite);
            }
          } catch (NoClassDefFoundError nex) {
            // Ignore if not in classpath
          }
        }
      } finally {
        // Released in finally so that an exception from a writer still frees the read lock.
        layerListSettings.releaseLayerReadLock();
      }
      // All layer sprites go into one operation, which is returned even when no sprite was added.
      return new PESDKFileSpriteOperation()
          .setOptions(spriteOptions)
          .createOperation();
    } catch (NoClassDefFoundError nex) {
      // Ignore if not in classpath
    }
    return null;
  }


  /**
   * Linear focus is written as a start point at the focus center and an end point one inner radius
   * away, both turned by the focus angle and then mapped to crop space.
   */
  private PESDKFileFocusOptions writeLinearFocus(FocusSettings settings) {
    try {
      float[] start = new float[] {(float) (settings.getFocusX() * imageAspect), (float) settings.getFocusY()};
      float focusInnerRadius = (float) settings.getFocusInnerRadius();
      // Before rotation the second point lies one inner radius above the center.
      float[] cord = new float[]{
          start[X],
          start[Y],
          start[X],
          start[Y] - focusInnerRadius,
      };
      Matrix rotationMatrix = new Matrix();
      // The rotation runs in aspect-scaled space about the center so the angle keeps pixel
      // proportions; x is divided back afterwards.
      rotationMatrix.setRotate(settings.getFocusAngle(), start[X], start[Y]);
      rotationMatrix.mapPoints(cord);

      cord[0] /= imageAspect;
      cord[2] /= imageAspect;

      // Converts both points to crop-relative coordinates with the matrix built by loadImageInfo.
      imageToCropCordMatrix.mapPoints(cord);
      // The blur radius here is intensity / 20 and does not include the crop scale.
      return new PESDKFileLinearFocus()
          .setOptions(
              new PESDKFileLinearFocusOptions()
                  .setStart(new PESDKFileVector().setX(cord[0]).setY(cord[1]))
                  .setEnd(new PESDKFileVector().setX(cord[2]).setY(cord[3]))
                  .setBlurRadius(settings.getIntensity() / 20d)
          )
          .createFocusOptions();
    } catch (NoClassDefFoundError nex) {
      // Ignore if not in classpath
    }
    return null;
  }


  /**
   * Mirrored focus uses two points one inner radius to each side of the center, rotated by the
   * focus angle, with size and gradient width scaled to crop space.
   */
  private PESDKFileFocusOptions writeMirroredFocus(FocusSettings settings) {

    try {
      float[] start = new float[] {(float) (settings.getFocusX() * imageAspect), (float) settings.getFocusY()};
      float focusInnerRadius = (float) settings.getFocusInnerRadius();

      // Example: unrotated, center x 0.5 in a 2:1 image (1.0 once scaled) with inner radius 0.1
      // gives 0.9 and 1.1, which become 0.45 and 0.55 after dividing by the aspect.
      float[] cord = new float[]{
          start[X] - focusInnerRadius,
          start[Y],
          start[X] + focusInnerRadius,
          start[Y],
      };
      Matrix rotationMatrix = new Matrix();
      rotationMatrix.setRotate(settings.getFocusAngle(), start[X], start[Y]);
      rotationMatrix.mapPoints(cord);

      cord[0] /= imageAspect;
      cord[2] /= imageAspect;

      imageToCropCordMatrix.mapPoints(cord);
      // Gradient size is the outer minus the inner radius times the crop scale, e.g. (0.3 - 0.1)
      // with scale 2 gives 0.4.
      return new PESDKFileMirroredFocus()
          .setOptions(
              new PESDKFileMirroredFocusOptions()
                  .setStart(new PESDKFileVector().setX(cord[0]).setY(cord[1]))
                  .setEnd(new PESDKFileVector().setX(cord[2]).setY(cord[3]))
                  .setSize(focusInnerRadius * cropScaleValue)
                  .setBlurRadius(settings.getIntensity() / 20f)
                  .setGradientSize((settings.getFocusOuterRadius() - focusInnerRadius) * cropScaleValue)
          )
          .createFocusOptions();
    } catch (NoClassDefFoundError nex) {
      // Ignore if not in classpath
    }
    return null;
  }

  /**
   * Returns null without the OVERLAY feature or when the none backdrop is selected; the blend mode
   * is mapped through its id.
   */
  @Nullable
  private PESDKFileSprite writeOverlaySprite(OverlaySettings settings) {
    try {
      if (settingsList.hasFeature(Feature.OVERLAY) && !settings.getOverlayAsset().equals(OverlayAsset.NONE_BACKDROP)) {
        return new PESDKFileOverlaySprite()
            .setOptions(new PESDKFileOverlaySpriteOptions()
                .setIdentifier(settings.getOverlayAsset().getId())
                .setBlendMode(PESDKFileOverlaySpriteOptions.BlendMode.fromValue(settings.getBlendMode().getId()))
                .setIntensity(settings.getIntensity())
            )
            .createSprite();
      }
    } catch (NoClassDefFoundError nex) {
      // Ignore if not in classpath
    }
    return null;
  }


  /**
   * Radial focus passes the center and a point one inner radius to its right, both rotated and
   * mapped, with blur and gradient radii scaled to crop space.
   */
  private PESDKFileFocusOptions writeRadialFocus(FocusSettings settings) {

    try {
      float[] start = new float[] {(float) (settings.getFocusX() * imageAspect), (float) settings.getFocusY()};
      float focusInnerRadius = (float) settings.getFocusInnerRadius();
      float[] cord = new float[]{
          start[X],
          start[Y],
          start[X] + focusInnerRadius,
          start[Y],
      };
      Matrix rotationMatrix = new Matrix();
      rotationMatrix.setRotate(settings.getFocusAngle(), start[X], start[Y]);
      rotationMatrix.mapPoints(cord);

      cord[0] /= imageAspect;
      cord[2] /= imageAspect;

      imageToCropCordMatrix.mapPoints(cord);
      return new PESDKFileRadialFocus()
          .setOptions(
              new PESDKFileRadialFocusOptions()
                  .setStart(new PESDKFileVector().setX(cord[0]).setY(cord[1]))
                  .setEnd(new PESDKFileVector().setX(cord[2]).setY(cord[3]))
                  .setBlurRadius((settings.getIntensity() / 20f) * cropScaleValue)
                  .setGradientRadius((settings.getFocusOuterRadius() - settings.getFocusInnerRadius()) * cropScaleValue)
          )
          .createFocusOptions();
    } catch (NoClassDefFoundError nex) {
      // Ignore if not in classpath
    }
    return null;
  }


  /**
   * Writes a sticker sprite and, for temporary stickers, embeds the image as base64 in
   * pesdkStickerAssets once per id.
   */
  @Nullable
  private PESDKFileSprite writeStickerSprite(ImageStickerLayerSettings stickerModel) {
    try {
      ImageStickerAsset stickerConfig = stickerModel.getStickerConfig();
      // The asset is stored even when the STICKER feature is off, because this runs before the
      // feature check below.
      if (stickerConfig.isTemporary()) {
        // A repeated id keeps the first stored asset, so several layers using one image embed it
        // once.
        if (!pesdkStickerAssets.containsKey(stickerConfig.getId())) {
          final ImageSource stickerSource = stickerConfig.getStickerSource();
          PESDKFileStickerAsset stickerAsset = new PESDKFileStickerAsset();
          stickerAsset.setIdentifier(stickerConfig.getId());
          PESDKFileAssetData data = new PESDKFileAssetData();
          data.setType(stickerSource.getImageFormat().getMimeType());
          data.setData(stickerSource.getAsBase64());
          stickerAsset.setRaster(data);

          pesdkStickerAssets.put(stickerConfig.getId(), stickerAsset);
        }
      }

      float[] cords = new float[] {
          (float) stickerModel.getStickerX(),
          (float) stickerModel.getStickerY()
      };

      // Converts the sticker position from image-relative to crop-relative coordinates.
      imageToCropCordMatrix.mapPoints(cords);

      // Ink stickers use the ink color and all others the tint color; a value of 0 leads to no
      // tint color being written.
      Integer color = stickerConfig.getOptionMode() == ImageStickerAsset.OPTION_MODE.INK_STICKER ?
          stickerModel.getInkColor() : stickerModel.getTintColor();

      // Flip flags are XORed with the crop flip, so a flipped sticker in a flipped crop is written
      // unflipped; adjustments are written only when contrast, brightness or saturation is
      // nonzero.
      return settingsList.hasFeature(Feature.STICKER) ? new PESDKFileStickerSprite()
          .setOptions(new PESDKFileStickerSpriteOptions()
              .setTintColor(
                  color.intValue() == 0 ? null :
                      new PESDKFileSuperColor().setRgba(
                          new PESDKFileColor().setColor(color.intValue()))
              )
              .setTintMode(stickerModel.getTintMode().getId())
              .setDimensions(new PESDKFileDimensions()
                  .setWidth(stickerModel.getRelativeWidth() * cropScaleValue)
                  .setHeight(stickerModel.getRelativeHeight() * cropScaleValue)
              )
              .setIdentifier(stickerConfig.getId())
              .setRotation(toCropRadians(stickerModel.getStickerRotation()))
              .setPosition(new PESDKFileVector().setX(cords[0]).setY(cords[1]))
              .setFlipHorizontally(stickerModel.isHorizontalFlipped() ^ cropIsHorizontalFlipped)
              .setFlipVertically(false)
              .setAlpha(stickerModel.getOpacity())
              .setAdjustments(
                  stickerModel.getContrast() != 0f
                      || stickerModel.getBrightness() != 0f
                      || stickerModel.getSaturation() != 0f
                      ? new PESDKFileAdjustments()
                      .setBrightness(stickerModel.getBrightness())
                      .setContrast(stickerModel.getContrast() > 0f ?
                          stickerModel.getContrast() / 2f :
                          stickerModel.getContrast()
                      )
                      .setSaturation(stickerModel.getSaturation())
                      : null
              )
          )
          .createSprite()
          : null;
    } catch (NoClassDefFoundError nex) {
      // Ignore if not in classpath
    }
    return null;
  }

  /**
   * Writes a text design sprite whose position is mapped to crop space, rotation comes from
   * toCropRadians and width is scaled by cropScaleValue; returns null without the TEXT_DESIGN
   * feature.
   */
  @Nullable
  private PESDKFileSprite writeTextDesignSprite(TextDesignLayerSettings stickerModel) {
    try {
      TextDesign stickerConfig = stickerModel.getStickerConfig();

      float[] cords = new float[] {
          (float) stickerModel.getStickerX(),
          (float) stickerModel.getStickerY()
      };

      imageToCropCordMatrix.mapPoints(cords);

      return settingsList.hasFeature(Feature.TEXT_DESIGN) ? new PESDKFileTextDesignSprite()
          .setOptions(new PESDKFileTextDesignSpriteOptions()
              .setText(stickerModel.getText())
              .setSeed(stickerModel.getSeed())
              .setColor(
                  new PESDKFileSuperColor().setRgba(new PESDKFileColor().setColor(stickerModel.getColor())))
              .setPadding(stickerModel.getPaddingRelativeToImageSmallerSide())
              .setPosition(new PESDKFileVector().setX(cords[0]).setY(cords[1]))
              .setRotation(toCropRadians(stickerModel.getStickerRotation()))
              .setInverted(stickerModel.isInverted())
              .setWidth(stickerModel.getRelativeWidth() * cropScaleValue)
              .setIdentifier(stickerConfig.getId())
              .setFlipHorizontally(stickerModel.isHorizontalFlipped() ^ cropIsHorizontalFlipped)
          )
          .createSprite()
          : null;
    } catch (NoClassDefFoundError nex) {
      // Ignore if not in classpath
    }
    return null;
  }


  /**
   * Writes a text sprite whose colors, text and font come from the sticker config and whose font
   * size and max width are scaled to crop space; returns null without the TEXT feature.
   */
  @Nullable
  private PESDKFileSprite writeTextSprite(TextLayerSettings stickerModel) {
    try {
      TextStickerConfig stickerConfig = stickerModel.getStickerConfig();

      float[] cords = new float[] {
          (float) stickerModel.getStickerX(),
          (float) stickerModel.getStickerY()
      };

      imageToCropCordMatrix.mapPoints(cords);


      return settingsList.hasFeature(Feature.TEXT) ? new PESDKFileTextSprite()
          .setOptions(new PESDKFileTextSpriteOptions()
              .setAlignment(PESDKFileTextSpriteOptions.Alignment.fromValue(stickerConfig.getAlign()))
              .setBackgroundColor(
                  new PESDKFileSuperColor()
                      .setRgba(
                          new PESDKFileColor()
                              .setColor(stickerConfig.getBackgroundColor())
                      )
              )
              .setColor(
                  new PESDKFileSuperColor()
                      .setRgba(
                          new PESDKFileColor()
                              .setColor(stickerConfig.getColor())
                      )
              )
              .setText(stickerConfig.getText())
              .setFontIdentifier(stickerConfig.getFont().getId())
              .setRotation(toCropRadians(stickerModel.getStickerRotation()))
              .setFontSize(stickerModel.getStickerTextSize() * cropScaleValue)
              .setMaxWidth(stickerModel.getStickerWidth() * cropScaleValue)
              .setPosition(new PESDKFileVector().setX(cords[0]).setY(cords[1]))
              .setFlipHorizontally(stickerModel.isHorizontalFlipped() ^ cropIsHorizontalFlipped)
          )
          .createSprite()
          : null;
    } catch (NoClassDefFoundError nex) {
      // Ignore if not in classpath
    }
    return null;
  }

  /**
   * Writes the orientation rotation and horizontal flip as stored, with no crop conversion.
   */
  private PESDKFileOperation writerOrientation() {
    TransformSettings settings = settingsList.getSettingsModel(TransformSettings.class);
    return new PESDKFileOrientationOperation()
        .setOptions(new PESDKFileOrientationOptions()
            .setRotation(settings.getOrientationRotation())
            .setFlipHorizontally(settings.isHorizontalFlipped())
        )
        .createOperation();
  }

  /**
   * Writes the crop rectangle in relative image coordinates plus the orientation offset rotation
   * in radians.
   */
  private PESDKFileOperation writerTransformation() {
    TransformSettings settings = settingsList.getSettingsModel(TransformSettings.class);
    RelativeRectFast crop = settings.getRelativeCropRectInLimits(imageRect.obtainRounded());
    double imageAspect = imageRect.calculateAspect();

    double rotation = settings.getOrientationOffsetRotation();
    // Negative rotations are wrapped into 0 to 360, so -15 becomes 345 before conversion.
    rotation = rotation < 0 ? rotation + 360d : rotation;

    // For 90 or 270 degree orientations the crop extents are swapped, each relative half-size
    // converted through the aspect. Example: aspect 2, crop x 0.25 to 0.75 and y 0.4 to 0.6:
    // crop_h is 0.5 and crop_w 0.05, giving x 0.45 to 0.55 and y 0 to 1, so 2000x400 pixels of a
    // 4000x2000 image become 400x2000.
    if (settings.getOrientationRotation() % 180 != 0) {
      double crop_h = ((crop.right() - crop.left()) / 2) * imageAspect;
      double crop_w = ((crop.bottom() - crop.top()) / 2) / imageAspect;
      double cropCenter_x = (crop.right() + crop.left()) / 2;
      double cropCenter_y = (crop.bottom() + crop.top()) / 2;

      crop = new RelativeRectFast(
          cropCenter_x - crop_w,
          cropCenter_y - crop_h,

          cropCenter_x + crop_w,
          cropCenter_y + crop_h,

          imageAspect
      );

    }
    // Dimensions are written only when the aspect config has a fixed size, otherwise null.
    CropAspectAsset aspectConfig = settings.getAspectConfig();
    return new PESDKFileTransformOperation()
        .setOptions(
            new PESDKFileTransformOptions()
                .setStart(new PESDKFileVector().setX(crop.left()).setY(crop.top()))
                .setEnd(new PESDKFileVector().setX(crop.right()).setY(crop.bottom()))
                .setDimensions(
                    aspectConfig.isHasFixedSize() ?
                        new PESDKFileDimensions()
                            .setWidth(aspectConfig.getCropWidth())
                            .setHeight(aspectConfig.getCropHeight())
                        : null
                )
                .setRotation(Math.toRadians(rotation))
        )
        .createOperation();
  }

  // write API

  public void writeJson(File file) throws IOException {
    // Each write method builds a new file model through createFile and serializes it with a new
    // ObjectMapper, so every call recomputes the crop state.
    new ObjectMapper().writeValue(file, createFile());
  }

  public void writeJson(OutputStream stream) throws IOException {
    new ObjectMapper().writeValue(stream, createFile());
  }

  public void writeJson(Writer stream) throws IOException {
    new ObjectMapper().writeValue(stream, createFile());
  }

  /**
   * Builds the same model as writeJson and returns the JSON as bytes in memory.
   */
  public byte[] writeJsonAsBytes() throws JsonProcessingException {
    return new ObjectMapper().writeValueAsBytes(createFile());
  }

  /**
   * Builds the same model as writeJson and returns the JSON as a string.
   */
  public String writeJsonAsString() throws JsonProcessingException {
    return new ObjectMapper().writeValueAsString(createFile());
  }

  /**
   * addNullSafe skips null so operations that produced nothing are left out, and returns the list
   * so calls can be chained.
   */
  private final static class PESDKFileOperationsList extends ArrayList<PESDKFileOperation> {
    public PESDKFileOperationsList addNullSafe(PESDKFileOperation pesdkFileOperation) {
      if (pesdkFileOperation != null) {
        super.add(pesdkFileOperation);
      }
      return this;
    }
  }
}
