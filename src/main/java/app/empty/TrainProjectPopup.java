/*
 * Shows a popup listing five training items as text views and highlights the one whose label
 * matches the trainType given at construction. A tap highlights the tapped item, closes the popup
 * and reports a fixed id string plus the item's label through SingleClickListener. Showing dims
 * the activity window to 0.7 alpha, and the dismiss listener sets it back to 1. setListener must
 * be called before the first tap, because selectAndNotify calls the listener without checking it.
 */
package app.empty;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qx.student.R;

public class TrainProjectPopup implements View.OnClickListener {

    public PopupWindow popupWindow;
    public Activity activity;

    public TextView backIntoGarageView;
    public TextView sideParkingView;
    public TextView hillStartView;
    public TextView curveCornersView;
    public TextView quarterTurnView;

    public String trainType;

    public SingleClickListener listener;


    /**
     * trainType is stored before initPopup because initViews ends in selectByType, which reads it.
     * A null trainType makes that string switch throw NullPointerException.
     */
    public TrainProjectPopup(Activity activity, String trainType) {
        this.activity = activity;
        this.trainType = trainType;

        initPopup();
    }

    public final void initPopup() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.road_train_project_pop_window, null);
        // 设置焦点
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);

        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popupwindow);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);

        initViews(contentView);

        // Back dismisses the popup, which also restores the window alpha, and the event is
        // consumed; other keys are left unhandled.
        contentView.setOnKeyListener(new View.OnKeyListener() {@Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            if(keyCode == KeyEvent.KEYCODE_BACK){
                popupWindow.dismiss();

                return true;
            }
            return false;
        }
        });


        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
                layoutParams.alpha = 1f;
                activity.getWindow().setAttributes(layoutParams);
            }
        });

    }

    public final void initViews(View contentView) {
        backIntoGarageView = contentView.findViewById(R.id.tv_back_into_garage_window);
        sideParkingView = contentView.findViewById(R.id.tv_side_parking_window);
        hillStartView = contentView.findViewById(R.id.tv_hill_starting_window);
        curveCornersView = contentView.findViewById(R.id.tv_curve_the_corners_window);
        quarterTurnView = contentView.findViewById(R.id.tv_quarter_turn_window);

        // This one instance handles all five clicks and tells them apart by view id in onClick.
        backIntoGarageView.setOnClickListener(this);
        sideParkingView.setOnClickListener(this);
        hillStartView.setOnClickListener(this);
        curveCornersView.setOnClickListener(this);
        quarterTurnView.setOnClickListener(this);

        selectByType();
    }

    public void setListener(SingleClickListener listener) {
        this.listener = listener;
    }

    /**
     * A second call while showing only closes the popup. The x offset is built from
     * popupWindow.getWidth(), the width given at construction, less a further 50 px, with START
     * gravity and no vertical offset.
     */
    public void show(View view) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.alpha = 0.7f;
            activity.getWindow().setAttributes(attributes);
            popupWindow.showAsDropDown(view, (popupWindow.getWidth() / 2 - view.getWidth() / 2) / 2 -50, 0, Gravity.START);
        }
    }

    /**
     * Label text with no matching case highlights nothing, so every item keeps the color set in
     * its layout.
     */
    public final void selectByType() {
        switch (trainType) {
            case "侧方停车":
                highlightView(sideParkingView);
                break;
            case "倒车入库":
                highlightView(backIntoGarageView);
                break;
            case "坡道起停":
                highlightView(hillStartView);
                break;
            case "曲线弯道":
                highlightView(curveCornersView);
                break;
            case "直角弯道":
                highlightView(quarterTurnView);
                break;
        }
    }

    /**
     * Resets all five items to the same base color before coloring the chosen one, so after the
     * call exactly one item carries the highlight color.
     */
    public final void highlightView(TextView view) {
        backIntoGarageView.setTextColor(Color.parseColor("#4D4D4D"));
        sideParkingView.setTextColor(Color.parseColor("#4D4D4D"));
        hillStartView.setTextColor(Color.parseColor("#4D4D4D"));
        curveCornersView.setTextColor(Color.parseColor("#4D4D4D"));
        quarterTurnView.setTextColor(Color.parseColor("#4D4D4D"));
        view.setTextColor(Color.parseColor("#FE1035"));
    }

    @Override
    public void onClick(View v) {
        // Each id maps to a fixed id string and to the same label text that selectByType matches.
        // A label the listener receives can therefore be passed as trainType to a new popup, which
        // then preselects the same item.
        switch (v.getId()) {
            case R.id.tv_back_into_garage_window:
                selectAndNotify(backIntoGarageView, "20100", "倒车入库");
                break;
            case R.id.tv_side_parking_window:
                selectAndNotify(sideParkingView, "20400", "侧方停车");
                break;
            case R.id.tv_hill_starting_window:
                selectAndNotify(hillStartView, "20300", "坡道起停");

                break;
            case R.id.tv_curve_the_corners_window:
                selectAndNotify(curveCornersView, "20600", "曲线弯道");

                break;
            case R.id.tv_quarter_turn_window:
                selectAndNotify(quarterTurnView, "20700", "直角弯道");
                break;
        }
    }

    /**
     * The highlight is set first, so the choice is still shown if this same popup is opened again.
     */
    public final void selectAndNotify(TextView view, String trainId, String trainName) {
        highlightView(view);
        popupWindow.dismiss();
        listener.onSingleClick(trainId, trainName);
    }

    /**
     * Receives the fixed id string and the label text of the tapped item.
     */
    public interface SingleClickListener {
        void onSingleClick(String trainId, String trainType);
    }


}
