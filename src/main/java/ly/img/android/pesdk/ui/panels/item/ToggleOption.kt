package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.utils.ViewUtils

/**
 * The `ToggleOption` is a special option item that can be toggled
 * between enabled and disabled state. The state is also used for the
 * rendering of the item.
 */
open class ToggleOption : OptionItem {

    /**
     * Internal flag holding the enabled state.
     */
    protected var enabledFlag = true

    /**
     * This is the basic constructor to create a new `ToggleOption`.
     * This constructor allows to create an option item that
     * contains both an image and the text.
     *
     * @param identifier  The value used as id for search and comparing
     * @param name        The `Resource` id to display this option with
     * @param imageSource The image source for getting the drawable in
     * other threads and also load them from the assets or web.
     * @param enabled     The enabled state.
     */
    @JvmOverloads
    constructor(@IdRes identifier: Int, @StringRes name: Int, imageSource: ImageSource, enabled: Boolean = true)
            : super(identifier, name, imageSource) {
        // Set after the parent constructor, so the parent never sees anything but the field's
        // default of true.
        this.enabledFlag = enabled
    }

    /**
     * This is the overloaded constructor to create a new `ToggleOption`.
     * This constructor allows to create an option item that
     * contains both an image and the text.
     *
     * @param identifier  The value used as id for search and comparing
     * @param name        The `String` to display this option with
     * @param imageSource The image source for getting the drawable in
     * other threads and also load them from the assets or web.
     * @param enabled     The enabled state.
     */
    @JvmOverloads
    constructor(@IdRes identifier: Int, name: String, imageSource: ImageSource, enabled: Boolean = true) : super(identifier, name, imageSource) {
        this.enabledFlag = enabled
    }

    /**
     * enabledFlag is not read from the parcel, so a restored option is always enabled until
     * setEnabled is called.
     */
    protected constructor(parcel: Parcel?) : super(parcel)

    /**
     * This is the overloaded constructor to create a new `ToggleOption`.
     * This constructor allows to create an option item that only contains an image.
     *
     * @param id       The value used as id for search and comparing
     * @param drawable The `Drawable` that will be used as the image to display
     * @param enabled  The default enabled state to start with.
     */
    @JvmOverloads
    constructor(@IdRes id: Int, @DrawableRes drawable: Int, enabled: Boolean = true) : this(id, "", ImageSource.create(drawable), enabled)

    /**
     * This is the overloaded constructor to create a new `ToggleOption`.
     * This constructor allows to create an option item that
     * contains both an image and the text.
     *
     * @param id       The value used as id for search and comparing
     * @param name     The `Resource` id to display this option with
     * @param drawable The `Drawable` that will be used as the image to display
     * @param enabled  The default enabled state to start with.
     */
    @JvmOverloads
    constructor(@IdRes id: Int, @StringRes name: Int, @DrawableRes drawable: Int, enabled: Boolean = true) : this(id, name, ImageSource.create(drawable), enabled)

    /**
     * This is the overloaded constructor to create a new `ToggleOption`.
     * This constructor allows to create an option item that
     * contains both an image and the text.
     *
     * @param id       The value used as id for search and comparing
     * @param name     The `String` to display this option with
     * @param drawable The `Drawable` that will be used as the image to display
     * @param enabled  The default enabled state to start with.
     */
    @JvmOverloads
    constructor(@IdRes id: Int, name: String, @DrawableRes drawable: Int, enabled: Boolean = true) : this(id, name, ImageSource.create(drawable), enabled)

    /**
     * This method will change the current state for this [ToggleOption].
     *
     * @param enabled enabled
     */
    fun setEnabled(enabled: Boolean) {
        // Only changes the stored state; the views pick it up the next time onBind runs.
        enabledFlag = enabled
    }

    @LayoutRes
    override fun getLayout(): Int = R.layout.imgly_list_item_quick_option

    /**
     * The parent binds first, so the enabled state set here overrides whatever the parent set on
     * the children.
     */
    override fun onBind(item: View) {
        super.onBind(item)
        with(ViewUtils) {
            item.eachChild {
                // Children are made unfocusable so focus and clicks stay with the item view
                // itself, and the enabled flag is applied to every direct child.
                it.isFocusable = false
                it.isEnabled = enabledFlag
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Toggle options act immediately instead of becoming the selected entry in the list.
     */
    override fun isSelectable(): Boolean = false

    companion object {
        /**
         * Code used by android to create a new instance of this object
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<ToggleOption> {
            // Goes through the parcel constructor, so the enabled state falls back to true as
            // noted there.
            override fun createFromParcel(source: Parcel): ToggleOption {
                return ToggleOption(source)
            }

            override fun newArray(size: Int): Array<ToggleOption?> {
                return arrayOfNulls(size)
            }
        }
    }
}
