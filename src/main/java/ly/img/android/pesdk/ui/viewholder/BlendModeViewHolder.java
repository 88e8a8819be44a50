/*
 * List cell for a blend mode entry: it shows the item's name as label and content description,
 * scales the whole cell up when selected and down when not, and reports a tap on its content area
 * to the adapter as a selection followed by an item click.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.panels.item.AbstractItem;

@Keep
public class BlendModeViewHolder extends DataSourceListAdapter.DataSourceViewHolder<AbstractItem, Void>
    implements View.OnClickListener {
    /**
     * Scale factors for the whole cell; deselected is 14/18, about 0.78, so a deselected cell is
     * drawn at roughly 78% of its selected size.
     */
    public static float DESELECTED_SCALE_VALUE = 14f / 18f;
    public static float SELECTED_SCALE_VALUE = 18f / 18f;

    public final View contentHolder;
    @Nullable
    private final TextView textView;

    @Keep
    public BlendModeViewHolder(@NonNull View itemView) {
        super(itemView);

        textView = itemView.findViewById(R.id.label);
        contentHolder = itemView.findViewById(R.id.contentHolder);

        contentHolder.setOnClickListener(this);
    }

    @Override
    protected void bindData(AbstractItem item) {
        itemView.setContentDescription(item.getName());
        if (textView != null) {
            textView.setText(item.getName());
        }
    }

    @Override
    public void setSelectedState(boolean state) {
        contentHolder.setSelected(state);
        float val = state ? SELECTED_SCALE_VALUE : DESELECTED_SCALE_VALUE;
        itemView.setScaleX(val);
        itemView.setScaleY(val);
    }

    @Override
    public void onClick(View view) {
        dispatchSelection();
        dispatchOnItemClick();
    }
}
