/*
 * List cell for a folder entry that shows its name and thumbnail and looks selected while the
 * folder is open. A static thumbnail is set directly; otherwise the image stays transparent until
 * the bitmap from createAsyncData is bound by the two-argument bindData. A tap reports only an
 * item click, not a selection.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.panels.item.FolderItem;
import ly.img.android.pesdk.ui.widgets.ImageSourceView;

@Keep
public class FolderViewHolder extends DataSourceListAdapter.DataSourceViewHolder<FolderItem, Bitmap>
    implements View.OnClickListener {
    public final View contentHolder;
    @Nullable
    private final TextView textView;
    @Nullable
    private final ImageSourceView imageView;

    @Keep
    public FolderViewHolder(@NonNull View itemView) {
        super(itemView);

        textView = itemView.findViewById(R.id.label);
        imageView = itemView.findViewById(R.id.image);
        contentHolder = itemView.findViewById(R.id.contentHolder);
        receiveTouches = true;

        contentHolder.setOnClickListener(this);
    }

    @Override
    protected Bitmap createAsyncData(FolderItem item) {
        return item.hasStaticThumbnail() ? null : item.getThumbnailBitmap(Math.round(64f * uiDensity));
    }

    @Override
    protected void bindData(FolderItem item) {
        itemView.setContentDescription(item.getName());
        // The selected look follows the folder's open state from the item rather than the
        // adapter's selection, which is why setSelectedState below does nothing.
        itemView.setSelected(item.isOpen());
        if (textView != null) {
            textView.setText(item.getName());
        }
        if (imageView != null) {

            if (item.hasStaticThumbnail()) {
                imageView.setAlpha(1f);
                imageView.setImageSource(item.getThumbnailSource());
            } else {
                imageView.setAlpha(0f);
            }
        }
    }

    @Override
    protected void bindData(FolderItem item, Bitmap bitmap) {
        if (imageView != null) {
            imageView.setAlpha(1f);
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onClick(View view) {
        // No dispatchSelection call here, so this cell does not report a selection when tapped.
        dispatchOnItemClick();
    }

    @Override
    public void setSelectedState(boolean state) {
    }
}
