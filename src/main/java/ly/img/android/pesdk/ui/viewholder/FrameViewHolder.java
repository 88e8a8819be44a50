/*
 * Adds nothing to DefaultViewHolder; @Keep keeps the class and its View constructor through code
 * shrinking so they can still be found by name.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

/**
 * Shows a frame of the frame list: its thumbnail, name and lock, like any other item.
 */
@Keep
public class FrameViewHolder extends DefaultViewHolder {

    @Keep
    public FrameViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
