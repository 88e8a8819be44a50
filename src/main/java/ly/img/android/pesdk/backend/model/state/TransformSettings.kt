/*
 * Holds one image's crop and rotation state: a crop rect stored as fractions of the image size, a
 * rotation split into a quarter turn plus a free offset, a horizontal flip and a selected crop
 * aspect asset. Values live in ValueImp-delegated properties, and each change clears the crop-rect
 * cache flag and dispatches an Event name. getCropRect maps the relative rect onto imageRect, then
 * checkCropRectLimits fits it to the aspect and the rotated image bounds, and the result is cached
 * under cropCacheLock. onImageRectChanged must run once the source size is known, because it sets
 * imageRect, picks an aspect and derives the minimum crop size.
 */
package ly.img.android.pesdk.backend.model.state

import android.graphics.Rect
import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import androidx.annotation.AnyThread
import androidx.annotation.FloatRange
import androidx.annotation.MainThread
import androidx.annotation.VisibleForTesting
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt
import ly.img.android.Feature
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.layer.TransformUILayer
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.RelativeRectFast
import ly.img.android.pesdk.backend.model.chunk.Transformation
import ly.img.android.pesdk.backend.model.config.CropAspectAsset
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.kotlin_extension.butMax

open class TransformSettings : LayerListSettings.LayerSettings {

  /**
   * Smallest allowed crop side as a fraction of the image. It is zero until onImageRectChanged
   * sets it to 64 px over the shorter image side, capped at 1; a 1000x800 image gives 0.08.
   */
  private var minRelativeSize: Double = 0.0

  /**
   * Quarter-turn part of the rotation in degrees. The rotation setter rounds it to a multiple of
   * 90, and orientationOffset holds the remainder.
   */
  protected var orientationRotationValue: Int by ValueImp(0, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true)

  private var aspect: CropAspectAsset? by ValueImp(null, CropAspectAsset::class.java, RevertStrategy.PRIMITIVE, true)
  /**
   * Fixed width/height ratio of the crop, where -1.0 means unset; aspectRation then falls back to
   * the source image aspect.
   */
  private var aspectRationValue: Double by ValueImp(-1.0, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, false)
  private var horizontalFlippedValue: Boolean by ValueImp(false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true)
  private var hasFixedAspect: Boolean by ValueImp(false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true)
  private var orientationOffset: Float by ValueImp(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true)

  /**
   * Crop as fractions of the image, defaulting to the whole image. setCropRect, setFitRect and
   * getRelativeCropRectInLimits mutate this object in place before reassigning it.
   */
  private var currentRelativeCropRect: RelativeRectFast by ValueImp(
    RelativeRectFast(0.0, 0.0, 1.0, 1.0, 1.0),
    RelativeRectFast::class.java,
    RevertStrategy.CLONE_REVERT,
    true
  )

  /**
   * Cleared by every change to crop, rotation, flip, aspect or image size. getCropRect recomputes
   * cropRectCache only while this is false or the cache is empty.
   */
  private val isCropRectCacheValid = AtomicBoolean(false)
  private val cropRectCache = MultiRect.permanent(0f, 0f, 0f, 0f)

  /**
   * Scratch rect reused by setFitRect so each call avoids an allocation.
   */
  private val translateAllocation = RectF()

  private var forcePortraitCrop: CropAspectAsset? by ValueImp(null, CropAspectAsset::class.java, RevertStrategy.PRIMITIVE, true)
  private var forceLandscapeCrop: CropAspectAsset? by ValueImp(null, CropAspectAsset::class.java, RevertStrategy.PRIMITIVE, true)
  /**
   * Rotation matrix reused by every checkCropRectLimits call; it is overwritten on each use.
   */
  private val limitTransform: Transformation = Transformation.permanent()
  /**
   * Fair read/write locks: imageLock guards imageRect, transformLock guards the two rotation
   * parts, and cropCacheLock guards cropRectCache.
   */
  private val imageLock = ReentrantReadWriteLock(true)
  private val transformLock = ReentrantReadWriteLock(true)
  private val cropCacheLock = ReentrantReadWriteLock(true)

  var isCropMaskEnabled: Boolean by ValueImp(false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true)
    private set

  var shouldExportWithCropMask: Boolean by ValueImp(false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true)
    private set

  var cropMaskColor: Int by ValueImp(0x00000000, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true)
    private set

  var cropMaskCornerRadius: Float by ValueImp(0.5f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true)
    private set

  // Lazily filled with the source size of the loaded image.
  private val imageRect: Rect = Rect()
    get() {
      // An empty rect means the size is not loaded yet, so the first access reads it from
      // LoadState. A 0x0 source size leaves it empty, and the lookup then repeats on each access.
      if (field.isEmpty) {
        imageLock.write {
          val size = getStateModel(LoadState::class.java).sourceSize
          field.set(0, 0, size.width, size.height)
        }
      }
      return field
    }

  init {
    // Listeners get a CROP_RECT event as soon as the settings object is built.
    dispatchEvent(Event.CROP_RECT)
  }

  val aspectConfig: CropAspectAsset
    get() {
      // An explicitly chosen aspect wins. Otherwise the aspect is derived from the current crop
      // shape, or from the forced portrait and landscape assets when setForceCrop filled them.
      var selectedAspect: CropAspectAsset? = aspect
      if (selectedAspect == null) {
        val aspectConfig = getStateModel(AssetConfig::class.java)
        val loadState = getStateModel(LoadState::class.java)
        val multiRect = currentRelativeCropRect
          .getMultiRect(MultiRect.obtain(), imageRect)

        // Crop sides of 1 px or less count as unknown and are replaced by the source size.
        var width = if (multiRect.width > 1) multiRect.width else loadState.sourceSize.width.toFloat()
        var height = if (multiRect.height > 1) multiRect.height else loadState.sourceSize.height.toFloat()

        multiRect.recycle()
        if (height == 0f || width == 0f) {
          return CropAspectAsset.FREE_CROP
        }

        if (forcePortraitCrop == null) {
          val ratio = width / height

          var minorRatioDiv = Float.MAX_VALUE

          // Keeps the asset closest to the crop ratio, but a free-crop asset ends the scan
          // wherever it appears. For example, a 1600x900 crop (ratio 1.78) picks a 1.78 asset over
          // a 1.0 asset when no free-crop asset comes first.
          for (ratioItem in aspectConfig.getAssetMap(CropAspectAsset::class.java)) {
            val ratioDiv = abs(ratioItem.aspect.toFloat() - ratio)
            if (ratioItem.isFreeCrop) {
              selectedAspect = ratioItem
              break
            }
            if (minorRatioDiv > ratioDiv) {
              minorRatioDiv = ratioDiv
              selectedAspect = ratioItem
            }
          }
        } else {
          // A landscape-shaped crop picks forceLandscapeCrop, and any other shape picks
          // forcePortraitCrop. Both fields are filled together by setForceCrop, which falls back
          // from one to the other.
          selectedAspect = if (width / height > 1) {
            forceLandscapeCrop
          } else {
            forcePortraitCrop
          }
        }
        // Only reached when the asset map is empty or the forced assets are null.
        if (selectedAspect == null) {
          throw IllegalArgumentException("No CropAspectAsset found, please define one.")
        }
      }
      return selectedAspect
    }

  var isHorizontalFlipped: Boolean
    get() = horizontalFlippedValue
    set(value) {
      // checkCropRectLimits ignores the flip, but the cache flag is still cleared before listeners
      // hear HORIZONTAL_FLIP.
      horizontalFlippedValue = value
      isCropRectCacheValid.set(false)
      dispatchEvent(Event.HORIZONTAL_FLIP)
    }

  var rotation: Float
    get() = transformLock.read {
      ((this.orientationRotationValue + this.orientationOffset + 360) % 360)
    }
    set(degree) {
      transformLock.write {
        // Splits the angle into the nearest quarter turn and a remainder. For example, 100 gives
        // 100/90 = 1.11, which rounds to 1, so the quarter turn is 90 and the offset 10; -135
        // gives -1.5, which roundToInt rounds to -1, so -90 and -45.
        val modDegree = degree % 360
        val d = modDegree / 90.0

        orientationRotationValue = d.roundToInt() * 90
        orientationOffset = degree - orientationRotationValue

        isCropRectCacheValid.set(false)
      }

      dispatchEvent(Event.ROTATION)
    }

  /**
   * Returns the internal orientation offset rotation in degrees.
   */
  fun getOrientationOffsetRotation(): Float = orientationOffset

  /**
   * Set an orientation offset in degrees.
   *
   * `@param orientationOffset` The offset, -360 to 360 degrees.
   */
  fun setOrientationOffsetRotation(@FloatRange(from = -360.0, to = 360.0) orientationOffset: Float) {
    // Replaces only the free part; the quarter turn stays as it is.
    transformLock.write {
      this.orientationOffset = orientationOffset
      isCropRectCacheValid.set(false)
    }

    dispatchEvent(Event.ROTATION)
    dispatchEvent(Event.ORIENTATION_OFFSET)
  }

  var relativeCropRect: RelativeRectFast
    @Deprecated("")
    get() = currentRelativeCropRect
    set(cropRect) {
      // Grows a too-small crop around its center until its shorter side reaches minRelativeSize,
      // keeping its ratio. With a minimum of 0.1, a 0.04x0.02 crop (ratio 2) becomes 0.2x0.1.
      if (cropRect.width() < minRelativeSize || cropRect.height() < minRelativeSize) {
        val rightRatio = cropRect.width() / cropRect.height()
        var additionalHalfWith: Double
        var additionalHalfHeight: Double
        if (rightRatio > 1) {
          additionalHalfWith = minRelativeSize * rightRatio / 2
          additionalHalfHeight = minRelativeSize / 2
        } else {
          additionalHalfWith = minRelativeSize / 2
          additionalHalfHeight = minRelativeSize / rightRatio / 2
        }
        cropRect.set(cropRect.centerX() - additionalHalfWith,
          cropRect.centerY() - additionalHalfHeight,
          cropRect.centerX() + additionalHalfWith,
          cropRect.centerY() + additionalHalfHeight)
      }
      this.currentRelativeCropRect = cropRect
      isCropRectCacheValid.set(false)
      dispatchEvent(Event.CROP_RECT_TRANSLATE)
    }

  override fun revertState(saveState: Settings.SaveState) {
    // The restored values bypass the setters, so the cache flag has to be cleared here.
    super.revertState(saveState)
    isCropRectCacheValid.set(false)
  }

  constructor() : super()

  protected constructor(parcel: Parcel) : super(parcel)

  override fun isAllowedWithLicensed(): Boolean {
    return hasFeature(Feature.TRANSFORM)
  }

  override fun onBind(stateHandler: StateHandler) {
    super.onBind(stateHandler)
  }

  override fun layerCanvasMode(): Int? = 48

  override fun hasNonDefaults(): Boolean {
    // Any crop other than the full image, or an offset above 0.001 degrees, counts as a change
    // right away.
    if (!currentRelativeCropRect
        .similarValues(0.0, 0.0, 1.0, 1.0)
      || abs(orientationOffset) > 0.001f) {
      return true
    }

    val aspect = aspect
    val freeCrop = aspect == null || aspect.isFreeCrop

    // With the crop at full image and no offset, a fixed aspect, a quarter-turn rotation or a flip
    // is still a change.
    return (!freeCrop
      || orientationRotationValue != 0
      || horizontalFlippedValue)
  }

  fun obtainImageTransformation(): Transformation {
    // The crop center is read before the rect is recycled. The returned Transformation comes from
    // the pool: it rotates about that center, then mirrors x about the same point when flipped.
    val rect = obtainCropRect()
    val centerX = rect.centerX()
    val centerY = rect.centerY()
    rect.recycle()

    val transformation = Transformation.obtain()

    transformation.setRotate(rotation, centerX, centerY)
    if (isHorizontalFlipped) {
      transformation.postScale(-1f, 1f, centerX, centerY)
    }

    return transformation
  }

  /**
   * Returns the down scale factor that is used while the crop mode is active.
   *
   * @return the live down scale factor
   */
  override fun getScaleDownFactor(): Float {
    return DOWN_SCALE_FACTOR_IN_CROP_MODE
  }

  @MainThread
  fun onImageRectChanged(loadState: LoadState) {
    val size = loadState.sourceSize

    // imageRect must be updated and the cache cleared before aspectConfig reads the crop shape.
    // saveInitState runs last, so the initial snapshot includes the chosen aspect and the minimum
    // size.
    imageLock.write {
      imageRect.set(0, 0, size.width, size.height)
      isCropRectCacheValid.set(false)
    }
    setAspect(aspectConfig)

    val min = min(size.width.toDouble(), size.height.toDouble())
    // A 1000x800 image gives 64/800 = 0.08; images under 64 px on their short side are capped at
    // 1.
    minRelativeSize = (64.0 / min).butMax(1.0)

    saveInitState()
  }

  @MainThread
  fun setForceCrop(forceLandscapeCrop: String, forcePortraitCrop: String) {
    // A missing id is logged and replaced by the other asset, so aspectConfig can use either
    // branch. If both ids are missing, both stay null and aspectConfig falls back to the
    // nearest-ratio scan.
    val assetConfig = getSettingsModel(AssetConfig::class.java)
    this.forcePortraitCrop = assetConfig.getAssetById(CropAspectAsset::class.java, forcePortraitCrop)
    this.forceLandscapeCrop = assetConfig.getAssetById(CropAspectAsset::class.java, forceLandscapeCrop)
    if (this.forceLandscapeCrop == null) {
      Log.e("PESDK", "Can't find aspect asset with id:$forceLandscapeCrop")
      this.forceLandscapeCrop = this.forcePortraitCrop
    }
    if (this.forcePortraitCrop == null) {
      Log.e("PESDK", "Can't find aspect asset with id:$forcePortraitCrop")
      this.forcePortraitCrop = this.forceLandscapeCrop
    }
  }

  @MainThread
  fun resetAll() {
    resetRotation()
    resetCrop()
    isCropMaskEnabled = false
    shouldExportWithCropMask = false
  }

  @MainThread
  fun resetRotation() {
    // Setting rotation to 0 already zeroes the quarter turn, so the later orientationRotation = 0
    // takes the plain branch and only re-sends rotation events.
    rotation = 0f
    isHorizontalFlipped = false
    orientationRotation = 0
  }

  @MainThread
  fun resetCrop() {
    aspect = null
    aspectRationValue = -1.0
    hasFixedAspect = false
    currentRelativeCropRect = RelativeRectFast(0.0, 0.0, 1.0, 1.0, 1.0)
    isCropRectCacheValid.set(false)
    dispatchEvent(Event.ASPECT)
    dispatchEvent(Event.CROP_RECT)
  }

  @MainThread
  fun setAspect(aspect: CropAspectAsset): TransformSettings {
    // A free-crop asset clears hasFixedAspect but leaves aspectRationValue untouched. The mask
    // color, corner radius and mask flags are always copied from the asset.
    this.aspect = aspect

    if (aspect.isFreeCrop) {
      hasFixedAspect = false
    } else {
      hasFixedAspect = true
      aspectRationValue = aspect.aspect?.toDouble() ?: -1.0
    }

    isCropRectCacheValid.set(false)
    cropMaskColor = aspect.cropMaskColor
    cropMaskCornerRadius = aspect.cropMaskCornerRadius
    shouldExportWithCropMask = aspect.shouldExportCropMask()
    isCropMaskEnabled = aspect.isMaskedCrop

    dispatchEvent(Event.ASPECT)
    return this
  }

  @MainThread
  fun flipHorizontal() {
    isHorizontalFlipped = !isHorizontalFlipped
  }

  @MainThread
  fun flipVertical() {
    // A vertical flip is the same as a 180 degree turn plus a horizontal flip.
    rotation = rotation + 180
    isHorizontalFlipped = !isHorizontalFlipped
  }

  fun notifyCropChanged() {
    dispatchEvent(Event.CROP_RECT)
  }

  fun hasFixedAspect() = hasFixedAspect

  fun changeOrientationCW() {
    val rotationBefore = orientationRotation

    // Because the flip mirrors the image after rotating it, a stored turn looks reversed, so this
    // table steps the stored value the other way. Any value that is not a quarter turn resets to
    // 0.
    val rotationNow = if (isHorizontalFlipped) {
      // isFlipped
      when (rotationBefore) {
        270 -> 180
        180 -> 90
        90 -> 0
        0 -> 270
        else -> 0
      }
    } else {
      // not isFlipped
      when (rotationBefore) {
        0 -> 90
        90 -> 180
        180 -> 270
        270 -> 0
        else -> 0
      }
    }

    orientationRotation = rotationNow
  }

  fun changeOrientationCCW() {
    val rotationBefore = orientationRotation

    // Mirror of changeOrientationCW: when flipped, the stored value steps clockwise so the visible
    // turn is counter-clockwise.
    val rotationNow = if (isHorizontalFlipped) {
      // isFlipped
      when (rotationBefore) {
        270 -> 0
        180 -> 270
        90 -> 180
        0 -> 90
        else -> 0
      }
    } else {
      // not isFlipped
      when (rotationBefore) {
        0 -> 270
        90 -> 0
        180 -> 90
        270 -> 180
        else -> 0
      }
    }

    orientationRotation = rotationNow
  }

  var orientationRotation: Int
    get() = orientationRotationValue
    set(orientationRotation) {

      // Switching between an even and an odd quarter turn swaps the crop's width and height about
      // its center. For example, a 400x300 crop centered at (500,500) becomes 300x400 around the
      // same point.
      if (orientationRotationValue % 180 != orientationRotation % 180) {
        val rect = obtainCropRect()
        rect.set(rect.centerX() - rect.height() / 2f,
          rect.centerY() - rect.width() / 2f,
          rect.centerX() + rect.height() / 2f,
          rect.centerY() + rect.width() / 2f)

        if (!hasFixedAspect) {
          // Free aspect: the swapped rect is stored directly, and the stored ratio is inverted
          // (-1.0 stays -1.0).
          setCropRect(rect)

          aspectRationValue = 1.0 / aspectRationValue
          orientationRotationValue = orientationRotation

          isCropRectCacheValid.set(false)
          dispatchEvent(Event.ROTATION)
          dispatchEvent(Event.ORIENTATION)
          dispatchEvent(Event.CROP_RECT_TRANSLATE)
        } else {
          // Fixed aspect: looks for an asset whose ratio lies within 0.01 of the inverse, and the
          // last match wins. A 16:9 crop (1.778) inverts to 0.5625 and matches a 9:16 asset. With
          // no match the old crop and aspect stay, and only rotation events fire.
          val invertRatio = 1 / aspectRationValue

          var calledAspect = false
          val assetConfig = getSettingsModel(AssetConfig::class.java)
          for (someAspect in assetConfig.getAssetMap(CropAspectAsset::class.java)) {
            if (abs(someAspect.aspect.toDouble() - invertRatio) < 0.01) {
              calledAspect = true
              aspect = someAspect
              aspectRationValue = someAspect.aspect.toDouble()
            }
          }

          orientationRotationValue = orientationRotation
          dispatchEvent(Event.ROTATION)
          dispatchEvent(Event.ORIENTATION)
          if (calledAspect) {
            setCropRect(rect)
            isCropRectCacheValid.set(false)
            dispatchEvent(Event.CROP_RECT_TRANSLATE)
            dispatchEvent(Event.ASPECT)
          }
        }
        rect.recycle()
      } else {
        orientationRotationValue = orientationRotation
        isCropRectCacheValid.set(false)
        dispatchEvent(Event.ROTATION)
        dispatchEvent(Event.ORIENTATION)
      }
    }

  fun getRelativeCropRectInLimits(imageRect: Rect): RelativeRectFast {
    // Computes the limited absolute rect for the given imageRect, then converts it back into the
    // stored relative rect in place. Finally it passes that rect through the relativeCropRect
    // setter, which applies the minimum size and the event.
    val rect = MultiRect.obtain()
    val cropRect = getCropRect(rect, imageRect)
    val relativeRect = currentRelativeCropRect
    relativeRect.set(imageRect, cropRect)
    relativeCropRect = relativeRect
    cropRect.recycle()

    isCropRectCacheValid.set(false)
    return relativeRect
  }

  /**
   * Maps the [screenRect] with the inverted [transformation] into the image space and sets
   * the result as the current relative crop rect.
   *
   * The [screenRect] will not be modified.
   *
   * @param transformation the transformation for orientation and crop
   * @param screenRect  the source rect
   */
  fun setFitRect(transformation: Transformation, screenRect: MultiRect) {
    // Copying into the scratch rect keeps the caller's screenRect unchanged. The inverse transform
    // maps it back into image pixels before conversion to fractions.
    translateAllocation.set(screenRect)
    val inverted = transformation.obtainInverted()
    inverted.mapRectWithoutRotation(translateAllocation, false)
    inverted.recycle()
    imageLock.read {
      currentRelativeCropRect.set(imageRect, translateAllocation)
    }
    relativeCropRect = currentRelativeCropRect
  }

  /**
   * @see TransformSettings.getFitRect
   */
  fun getFitRect(cropRect: MultiRect): MultiRect {
    return getFitRect(cropRect, obtainImageTransformation())
  }

  /**
   * @see TransformSettings.getFitRect
   */
  fun obtainFitRect(transformation: Transformation): MultiRect {
    return getFitRect(MultiRect.obtain(), transformation)
  }

  fun getFitRect(cropRect: MultiRect, transformation: Transformation): MultiRect {
    // Holds the image read lock so that imageRect cannot change during the mapping.
    imageLock.read {
      return getFitRect(cropRect, transformation, imageRect)
    }
  }

  fun getFitRect(cropRect: MultiRect, transformation: Transformation, imageRect: Rect): MultiRect {
    // The limited crop rect in image pixels is mapped forward by the transformation, giving the
    // counterpart of setFitRect.
    getCropRect(cropRect, imageRect)
    transformation.mapRectWithoutRotation(cropRect, false)
    return cropRect
  }

  /**
   * Returns the current crop rect for the image in a [MultiRect] obtained from the pool.
   * Recycle it when it is no longer needed.
   *
   * @return The crop rect
   */
  fun obtainCropRect(): MultiRect {
    return getCropRect(MultiRect.obtain())
  }

  /**
   * Returns the given parameter multiRect back, but filled in with the current crop rect. This
   * returned rect will be within bounds of the image (in case of any rotation) and the current
   * crop aspect ratio.
   * This method is supposed to be fast
   *
   * @param multiRect   the multiRect that must be filled in
   * @return The same RectF that was original filled in. Only for convinience.
   */
  fun getCropRect(multiRect: MultiRect): MultiRect {
    // Fast path: under the read lock, a valid, non-empty cache is copied out.
    cropCacheLock.read {
      if (isCropRectCacheValid.get() && !cropRectCache.isEmpty) {
        multiRect.set(cropRectCache)
        return multiRect
      }
    }
    cropCacheLock.write {
      // compareAndSet flips the flag, so only the first writer recomputes; a later writer that
      // finds the flag already set copies the cache. The fresh result fills multiRect first, then
      // the cache copies it.
      if (isCropRectCacheValid.compareAndSet(false, true) || cropRectCache.isEmpty) {
        imageLock.read {
          cropRectCache.set(getCropRect(multiRect, imageRect))
          isCropRectCacheValid.set(true)
        }
      } else {
        multiRect.set(cropRectCache)
      }
    }
    return multiRect
  }

  fun getCropRect(multiRect: MultiRect, imageRect: Rect): MultiRect {
    // Uncached path: fractions become pixels of imageRect, then checkCropRectLimits adjusts the
    // rect in place.
    currentRelativeCropRect.getMultiRect(multiRect, imageRect)
    checkCropRectLimits(multiRect, imageRect)
    return multiRect
  }

  /**
   * Sets the current crop rect for the image.
   * Internally the given cropRect will be converted into an relative Size to the image that is currently
   * in this State.
   *
   * @param cropRect The crop RectF that should be set to the state
   */
  fun setCropRect(cropRect: MultiRect) {
    val relativeRect = currentRelativeCropRect
    // Turns pixels into fractions of the current imageRect, writing into the existing relative
    // rect. Reassigning it then runs the minimum-size rule and dispatches CROP_RECT_TRANSLATE.
    imageLock.read {
      relativeRect.set(imageRect, cropRect)
    }
    relativeCropRect = relativeRect
  }

  fun setCropRect(cropRect: MultiRect, imageRect: Rect) {
    val relativeRect = currentRelativeCropRect
    imageLock.read {
      relativeRect.set(imageRect, cropRect)
    }
    relativeCropRect = relativeRect
  }

  fun needForceCrop(): Boolean {
    // True only when a fixed aspect differs from the crop's width/height by more than 0.01; for
    // example, aspect 1.0 with a 600x500 crop (1.2) returns true.
    val currentAspect = aspect ?: aspectConfig

    val cropRect = obtainCropRect()
    var rectWidth = 0f
    var rectHeight = 0f
    imageLock.read {
      rectWidth = cropRect.width()
      rectHeight = cropRect.height()
    }
    cropRect.recycle()

    val currentRatio = (rectWidth / rectHeight)

    val ratioDiv = abs(currentAspect.aspect.toFloat() - currentRatio)

    return !currentAspect.isFreeCrop
      && ratioDiv > 0.01
  }

  /**
   * Checks the crop rect against the crop aspect ratio and the rotated image bounds
   * and fixes it in place.
   */
  @AnyThread
  private fun checkCropRectLimits(cropRect: MultiRect, imageRect: Rect) {
    // Step one trims the crop to a fixed aspect. A 400x100 crop (ratio 4) under aspect 1.0 keeps
    // its height and shrinks its width to 100.
    var width = cropRect.width().toDouble()
    var height = cropRect.height().toDouble()
    var cropRatio = width / height
    var needToFixBounds = false

    // restrict to crop ratio
    val currentAspect = aspectConfig

    if (!currentAspect.isFreeCrop) {
      val fixedRatio = currentAspect.aspect.toDouble()
      if (cropRatio != fixedRatio) {
        if (fixedRatio < cropRatio) {
          width = height * fixedRatio
          needToFixBounds = true
        } else if (fixedRatio >= cropRatio) {
          height = width / fixedRatio
          needToFixBounds = true
        }
        cropRatio = fixedRatio
      }
    }

    // restrict to image bounds
    val onImageRect = MultiRect.obtain(cropRect)

    // rotate around the crop center and find the area that fits inside the image
    limitTransform.setRotate(rotation, cropRect.centerX(), cropRect.centerY())
    limitTransform.mapRectInside(onImageRect, imageRect, true)
    // onImageRect now gives the room available under the current rotation, and its ratio decides
    // which side limits the crop.
    val imageRatio = onImageRect.width().toDouble() / onImageRect.height().toDouble()
    // For example, with 800x600 of room (1.33), a 1000x500 crop of ratio 2 is scaled to 800x400.
    if ((cropRatio >= imageRatio && width > onImageRect.width())) {
      // restrict to image width
      needToFixBounds = true
      height = onImageRect.width() / cropRatio
      width = onImageRect.width().toDouble()
    } else if ((cropRatio <= imageRatio && height > onImageRect.height())) {
      // restrict to image height
      needToFixBounds = true
      width = onImageRect.height() * cropRatio
      height = onImageRect.height().toDouble()
    }
    if (needToFixBounds) {
      // apply the fixed size around the current center
      cropRect.set((cropRect.centerX() - width / 2.0).toFloat(),
        (cropRect.centerY() - height / 2.0).toFloat(),
        (cropRect.centerX() + width / 2.0).toFloat(),
        (cropRect.centerY() + height / 2.0).toFloat())
    }

    // rotate back and keep the crop center inside the image
    onImageRect.set(cropRect)
    limitTransform.setRotate(rotation, onImageRect.centerX(), onImageRect.centerY())
    limitTransform.mapRect(onImageRect)

    // Only the center is taken from the clamped rect; the size fixed above stays as it is.
    onImageRect.setLimits(imageRect)

    cropRect.setCenter(onImageRect.centerX(), onImageRect.centerY())
    onImageRect.recycle()
  }

  val aspectRation: Double
    get() = if (aspectRationValue != -1.0) {
      aspectRationValue
    } else {
      getStateModel(LoadState::class.java).sourceSize.aspect.toDouble()
    }

  override fun createLayer(): TransformUILayer {
    // The !! throws when no settings handler has been bound yet.
    return TransformUILayer(settingsHandler!!)
  }

  override fun getLayerToolId(): String = "imgly_tool_transform"

  @Deprecated("")
  @VisibleForTesting
  override fun bringToFront() {
  }

  /**
   * Only one transform layer exists per state, so bringToFront has nothing to reorder.
   */
  override fun isSingleton() = true

  companion object {

    /**
     * Mutable and shared: getScaleDownFactor returns this value for every instance, so changing it
     * affects all of them.
     */
    @JvmField
    var DOWN_SCALE_FACTOR_IN_CROP_MODE = 1.25f

    @JvmField
    val CREATOR = object : Parcelable.Creator<TransformSettings> {
      // Restores an instance from a parcel through the protected parcel constructor.
      override fun createFromParcel(source: Parcel) = TransformSettings(source)
      override fun newArray(size: Int) = arrayOfNulls<TransformSettings>(size)
    }
  }

  /**
   * Event names take the form "TransformSettings.<NAME>" and are passed to dispatchEvent by the
   * setters above.
   */
  @ImglyEvents
  object Event {
    private const val CLASS = "TransformSettings"

    const val ASPECT = "$CLASS.ASPECT"

    /**
     * This event will be thrown if the Crop Rect of the Image Changes.
     */
    const val CROP_RECT = "$CLASS.CROP_RECT"
    const val CROP_RECT_TRANSLATE = "$CLASS.CROP_RECT_TRANSLATE"
    const val HORIZONTAL_FLIP = "$CLASS.HORIZONTAL_FLIP"
    const val ROTATION = "$CLASS.ROTATION"
    const val ORIENTATION = "$CLASS.ORIENTATION"
    const val ORIENTATION_OFFSET = "$CLASS.ORIENTATION_OFFSET"
    const val STATE_REVERTED = "$CLASS.STATE_REVERTED"
    const val TRANSFORMATION = "$CLASS.TRANSFORMATION"
  }
}
