/*
 * Shows a dialog asking whether to switch the question bank to the car type given to the
 * constructor, with that type highlighted in the message. Declining either opens the exam page
 * directly or runs the question-zip update check first. Accepting saves the car type, clears
 * cached zip data and posts refresh events. It then either fetches the function and product list
 * for the cached city, which stores product ids and flags in AppPreferences, or runs the update
 * check. checkPracticeUpdate compares the server zip version with the local one and chooses
 * between the update dialog, the exam page and the mock-exam page. All server results arrive in
 * asynchronous callbacks that reuse the stage id read once at construction.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.StudentApi;
import app.config.AppConfig;
import app.data2.EventReporter;
import app.net.ApiRequests;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.VehicleTypeUtil;

import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.UserInfoBean;
import com.qx.student.R;
import com.qx.student.activity.student.product.ExamProductPayActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.ExamAppFunBean;
import com.qx.student.bean.PracticeUpdateZipBean;
import com.qx.student.utils.FlutterHelp;
import com.qx.student.utils.FunCodeUtils;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.MMKVUtils;
import com.qx.student.utils.RequestUtils;
import com.qx.student.utils.ToastUtils;
import com.qx.student.utils.event.CarTypeRefreshEvent;
import com.qx.student.utils.event.ExamTotalCountEvent;

import app.config.AppDimens;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import app.route.FlutterRoutes;
import stats.SpUtils;

public class CarTypeChangeDialog implements View.OnClickListener {
    /**
     * Called only from the change button, and only when a local question bank already exists
     * (version above zero), after navigation has been started.
     */
    public interface OnCarTypeChangeListener {
        void onCarTypeChange();
    }
    private Activity activity;
    private Dialog dialog;
    private final TextView contentText;
    private final TextView notChangeButton;
    private final TextView changeButton;
    private final ImageView carTypeIcon;
    private String carType;
    /**
     * Read once from the stored stage id at construction. It is the stage key for every product
     * save and page request, and changing the car type in onClick does not refresh it.
     */
    private final int carTypeId;
    /**
     * Filled only by a successful function-list response and read right away by
     * applyProductsAndNavigate.
     */
    private ArrayList<ExamAppFunBean> examFunBeans;
    private OnCarTypeChangeListener carTypeChangeListener;

    public CarTypeChangeDialog(Activity activity,String carType){
        this.carType = carType;
        this.activity = activity;
        if (this.dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(activity, R.style.updateDialog);
        dialog.setContentView(R.layout.cartype_change_dialog);
        // Outside touches are ignored, so the dialog closes only through one of the three click
        // targets below.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Dialog width is 80% of the screen width, e.g. 1080 px gives 864 px.
        params.width = (int)(AppDimens.screenWidth * 0.8);// 宽度
        window.setAttributes(params);

        carTypeIcon = window.findViewById(R.id.iv_car_type_change);
        contentText = window.findViewById(R.id.tv_change_car_type_content);
        notChangeButton = window.findViewById(R.id.tv_not_change_car_type);
        changeButton = window.findViewById(R.id.tv_change_car_type);
        carTypeIcon.setOnClickListener(this);
        notChangeButton.setOnClickListener(this);
        changeButton.setOnClickListener(this);

        carTypeId = AppPreferences.getStageId();
        setContentText();
    }

    public void dismissDialog(){
        // While the activity is finishing, the dismiss call is skipped.
        if (activity.isFinishing()){
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }



    /**
     * When open is true, products are stored and then checkPracticeUpdate handles navigation.
     */
    private void requestCarTypeChange(boolean open) {

        // Clears the stored mock product id for this stage before the request. If no "02" product
        // with an id arrives, applyProductsAndNavigate then finds it blank and chooses the pay
        // page.
        AppPreferences.saveSubjectMockProductId("", carTypeId);
        SortModelBean chosenCity = AppPreferences.getCachedCity(activity);
        // A null or empty city code shows a toast asking to reselect the city, and no product
        // request is made.
        if (!(chosenCity.getCode() != null && !chosenCity.getCode().isEmpty())){
            ToastUtils.show("请重新选择城市");
            if (open) {
                checkPracticeUpdate(carTypeId, AppPreferences.getNormalizedCarType());
            }
            return;
        }
        // The normalized car-type value is the key called cityCode here and in
        // checkPracticeUpdate; it is read once and captured by both callbacks.
        String cityCode = AppPreferences.getNormalizedCarType();
        UserInfoBean userInfoBean = AppPreferences.getUserInfo();
        // Province-level code: the first two characters of the city code plus "0000", e.g.
        // "310115" gives "310000". The code must have at least two characters.
        String masterCode = chosenCity.getCode().substring(0,2)+"0000";
        StudentApi.getAppFunctions(masterCode, chosenCity.getCode(), carTypeId, cityCode, userInfoBean != null ? userInfoBean.getUserId() : "", "", new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense respense) {
                // These three product ids are reset on every response, before the success check,
                // so ids from an earlier call never survive a failed one.
                AppPreferences.saveMockSecretProductId(carTypeId, "");
                AppPreferences.saveActualCombatProductId(carTypeId, "");
                AppPreferences.saveMockRealSecretProductId(carTypeId, "");
                // A failed response stops here; only the update check may still open a page.
                if (!respense.isSuccess()) {
                    if (open) {
                        checkPracticeUpdate(carTypeId, cityCode);
                    }
                    return;
                }
                try {
                    examFunBeans = respense.getObjList(ExamAppFunBean.class);
                    applyProductsAndNavigate(open);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // With open true, applyProductsAndNavigate returned without navigating, so every
                // path through this request, city missing included, ends in exactly one
                // checkPracticeUpdate call.
                if (open) {
                    checkPracticeUpdate(carTypeId, cityCode);
                }

            }

            @Override
            public void onError() {
                // With open false, a network error leaves the user on the current screen.
                if (open) {
                    checkPracticeUpdate(carTypeId, cityCode);
                }
            }
        });
    }

    private void setContentText() {
        String fullText = String.format("当前题库跟您学驾车型不匹配是否要为您切换%s题库",this.carType);
        SpannableString spannableString = new SpannableString(fullText);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#F54040"));
        // Index 20 is the length of the fixed prefix before %s, and length minus 2 drops the two
        // trailing characters, so only the car type turns red. E.g. "C1" gives a 24-character text
        // spanned from 20 to 22. Any change to the sentence must keep these offsets in step.
        spannableString.setSpan(foregroundColorSpan, 20, fullText.length()-2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        contentText.setText(spannableString);
    }

    public Boolean isDialogShowing(){
        return dialog.isShowing();
    }


    public void setCarTypeChangeListener(OnCarTypeChangeListener carTypeChangeListener) {
        this.carTypeChangeListener = carTypeChangeListener;
    }

    public void showDialog(){
        if (activity.isFinishing()){
            return;
        }
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Always shows a toast, but navigates only when the default subject is the mock exam. With a
     * stored mock product id it reports an event and opens the Flutter page; otherwise it opens
     * the purchase page for code "02".
     */
    private void openMockExamPage() {
        ToastUtils.show("题库更新中");
        if (AppConfig.defaultSubject == FlutterRoutes.SUBJECT_MOCK_EXAM) {
            if (AppUtils.isNotBlank(AppPreferences.getSubjectMockProductId(carTypeId))) {
                EventReporter.getInstance().sendEvent("Custom_SequentialExercises");
                FlutterHelp.gotoFlutter(activity, AppConfig.defaultSubject);
            } else {
                ExamProductPayActivity.start(activity, carTypeId, "02", "", false, "理论培训模拟考试");
            }
        }
    }

    /**
     * Products are stored only for stage ids 1 and 4, and only the first product of each entry is
     * read. Codes not listed, and entries without products, are ignored.
     */
    private void applyProductsAndNavigate(boolean open) {
        int stageId = carTypeId;
        String cityCode = AppPreferences.getNormalizedCarType();
        // No product for stage ids other than 1 and 4 is stored, so their mock product id stays
        // blank.
        if (carTypeId == 1 || carTypeId == 4) {
            for(int i = 0; i< examFunBeans.size(); i++){
                // Skipping entries with no products also guards every get(0) below.
                if (ListUtils.isEmpty(examFunBeans.get(i).getProductVOS())) {
                    continue;
                }
                switch (examFunBeans.get(i).getAppFunctionCodeArray()){
                    case "02":
                        //模拟考试
                        if (examFunBeans.get(i).getProductVOS().get(0).getProductId() != null) {
                            AppPreferences.saveSubjectMockProductId(examFunBeans.get(i).getProductVOS().get(0).getProductId(), stageId);
                        }
                        break;
                    case "02,0201":
                        AppPreferences.saveMockSecretUse(stageId, examFunBeans.get(i).getProductVOS().get(0).isUse());
                        AppPreferences.saveMockSecretPaid(stageId, examFunBeans.get(i).getProductVOS().get(0).isPaid());
                        AppPreferences.saveMockSecretProductId(stageId, examFunBeans.get(i).getProductVOS().get(0).getProductId());
                        break;
                    case "02,0202":
                        AppPreferences.saveSubjectMockRealSecretUse(stageId, examFunBeans.get(i).getProductVOS().get(0).isUse(), cityCode);
                        AppPreferences.saveMockRealSecretPaid(stageId, examFunBeans.get(i).getProductVOS().get(0).isPaid());
                        AppPreferences.saveMockRealSecretProductId(stageId, examFunBeans.get(i).getProductVOS().get(0).getProductId());
                        break;
                    case "04,0402":
                        AppPreferences.saveActualCombatIsUse(stageId, examFunBeans.get(i).getProductVOS().get(0).isUse(), cityCode);
                        AppPreferences.saveActualCombatIsPay(stageId, examFunBeans.get(i).getProductVOS().get(0).isPaid());
                        AppPreferences.saveActualCombatProductId(stageId, examFunBeans.get(i).getProductVOS().get(0).getProductId());
                        break;
                }
            }
        }
        if (open) {
            return;
        }
        // Same choice as openMockExamPage but without the toast. A blank id, from no "02" product
        // or from another stage, leads to the pay page.
        if (AppConfig.defaultSubject == FlutterRoutes.SUBJECT_MOCK_EXAM) {
            if (AppUtils.isNotBlank(AppPreferences.getSubjectMockProductId(carTypeId))) {
                EventReporter.getInstance().sendEvent("Custom_SequentialExercises");
                FlutterHelp.gotoFlutter(activity, AppConfig.defaultSubject);
            } else {
                ExamProductPayActivity.start(activity, carTypeId, "02", "", false, "理论培训模拟考试");
            }
        }
    }

    /**
     * Asks the server for the question-zip version and compares it with the local version stored
     * under cityCode. Every failure (network error, unsuccessful response, null body, parse error)
     * falls back to openMockExamPage. studentCourse is only forwarded to PracticeUpdateDialog.
     */
    public void checkPracticeUpdate(int studentCourse, String cityCode) {
        StudentApi.getQuestionZipWithVersion(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense respense) {
                if (respense.isSuccess()) {
                    try {
                        PracticeUpdateZipBean bean = respense.getObj(PracticeUpdateZipBean.class);
                        if (bean != null) {
                            long version = AppPreferences.getPracticeZipVersion(cityCode);
                            // Update flag 0 skips the update step. A local version of 0 goes to
                            // the mock-exam page; any other local version goes straight to the
                            // exam page.
                            if (bean.getUpdateFlag() != null && bean.getUpdateFlag() == 0) {
                                if (version == 0) {
                                    openMockExamPage();
                                } else {
                                    FunCodeUtils.clickExamGoToPage(activity);
                                }
                                return;
                            }
                            // A newer server version shows the update dialog. E.g. local 3, server
                            // 5: a true result, or a false one without forced update, opens the
                            // exam page. With local 0, or a forced update answered false, nothing
                            // opens.
                            if (bean.getVersion() != null && bean.getVersion() > version) {
                                PracticeUpdateDialog netWorkDialog = new PracticeUpdateDialog(activity, studentCourse, bean, false, value -> {
                                    if (value) {
                                        FunCodeUtils.clickExamGoToPage(activity);
                                    } else if (version > 0 && !bean.getForceUpdate()) {
                                        FunCodeUtils.clickExamGoToPage(activity);
                                    }
                                });
                                netWorkDialog.showIfActive();
                                // Records that the dialog was shown for this server version, keyed
                                // by the version number.
                                MMKVUtils.getInstance().encode("mmkv_exam_is_show_dialog_" + bean.getVersion(), true);
                            } else {
                                openMockExamPage();
                                // A server version that is not newer means the local bank is
                                // current, so the need-update flag is cleared.
                                SpUtils.put(activity, "is_need_update_exam", false);
                            }
                        } else {
                            openMockExamPage();
                        }
                    } catch (JSONException e) {
                        openMockExamPage();
                        e.printStackTrace();
                    }
                } else {
                    openMockExamPage();
                }
            }

            @Override
            public void onError() {
                openMockExamPage();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Both flags default to false and are read on every click, before the view id is checked.
        boolean isNeedUpdateExam = (boolean) SpUtils.get(activity, "is_need_update_exam", false);
        boolean isForceUpdate = (boolean) SpUtils.get(activity, "exam_force_update", false);
        int id = view.getId();
        if(id == R.id.iv_car_type_change){
            dismissDialog();
        }else if(id == R.id.tv_not_change_car_type){
            long version = AppPreferences.getPracticeZipVersion(AppPreferences.getNormalizedCarType());
            dismissDialog();
            // Runs the update check when no local bank exists or either flag asks for an update;
            // otherwise opens the exam page at once.
            if (version <= 0 || isForceUpdate || isNeedUpdateExam) {
                checkPracticeUpdate(carTypeId, AppPreferences.getNormalizedCarType());
            } else {
                FunCodeUtils.clickExamGoToPage(activity);
            }
        }else if(id == R.id.tv_change_car_type){
            dismissDialog();
            // Cached zip data is cleared before the new car type is saved, and the version below
            // is read only after that save.
            SpUtils.put(activity, "zip_bean_data", "");
            AppPreferences.saveCarTypeSetting(carType);
            int carTypeIndex =  VehicleTypeUtil.getCarTypeIndex(carType);
            RequestUtils.requestPithyFormula();
            EventBus.getDefault().post(new CarTypeRefreshEvent(carTypeIndex));
            EventBus.getDefault().post(new ExamTotalCountEvent());
            long version = AppPreferences.getPracticeZipVersion(AppPreferences.getNormalizedCarType());
            // With no local bank, checkPracticeUpdate navigates; requestCarTypeChange(true) stores
            // products first and then runs it. The listener is not notified on this branch.
            if (version <= 0) {
                if (AppConfig.defaultSubject == FlutterRoutes.SUBJECT_MOCK_EXAM) {
                    requestCarTypeChange(true);
                } else {
                    checkPracticeUpdate(carTypeId, AppPreferences.getNormalizedCarType());
                }
            } else {
                // With a local bank present in mock-exam mode, products are fetched and
                // applyProductsAndNavigate opens the page; in any other mode the exam page opens
                // directly.
                if (AppConfig.defaultSubject == FlutterRoutes.SUBJECT_MOCK_EXAM) {
                    requestCarTypeChange(false);
                } else {
                    FunCodeUtils.clickExamGoToPage(activity);
                }
                if (carTypeChangeListener != null) {
                    carTypeChangeListener.onCarTypeChange();
                }
            }

        }
    }
}
