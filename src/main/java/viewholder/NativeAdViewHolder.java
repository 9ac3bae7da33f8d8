package viewholder;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.qx.student.R;

/**
 * A banner page that shows a native ad: the ad is put into adContainer, the layout's
 * fl_banner_native_ad.
 */
public class NativeAdViewHolder extends RecyclerView.ViewHolder {

    public FrameLayout adContainer;

    public NativeAdViewHolder(View itemView) {
        super(itemView);
        adContainer = itemView.findViewById(R.id.fl_banner_native_ad);
    }
}
