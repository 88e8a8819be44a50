package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import androidx.core.math.MathUtils
import ly.img.android.Feature
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.layer.FocusUILayer
import ly.img.android.pesdk.backend.layer.base.LayerI
import ly.img.android.pesdk.backend.model.constant.RevertStrategy

/**
 * Stores position and radii as plain doubles; defaults center at 0.5/0.5 with radii 0.25 and 0.5.
 */
public open class FocusSettings : LayerListSettings.LayerSettings {
  public var focusAngle: Float by ValueImp(
      0f,
      Float::class.javaObjectType,
      RevertStrategy.PRIMITIVE,
      true)
    private set

  public var focusX: Double by ValueImp(
      0.5,
      Double::class.javaObjectType,
      RevertStrategy.PRIMITIVE,
      true)
    private set

  public var focusY: Double by ValueImp(
      0.5,
      Double::class.javaObjectType,
      RevertStrategy.PRIMITIVE,
      true)
    private set

  private var focusInnerRadiusValue: Double by ValueImp(
      0.25,
      Double::class.javaObjectType,
      RevertStrategy.PRIMITIVE,
      true)

  private var focusOuterRadiusValue: Double by ValueImp(
      0.5,
      Double::class.javaObjectType,
      RevertStrategy.PRIMITIVE,
      true)

  public var intensity: Float by ValueImp(
      0.5f,
      Float::class.javaObjectType,
      RevertStrategy.PRIMITIVE,
      true,
      Event.INTENSITY)

  public var focusMode: MODE by ValueImp(
      MODE.NO_FOCUS,
      MODE::class.java,
      RevertStrategy.PRIMITIVE,
      true,
      Event.MODE)

  /**
   * If the value has changed this event will be dispatched.
   */
  @ImglyEvents
  public object Event {
    private const val CLASS = "FocusSettings"

    /**
     * Will be dispatched if the position of the focus area will be changed.
     */
    const val POSITION = "$CLASS.POSITION"

    /**
     * Will be dispatched if the blur intensity of the blurage area will be changed.
     */
    const val INTENSITY = "$CLASS.INTENSITY"

    /**
     * Will be dispatched if the radius of the focus area will be changed.
     */
    const val GRADIENT_RADIUS = "$CLASS.GRADIENT_RADIUS"

    /**
     * Will be dispatched if the focus mode will be changed.
     */
    const val MODE = "$CLASS.MODE"

    /**
     * A event that will be dispatched if a certain group of other settings modifications will be
     * reverted.
     */
    const val STATE_REVERTED = "$CLASS.STATE_REVERTED"
  }

  public enum class MODE {
    NO_FOCUS, RADIAL, MIRRORED, LINEAR, GAUSSIAN
  }

  /**
   * Returning true marks this layer as one that is single per settings list.
   */
  override fun isSingleton(): Boolean {
    return true
  }

  /**
   * Creates a new focus settings.
   */
  constructor() : super()
  /**
   * Creates a new focus settings instance and restore the state.
   *
   * @param parcel A parcel to read down all important properties.
   */
  protected constructor(parcel: Parcel) : super(parcel)

  /**
   * Returns the real outer radius of the focus area.
   */
  public val realFocusOuterRadius: Double
    get() = MathUtils.clamp(focusOuterRadiusValue, focusInnerRadius, 2.5)

  override fun layerCanvasMode(): Int? {
    return 0
  }

  override fun getLayerToolId(): String? {
    // Layer will use no tool!
    return null
  }

  final override fun isAllowedWithLicensed(): Boolean {
    return hasFeature(Feature.FOCUS)
  }

  override fun createLayer(): LayerI {
    // Throws if called before a settingsHandler is bound.
    return FocusUILayer(settingsHandler!!)
  }

  public var focusInnerRadius: Double
    get() {
      // Only the read is clamped to 0.01..1.5; the setter stores the raw value, so getter and
      // stored value can differ.
      return MathUtils.clamp(focusInnerRadiusValue, MIN_FOCUS_RADIUS, 1.5)
    }
    set(focusInnerRadius) {
      focusInnerRadiusValue = focusInnerRadius
      dispatchEvent(Event.GRADIENT_RADIUS)
    }

  public var focusOuterRadius: Double
    get() {
      // The lower bound keeps the outer radius a margin of intensity / 20 above the inner one.
      // With inner 0.25 and intensity 0.5 the bound is 0.275, so a stored 0.26 reads as 0.275. The
      // upper cap is 2.5.
      return MathUtils.clamp(
          focusOuterRadiusValue,
          focusInnerRadius + (intensity / 20).toDouble(),
          2.5)
    }
    set(focusOuterRadius) {
      focusOuterRadiusValue = focusOuterRadius
      dispatchEvent(Event.GRADIENT_RADIUS)
    }

  /**
   * Set new settings for the focus area.
   *
   * @param focusX New x position of the focus area
   * @param focusY New y position of the focus area
   * @param focusAngle A new angle of the focus area
   * @param focusInnerRadius New inner radius of the focus area
   * @param focusOuterRadius New outer radius of the focus area
   */
  public fun setFocusPosition(focusX: Double , focusY: Double , focusAngle: Float , focusInnerRadius: Double , focusOuterRadius: Double): FocusSettings {
    this.focusX = focusX
    this.focusY = focusY
    this.focusAngle = focusAngle
    // Writes go to the backing fields directly, so neither radius is clamped here. The clamping
    // happens later in the getters.
    focusInnerRadiusValue = focusInnerRadius
    // The result equals focusOuterRadius. For example, 0.2 * (0.6 / 0.2) = 0.6.
    focusOuterRadiusValue = (focusInnerRadius * (focusOuterRadius / focusInnerRadius))

    // POSITION and GRADIENT_RADIUS are dispatched only after every field has been written, so
    // listeners see the complete new geometry.
    dispatchEvent(Event.POSITION)
    dispatchEvent(Event.GRADIENT_RADIUS)

    return this
  }

  companion object {
    /**
     * Also serves as the lower clamp bound of focusInnerRadius.
     */
    private var MIN_FOCUS_RADIUS = 0.01

    /**
     * A generated [android.os.Parcelable.Creator] to serialize all properties back.
     */
    @JvmField
    val CREATOR: Parcelable.Creator<FocusSettings> = object : Parcelable.Creator<FocusSettings> {
      override fun createFromParcel(source: Parcel): FocusSettings {
        return FocusSettings(source)
      }

      override fun newArray(size: Int): Array<FocusSettings?> {
        return arrayOfNulls(size)
      }
    }
  }
}
