/*
 * A RecyclerView fixed to a horizontal linear layout, with item animations that can be switched
 * off and scrolling addressed by item instead of by position.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ly.img.android.pesdk.ui.adapter.DataSourceInterface
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter

/**
 * A one-row list of the items of a [DataSourceListAdapter].
 */
open class HorizontalListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RecyclerView(context, attrs, defStyle) {

    /**
     * Kept as a field because scrollToPositionWithOffset belongs to LinearLayoutManager, not to
     * the base layout manager.
     */
    private val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

    init {
        layoutManager = linearLayoutManager
    }

    /**
     * Whether item changes are animated.
     */
    var animated: Boolean = true
        set(value) {
            field = value
            // A null animator turns off item change animations.
            itemAnimator = if (value) DefaultItemAnimator() else null
        }

    /**
     * Returns -1 for a null item or for an adapter that is not a DataSourceListAdapter, so the
     * scroll calls then do nothing.
     */
    private fun positionOf(item: DataSourceInterface?): Int =
        if (item != null) (adapter as? DataSourceListAdapter)?.getPosition(item) ?: -1 else -1

    /**
     * Scrolls so that the item starts the given number of pixels from the start of the list.
     */
    fun scrollItemToPositionWithOffset(item: DataSourceInterface?, offset: Int) {
        val position = positionOf(item)
        if (position >= 0) linearLayoutManager.scrollToPositionWithOffset(position, offset)
    }

    /**
     * Scrolls as little as needed to show the item whole.
     */
    fun scrollItemToVisibleArea(item: DataSourceInterface?) {
        val position = positionOf(item)
        // Animated, unlike scrollItemToPositionWithOffset, which jumps.
        if (position >= 0) smoothScrollToPosition(position)
    }
}
