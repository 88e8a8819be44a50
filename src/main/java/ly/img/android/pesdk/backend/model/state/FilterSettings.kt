package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.FloatRange
import ly.img.android.Feature
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.filter.FilterAsset
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.MathUtils

/**
 * Model settings class for persists filter settings for the SDK.
 */
public open class FilterSettings : ImglySettings {
  /** Defines all events that the [FilterSettings] can dispatch. */
  @ImglyEvents
  public object Event {
    private const val CLASS = "FilterSettings"

    /** A event that will be dispatched if a filter is set. */
    const val FILTER = "$CLASS.FILTER"

    /** A event that will be dispatched if a intensity has changed. */
    const val INTENSITY = "$CLASS.INTENSITY"

    /**
     * A event that will be dispatched if a certain group of other settings modifications will be
     * reverted.
     */
    const val STATE_REVERTED = "$CLASS.STATE_REVERTED"
  }

  /**
   * Defaults to FilterAsset.NONE_FILER, and a change dispatches FILTER through the delegate, not
   * through the public property.
   */
  private var filterValue: FilterAsset by ValueImp(
      FilterAsset.NONE_FILER,
      FilterAsset::class.java,
      RevertStrategy.PRIMITIVE,
      true,
      Event.FILTER)
  /**
   * Starts at full intensity 1.0. Writes through this backing field skip the 0..1 clamp that the
   * public setter applies.
   */
  private var filterIntensityValue: Float by ValueImp(
      1f,
      Float::class.javaObjectType,
      RevertStrategy.PRIMITIVE,
      true,
      Event.INTENSITY)

  /**
   * The initial state is saved only after super.onBind has run, so the snapshot is taken with the
   * state handler already bound.
   */
  override fun onBind(stateHandler: StateHandler) {
    super.onBind(stateHandler)
    saveInitState()
  }

  /**
   * Will set the intensity of the  [filter] by given value.
   *
   * @param intensity value between 0 and 1
   */
  public var intensity: Float
    get() = filterIntensityValue
    set(@FloatRange(from = 0.0, to = 1.0) intensity) {
      // Out-of-range input is clamped rather than rejected, so 1.4 is stored as 1.0 and -0.2 as
      // 0.0; the INTENSITY event is attached to the backing value.
      filterIntensityValue = MathUtils.clamp(intensity, 0f, 1f)
    }

  /**
   * Final so subclasses cannot bypass the Feature.FILTER license check.
   */
  final override fun isAllowedWithLicensed(): Boolean {
    return hasFeature(Feature.FILTER)
  }

  /**
   * Creates a new filter settings.
   */
  constructor() : super()
  /**
   * Creates a new filter settings instance and restore the state.
   *
   * @param parcel A parcel to read down all important properties.
   */
  protected constructor(parcel: Parcel) : super(parcel)

  public var filter: FilterAsset
    get() {
      return filterValue
    }
    set(value) {
      filterValue = value
    }

  companion object {
    /**
     * A generated [android.os.Parcelable.Creator] to serialize all properties back.
     */
    @JvmField
    val CREATOR: Parcelable.Creator<FilterSettings> = object : Parcelable.Creator<FilterSettings> {
      override fun createFromParcel(source: Parcel): FilterSettings {
        return FilterSettings(source)
      }

      override fun newArray(size: Int): Array<FilterSettings?> {
        return arrayOfNulls(size)
      }
    }
  }
}
