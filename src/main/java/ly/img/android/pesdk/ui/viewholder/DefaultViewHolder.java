/*
 * Generic list cell showing a name, a thumbnail and a lock badge. Items with a static thumbnail
 * show it directly in bindData; otherwise the image stays transparent until createAsyncData has
 * produced a bitmap and the two-argument bindData shows it. Locked items show the lock icon and
 * dim the thumbnail, and a tap reports a selection and then an item click.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.all.R;
import ly.img.android.pesdk.ui.panels.item.AbstractItem;
import ly.img.android.pesdk.ui.widgets.ImageSourceView;

@Keep
public class DefaultViewHolder extends DataSourceListAdapter.DataSourceViewHolder<AbstractItem, Bitmap>
    implements View.OnClickListener {
    public final View contentHolder;
    @Nullable
    private final TextView textView;
    @Nullable
    private final ImageSourceView imageView;
    @Nullable
    private final ImageSourceView imageViewLock;

    @Keep
    public DefaultViewHolder(@NonNull View itemView) {
        super(itemView);

        textView = itemView.findViewById(R.id.label);
        imageView = itemView.findViewById(com.google.android.material.R.id.image);
        imageViewLock = itemView.findViewById(videoleap.photo.video.editor.enlight.prequel.R.id.image_lock);
        contentHolder = itemView.findViewById(R.id.contentHolder);

        contentHolder.setOnClickListener(this);
    }

    @Override
    protected Bitmap createAsyncData(AbstractItem item) {
        // Returns null when a static thumbnail exists, so no bitmap is built; otherwise asks for a
        // thumbnail of 64 times the UI density, rounded, so at density 2.75 the requested size is
        // 176.
        return item.hasStaticThumbnail() ? null : item.getThumbnailBitmap(Math.round(64f * uiDensity));
    }

    @Override
    protected void bindData(AbstractItem item) {
        itemView.setContentDescription(item.getName());
        if (textView != null) {
            textView.setText(item.getName());
        }

        if (imageView != null) {
            if (item.hasStaticThumbnail()) {
                imageView.setAlpha(1f);
                imageView.setImageSource(item.getThumbnailSource());
            } else {

                // Alpha 0 hides whatever image a reused cell still holds until the async bitmap is
                // bound.
                imageView.setAlpha(0f);
            }
        }

        if (item.getIsLock()) {
            if (imageViewLock != null) {
                imageViewLock.setVisibility(View.VISIBLE);
            }
            if (imageView != null) {
                // Image alpha 120 of 255, about 47% opacity, dims only the picture and is separate
                // from the view alpha set above.
                imageView.setImageAlpha(120);
            }
        } else {
            if (imageViewLock != null) {
                imageViewLock.setVisibility(View.GONE);
            }
            if (imageView != null) {
                imageView.setImageAlpha(255);
            }
        }
    }

    @Override
    protected void bindData(AbstractItem item, Bitmap bitmap) {
        if (imageView != null) {
            imageView.setAlpha(1f);
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void setSelectedState(boolean state) {
        contentHolder.setSelected(state);
    }

    @Override
    public void onClick(View view) {
        dispatchSelection();
        dispatchOnItemClick();
    }

    /**
     * Holds either a bitmap or a drawable, depending on which constructor was used; the other
     * field stays null.
     */
    protected static class ThumbnailResult {
        private Bitmap bitmap;
        private Drawable drawable;

        ThumbnailResult(Drawable drawable) {
            this.drawable = drawable;
        }

        ThumbnailResult(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }
}
