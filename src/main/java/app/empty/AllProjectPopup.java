/*
 * Shows a top-anchored popup where the user picks one project type and one result filter, and
 * reports both to a listener once each group has a choice. The constructor inflates the layout and
 * wires both groups of text views to onClick. onClick records a code and a display name for each
 * tap, marks the tapped view selected within its group and calls notifyProjectTypeSelect. The
 * listener fires, and the popup closes, only after a type and a result have each been tapped at
 * least once on this instance. show toggles the popup and dims the activity window, and the
 * dismiss listener restores full opacity.
 */
package app.empty;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qx.student.R;

import java.util.ArrayList;
import java.util.List;

public class AllProjectPopup implements View.OnClickListener {
    /**
     * Built once in initView; show and notifyProjectTypeSelect check isShowing on it before
     * dismissing.
     */
    public PopupWindow popupWindow;

    public Activity activity;

    public List<String> projectNames = new ArrayList<>();

    /**
     * Type group: selectTypeView marks one of these six views as selected and clears the other
     * five.
     */
    public TextView allProjectView;
    public TextView backIntoGarageView;
    public TextView sideParkingView;
    public TextView curveCornersView;
    public TextView quarterTurnView;
    public TextView hillStartingView;
    /**
     * Result group, kept to a single selection by selectResultView.
     */
    public TextView selectAllView;
    public TextView selectPassView;
    public TextView selectUnPassView;

    public OnProjectTypeSelectListener listener;

    /**
     * Both flags start false and are never reset, so after the first complete choice every later
     * tap in either group calls the listener straight away.
     */
    public boolean typeSelected = false;
    public boolean resultSelected = false;

    /**
     * Empty for the all-projects view, otherwise one of the fixed five-digit codes assigned in
     * onClick.
     */
    public String typeCode = "";
    /**
     * -1 for the select-all view, 1 for the pass view and 0 for the un-pass view; the initial -1
     * matches the select-all view.
     */
    public int resultCode = -1;

    /**
     * Seeded from the constructor so restoreSelection can highlight an earlier choice; onClick
     * overwrites them with the same labels that restoreSelection matches.
     */
    public String typeName = "";
    public String resultName = "";


    public AllProjectPopup(Activity mActivity, String type, String result){
        activity = mActivity;
        typeName = type;
        resultName = result;
        initView();
    }

    public final void initView(){
        View view = LayoutInflater.from(activity).inflate(R.layout.all_project_pop_window, null);
        ImageView backImageView = view.findViewById(R.id.iv_all_project_back);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow finishes the whole activity, not just the popup.
                activity.finish();
            }
        });
        // The content view must be focusable in touch mode to receive the back key handled by the
        // OnKeyListener below.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popupwindow);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);


        allProjectView = view.findViewById(R.id.tv_all_project);
        backIntoGarageView = view.findViewById(R.id.tv_back_into_garage);
        sideParkingView = view.findViewById(R.id.tv_side_parking);
        curveCornersView = view.findViewById(R.id.tv_curve_the_corners);
        quarterTurnView = view.findViewById(R.id.tv_quarter_turn);
        hillStartingView = view.findViewById(R.id.tv_hill_starting);

        selectAllView = view.findViewById(R.id.tv_select_all_project);
        selectPassView = view.findViewById(R.id.tv_select_pass);
        selectUnPassView = view.findViewById(R.id.tv_select_un_pass);

        // Must run after the findViewById calls above, because it dereferences every text view.
        bindClickListeners();

        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    // Consuming the back key closes only the popup rather than passing the event
                    // on.
                    return true;
                }
                return false;
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.7 dimming applied in show, whether the popup closed through the
                // back key, a completed selection or a second show call.
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
    }

    public final void bindClickListeners() {
        allProjectView.setOnClickListener(this);
        backIntoGarageView.setOnClickListener(this);
        sideParkingView.setOnClickListener(this);
        curveCornersView.setOnClickListener(this);
        quarterTurnView.setOnClickListener(this);
        hillStartingView.setOnClickListener(this);
        selectAllView.setOnClickListener(this);
        selectPassView.setOnClickListener(this);
        selectUnPassView.setOnClickListener(this);
    }

    public void setOnProjectTypeSelectListener(OnProjectTypeSelectListener projectTypeSelectListener){
        listener = projectTypeSelectListener;
    }

    public void show(View view){
        // Acts as a toggle: a call while the popup is showing closes it.
        if(popupWindow.isShowing()){
            popupWindow.dismiss();
        }else{
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 0.7f;
            activity.getWindow().setAttributes(lp);
            // Anchored to the root view at the top edge with no offset, so the passed view only
            // supplies its window.
            popupWindow.showAtLocation(view.getRootView(), Gravity.TOP, 0, 0);
        }
    }

    @Override
    public void onClick(View view) {
        // Each type case sets typeSelected, typeCode and typeName, and each result case sets
        // resultSelected, resultCode and resultName; any other id returns before notifying.
        switch (view.getId()){
            case R.id.tv_all_project:
                typeSelected = true;

                typeCode = "";
                selectTypeView(allProjectView);
                typeName = "全部项目";
                break;
            case R.id.tv_back_into_garage:
                typeSelected = true;

                typeCode = "20100";
                selectTypeView(backIntoGarageView);
                typeName = "倒车入库";
                break;
            case R.id.tv_side_parking:
                typeSelected = true;

                typeCode = "20400";
                selectTypeView(sideParkingView);
                typeName = "侧方停车";
                break;
            case R.id.tv_curve_the_corners:
                typeSelected = true;

                typeCode = "20600";
                selectTypeView(curveCornersView);
                typeName = "曲线弯道";
                break;
            case R.id.tv_quarter_turn:
                typeSelected = true;

                typeCode = "20700";
                selectTypeView(quarterTurnView);
                typeName = "直角弯道";
                break;
            case R.id.tv_hill_starting:
                typeSelected = true;

                typeCode = "20300";
                selectTypeView(hillStartingView);
                typeName = "坡道起停";
                break;
            case R.id.tv_select_all_project:
                resultSelected = true;

                resultCode = -1;
                selectResultView(selectAllView);
                resultName = "全部";
                break;
            case R.id.tv_select_pass:
                resultSelected = true;

                resultCode = 1;
                selectResultView(selectPassView);
                resultName = "通过";
                break;
            case R.id.tv_select_un_pass:
                resultSelected = true;

                resultCode = 0;
                selectResultView(selectUnPassView);
                resultName = "不通过";
                break;
            default:
                return;
        }

        // For example, tapping the pass view and then the side-parking view sends ("20400", 1,
        // ...) on the second tap, because the first tap only set resultSelected.
        notifyProjectTypeSelect(typeCode, resultCode);
    }

    public final void notifyProjectTypeSelect(String type, int result){
        // Holds back the callback until both groups have been chosen; the names come from the
        // fields, not from the parameters.
        if(typeSelected && resultSelected){
            if(popupWindow.isShowing()){
                popupWindow.dismiss();
            }
            // A listener must be set through setOnProjectTypeSelectListener before both groups are
            // chosen, because it is called here without a null check.
            listener.onProjectTypeSelect(type, result, typeName, resultName);
        }
    }

    public final void selectResultView(TextView textView){
        selectAllView.setSelected(false);
        selectPassView.setSelected(false);
        selectUnPassView.setSelected(false);

        textView.setSelected(true);
    }

    public final void selectTypeView(TextView textView){
        allProjectView.setSelected(false);
        backIntoGarageView.setSelected(false);
        sideParkingView.setSelected(false);
        curveCornersView.setSelected(false);
        quarterTurnView.setSelected(false);
        hillStartingView.setSelected(false);

        textView.setSelected(true);
    }

    /**
     * Highlights the views whose labels equal typeName and resultName, usually the values passed
     * to the constructor. It changes only selection state, not the codes or the flags, so the user
     * must still tap both groups before the listener fires. A name matching no label leaves that
     * group as it was, and a null name makes the String switch throw NullPointerException.
     */
    public final void restoreSelection() {
        switch (typeName) {
            case "倒车入库":
                selectTypeView(backIntoGarageView);
                break;
            case "侧方停车":
                selectTypeView(sideParkingView);
                break;
            case "曲线弯道":
                selectTypeView(curveCornersView);
                break;
            case "直角弯道":
                selectTypeView(quarterTurnView);
                break;
            case "坡道起停":
                selectTypeView(hillStartingView);
                break;
            case "全部项目":
                selectTypeView(allProjectView);
                break;
            default:
                break;
        }

        switch (resultName) {
            case "全部":
                selectResultView(selectAllView);
                break;
            case "通过":
                selectResultView(selectPassView);
                break;
            case "不通过":
                selectResultView(selectUnPassView);
                break;
            default:
                break;
        }
    }

    /**
     * Receives the type code (empty for all projects), the result code (-1, 1 or 0) and the
     * matching display labels.
     */
    public interface OnProjectTypeSelectListener{
        void onProjectTypeSelect(String projectType, int grade , String typeName, String resultName);
    }
}
