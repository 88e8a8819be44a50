/*
 * List cell for a color entry: bindData shows the item's name and fills the swatch, and selection
 * toggles the option icon and the content's selected flag. When the bound item is a pipette item
 * and the cell is selected and attached, position and smoothed color changes from the shared
 * ColorPipetteState are copied into that item, and a color change is followed by
 * dispatchInvalidate.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ly.img.android.pesdk.backend.model.state.ColorPipetteState;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.panels.item.ColorItem;
import ly.img.android.pesdk.ui.panels.item.ColorPipetteItem;

@Keep
public class ColorViewHolder extends DataSourceListAdapter.DataSourceViewHolder<ColorItem, Void> implements View
    .OnClickListener {
    public final View contentHolder;
    @Nullable
    private final TextView textView;
    @Nullable
    private final View colorView;
    @Nullable
    private final View itemOptionIcon;
    /**
     * Fetched from the state handler in the constructor; the pipette handlers below read its
     * position and smoothed color.
     */
    private ColorPipetteState colorPipetteState;
    private ColorItem currentItem;

    @Keep
    public ColorViewHolder(@NonNull View itemView) {
        super(itemView);

        textView = itemView.findViewById(R.id.label);
        colorView = itemView.findViewById(R.id.colorView);
        contentHolder = itemView.findViewById(R.id.contentHolder);
        itemOptionIcon = itemView.findViewById(R.id.itemOptionIcon);
        colorPipetteState = this.getStateHandler().getStateModel(ColorPipetteState.class);

        contentHolder.setOnClickListener(this);
    }

    @MainThread
    @Override
    protected void bindData(ColorItem item) {
        // Kept so the pipette handlers, which receive no item, can check whether this cell holds a
        // pipette item.
        currentItem = item;
        itemView.setContentDescription(item.getName());
        if (textView != null) {
            textView.setText(item.getName());
        }
        if (colorView != null) {
            colorView.setBackgroundColor(item.getData().getColor());
        }
    }

    @Override
    public void setSelectedState(boolean state) {
        if (itemOptionIcon != null) {
            itemOptionIcon.setVisibility(state ? View.VISIBLE : View.GONE);
        }
        contentHolder.setSelected(state);
    }

    @MainThread
    protected void onPositionChanged() {
        // Only a selected, attached cell holding a pipette item follows the pipette; any other
        // cell ignores the update.
        if (contentHolder.isSelected() && isAttached && currentItem instanceof ColorPipetteItem) {
            ColorPipetteItem item = (ColorPipetteItem) currentItem;

            item.setPipettePositionX(colorPipetteState.getPositionX());
            item.setPipettePositionY(colorPipetteState.getPositionY());
        }
    }

    @MainThread
    protected void onColorValueChanged() {
        if (contentHolder.isSelected() && isAttached && currentItem instanceof ColorPipetteItem) {
            ((ColorPipetteItem) currentItem).setColor(colorPipetteState.getSmoothColor());
            // Unlike the position handler, this one calls dispatchInvalidate after storing the new
            // color in the item.
            dispatchInvalidate();
        }
    }

    @Override
    public void onClick(View view) {
        dispatchSelection();
        dispatchOnItemClick();
    }
}
