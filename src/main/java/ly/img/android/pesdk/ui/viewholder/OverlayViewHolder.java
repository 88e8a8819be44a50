/*
 * List cell for an overlay choice with a thumbnail, name, intensity value and two badges. bindData
 * records whether the item is locked and whether it is the none overlay; locked items show a lock
 * icon, and tapping them opens the purchase screen instead of selecting. The intensity label is
 * visible only on a selected item that is not the none overlay, and onValueChanged fills it from
 * the overlay settings. Thumbnails load as in the other holders: static ones at once, others
 * through createAsyncData and the two-argument bindData.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.R;
import com.altedor.videoleap.Utils;

import ly.img.android.PESDK;
import ly.img.android.pesdk.backend.model.state.OverlaySettings;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.panels.item.OverlayItem;
import ly.img.android.pesdk.ui.widgets.ImageSourceView;

@Keep
public class OverlayViewHolder extends DataSourceListAdapter.DataSourceViewHolder<OverlayItem, Bitmap>
    implements View.OnClickListener {
    public static boolean SHOW_PREVIEW_IMAGE_ON_NONE_OVERLAY_ITEM = true;
    @NonNull
    public final View contentHolder;
    @Nullable
    protected final ImageSourceView imageView;
    @Nullable
    protected final TextView valueTextView;
    @Nullable
    protected final TextView labelTextView;
    @Nullable
    protected final ImageSourceView selectedOverlay;
    @Nullable
    protected final ImageSourceView selectedShuffle;
    /**
     * Both flags are set only in bindData and read later by setSelectedState and onClick, so they
     * describe the last bound item.
     */
    private boolean isNoneOverlayItem = false;
    private boolean isLock;

    @Keep
    public OverlayViewHolder(@NonNull View itemView) {
        super(itemView);

        imageView = itemView.findViewById(R.id.image);
        labelTextView = itemView.findViewById(ly.img.android.pesdk.ui.all.R.id.label);
        valueTextView = itemView.findViewById(ly.img.android.pesdk.ui.camera.R.id.value);
        contentHolder = itemView.findViewById(ly.img.android.pesdk.ui.all.R.id.contentHolder);
        selectedOverlay = itemView.findViewById(ly.img.android.pesdk.ui.R.id.selected_overlay);
        selectedShuffle = itemView.findViewById(ly.img.android.pesdk.ui.overlay.R.id.selected_shuffle);

        contentHolder.setOnClickListener(this);
    }

    @Override
    public void setSelectedState(boolean state) {
        if (valueTextView != null) {
            // INVISIBLE rather than GONE keeps the label's space, so the cell layout does not
            // shift when selection changes.
            valueTextView.setVisibility(state && !isNoneOverlayItem ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // A locked item's tap only opens the purchase screen; no selection or item click is
        // reported.
        if (isLock) {
            Utils.gotoPurchaseActivity(contentHolder.getContext());
        } else {
            dispatchSelection();
            dispatchOnItemClick();
        }
    }

    @MainThread
    public void onValueChanged(OverlaySettings state) {
        if (valueTextView != null) {
            // Intensity is scaled and rounded to a whole number, so 0.456 gives 46, which is
            // formatted into the intensity string resource.
            String text = PESDK.getAppResource().getString(ly.img.android.pesdk.ui.overlay.R.string.pesdk_overlay_text_intensityValue, Math.round(state.getIntensity()
                * 100));
            valueTextView.setText(text);
        }
    }

    @Override
    protected Bitmap createAsyncData(OverlayItem item) {
        return item.hasStaticThumbnail() ? null : item.getThumbnailBitmap(Math.round(64f * uiDensity));
    }

    @Override
    protected void bindData(OverlayItem item) {
        this.isLock = item.getIsLock();
        if (labelTextView != null) {labelTextView.setText(item.getName());}
        // The none entry is recognized by this fixed id; when unlocked it hides both badges, and
        // it never shows the intensity value.
        isNoneOverlayItem = "imgly_overlay_none".equals(item.getId());

        // Locked items show both badges whatever their id and swap the shuffle icon for a lock
        // icon; unlocked ones set the shuffle icon again, since a reused cell may still show the
        // lock.
        if (isLock) {
            selectedOverlay.setVisibility(View.VISIBLE);
            selectedShuffle.setVisibility(View.VISIBLE);
            selectedShuffle.setImageResource(videoleap.photo.video.editor.enlight.prequel.R.drawable.ic_lock_large);
        } else {
            if (selectedOverlay != null) {selectedOverlay.setVisibility(isNoneOverlayItem ? View.INVISIBLE : View.VISIBLE);}
            if (selectedShuffle != null) {selectedShuffle.setVisibility(isNoneOverlayItem ? View.INVISIBLE : View.VISIBLE);}
            if (selectedShuffle != null) {selectedShuffle.setImageResource(ly.img.android.pesdk.ui.text_design.R.drawable.imgly_icon_shuffle);}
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
    protected void bindData(OverlayItem item, Bitmap bitmap) {
        if (imageView != null) {
            imageView.setAlpha(1f);
            imageView.setImageBitmap(bitmap);
        }
    }
}
