/*
 * Shows top snackbars either on a view the caller passes or, when there is none, on a host layout
 * inside the current activity's content view. The no-view overloads get the activity from
 * MyApplication and do nothing when it is null or destroyed. getSystemLayout finds the host by
 * tag, so repeated calls reuse one host per content view rather than adding a new one each time.
 */
package com.qx.student.utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.rendatro.topsnackbar.TSnackbar;
import com.qx.student.MyApplication;

public class SnackBarUtil {

    /**
     * Marks the host layout so later calls can find it again with findViewWithTag.
     */
    private static final String SYSTEM_LAYOUT_TAG = "SnackBarUtil.systemLayout";

    /**
     * showSnackBar
     *
     * @param view 承载 Snackbar 的 view
     */
    public static void showSnackBar(View view, @Nullable String title, @Nullable String content, int duration, String buttonContent, View.OnClickListener onClickListener) {
        TSnackbar.make(view, title, content, duration)
                .setAction(buttonContent, onClickListener).show();
    }

    /**
     * activity 未传入 view 的时候  使用系统 view
     */
    public static void showSnackBar(@Nullable String title, @Nullable String message, int duration, String buttonContent, View.OnClickListener onClickListener) {
        //系统最外层view
        if (MyApplication.getActivity() != null && !MyApplication.getActivity().isDestroyed()) {
            ViewGroup decorView = (ViewGroup) MyApplication.getActivity().findViewById(android.R.id.content);
            // Reuses one full-size CoordinatorLayout in the content view and shows the
            // snackbar on that layout.
            CoordinatorLayout systemLayout = getSystemLayout(decorView);
            showSnackBar(systemLayout, title, message, duration, buttonContent, onClickListener);
        }

    }


    /**
     * showSnackBar  view
     *
     * @param view 承载 Snackbar 的 view
     */
    public static void showSnackBar(View view, @Nullable String message) {
        // Shows the message as the title with empty content, a duration of 0 and no action button.
        showSnackBar(view, message, "", 0, null, null);
    }

    /**
     * 使用系统view
     */
    public static void showSnackBar(@Nullable String message) {
        //系统最外层view
        if (MyApplication.getActivity() != null && !MyApplication.getActivity().isDestroyed()) {
            ViewGroup decorView = (ViewGroup) MyApplication.getActivity().findViewById(android.R.id.content);
            CoordinatorLayout systemLayout = getSystemLayout(decorView);
            showSnackBar(systemLayout, message);
        }
    }

    private static CoordinatorLayout getSystemLayout(ViewGroup decorView) {
        // Searches the content view and its descendants. A tagged view that is not a
        // CoordinatorLayout is ignored, and a new host is added.
        View existing = decorView.findViewWithTag(SYSTEM_LAYOUT_TAG);
        if (existing instanceof CoordinatorLayout) {
            return (CoordinatorLayout) existing;
        }
        CoordinatorLayout systemLayout = new CoordinatorLayout(decorView.getContext());
        systemLayout.setTag(SYSTEM_LAYOUT_TAG);
        systemLayout.setLayoutParams(new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added as the last child, filling the content view. It stays attached after the snackbar
        // disappears so the next call can reuse it.
        decorView.addView(systemLayout);
        return systemLayout;
    }


}
