/*
 * Cell for a divider entry with no bound content: binding and selection are both ignored, so the
 * row's layout is shown as inflated whatever item or selection it receives.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;

@Keep
public class DividerViewHolder extends DataSourceListAdapter.DataSourceViewHolder<Object, Void> {

    @Keep
    public DividerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void bindData(Object item) {

    }

    @Override
    public void setSelectedState(boolean state) {

    }

}
