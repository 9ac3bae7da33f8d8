/*
 * Shows one explanation image in a pager page, with a lock badge that depends on whether the video
 * is paid. The image URL and paid flag come from the arguments under the two public keys, and a
 * tap on the image is passed to a listener the host may register.
 */
package com.qx.student.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qx.student.R;
import com.qx.student.utils.GlideApp;
import com.qx.student.widget.RoundedImageView;

public class ViewPageFragment extends BaseFragment {
    public static final String EXPLAIN_IMAGE_URL = "explain_image_url";
    public static final String EXAM_VIDEO_PAY = "exam_video_pay";

    public interface OnImageViewClickListener {
        void onClick();
    }

    private OnImageViewClickListener mClickListener;
    private RoundedImageView imageView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent the attach flag has no effect, so the inflated page view itself is
        // returned.
        View view = inflater.inflate(R.layout.explain_view_page_item, null, true);
        initView(view);
        return view;
    }

    private void initView(View view) {
        imageView = view.findViewById(R.id.iv_exam_explain);
        ImageView lockIcon = view.findViewById(R.id.iv_video_is_lock);
        if (getArguments() != null) {
            // A missing URL becomes an empty string, and a missing paid flag counts as unpaid, so
            // the lock stays visible.
            String imageUrl = getArguments().getString(EXPLAIN_IMAGE_URL, "");
            boolean isPaid = getArguments().getBoolean(EXAM_VIDEO_PAY, false);
            GlideApp.with(getContext()).load(imageUrl).into(imageView);
            // Paid pages hide the lock; unpaid ones replace its drawable with the unpaid icon.
            if (isPaid) {
                lockIcon.setVisibility(View.GONE);
            } else {
                lockIcon.setImageResource(R.drawable.ic_exam_video_un_pay);
            }
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are dropped until a listener is set with setOnImageViewClickListener.
                if (mClickListener != null) {
                    mClickListener.onClick();
                }
            }
        });
    }

    public void setOnImageViewClickListener(OnImageViewClickListener listener) {
        mClickListener = listener;
    }

}
