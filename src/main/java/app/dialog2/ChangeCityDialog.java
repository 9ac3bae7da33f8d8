/*
 * Offers to switch the study city to the city name held in the stored student info. Confirming
 * finds the first cached city whose label contains that name and saves its process-tree, study-tab
 * and phone-entrance settings. It then passes the city to applyCity, which saves the choice, marks
 * subjects for refresh, requests new question counts, resets camp state, posts a ChoiceCityEvent
 * and restarts MainActivity in a cleared task. Cancel only dismisses the dialog.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.api.StudentApi;
import app.net.ApiRequests;
import app.util.AppPreferences;
import app.util.AppUtils;

import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.StuInfoBean;
import com.qx.student.R;
import com.qx.student.activity.student.MainActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.PracticeUpdateZipBean;
import com.qx.student.utils.MMKVUtils;
import com.qx.student.utils.event.ChoiceCityEvent;

import app.config.AppDimens;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class ChangeCityDialog
{
    private Dialog dialog;

    private final TextView confirmButton;
    private final TextView cancelButton;

    private Context context;

    public ChangeCityDialog(Context context)
    {
        if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }
        this.context = context;
        dialog = new Dialog(context, R.style.updateDialog);
        dialog.setContentView(R.layout.change_city_dialog);
        // Outside touches are ignored, so only the two buttons close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int)(AppDimens.screenWidth * 0.8);// 宽度
        window.setAttributes(params);

        TextView cityNameView = dialog.findViewById(R.id.tv_study_city_name);
        TextView changeCityNameView = dialog.findViewById(R.id.tv_change_study_city_name);
        StuInfoBean stuInfoBean = AppPreferences.getStuInfo();
        // Without a stored city name, both texts keep their layout defaults and confirm finds no
        // match, so it only dismisses.
        if (stuInfoBean != null && stuInfoBean.getCityName() != null)
        {
            cityNameView.setText(stuInfoBean.getCityName());
            changeCityNameView.setText("是否切换至"+stuInfoBean.getCityName());
        }

        confirmButton = dialog.findViewById(R.id.confirm_to_change_city);
        cancelButton = dialog.findViewById(R.id.not_to_change_city);
        confirmButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
                List<SortModelBean> city = MMKVUtils.getCityList();
                // A missing cached city list ends the handler after the dismiss, with nothing
                // saved.
                if (city == null) return;
                for (int i = 0; i < city.size(); i++)
                {
                    // The first city whose label contains the student's city name wins, e.g. a
                    // name "Nanjing" matches the label "Nanjing City". The loop breaks after
                    // applying it, so later matches are ignored.
                    if (stuInfoBean != null && stuInfoBean.getCityName() != null
                            && city.get(i).getLabel().contains(stuInfoBean.getCityName()))
                    {
                        // The process tree is shown only when treeStatus is exactly "1"; a blank
                        // or any other value stores false.
                        if (AppUtils.isNotBlank(city.get(i).getTreeStatus()) && city.get(i).getTreeStatus().equals("1"))
                        {
                            AppPreferences.saveProcessTreeShown(context, true);
                        }
                        else
                        {
                            AppPreferences.saveProcessTreeShown(context, false);
                        }
                        // The study tab is hidden only when cityChangeEntranceNew equals 1; null
                        // or any other value shows it.
                        if (city.get(i).getCityChangeEntranceNew() != null && city.get(i).getCityChangeEntranceNew() == 1){
                            AppPreferences.saveStudyTabShown(context, false);
                        }
                        else
                        {
                            AppPreferences.saveStudyTabShown(context, true);
                        }
                        MMKVUtils.saveIsCallPhone(city.get(i).getMobileEntrance()+"");
                        applyCity(city.get(i));
                        break;
                    }
                }

            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });
    }

    private void applyCity(SortModelBean sortModelBean) {
        AppPreferences.saveCityChoice(context, sortModelBean);
        // Both count requests run asynchronously, so their callbacks may arrive after MainActivity
        // has been restarted below.
        refreshPracticeCounts(1);
        refreshPracticeCounts(4);
        AppPreferences.saveCampNeedUpdate(true);
        AppPreferences.saveCampVersion1(0L);
        String cityCode = AppPreferences.getNormalizedCarType();
        // The key is read after the city choice is saved.
        AppPreferences.resetCampTotalNumber(cityCode);

        EventBus.getDefault().post(new ChoiceCityEvent(sortModelBean));
        Intent intent = new Intent(context, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("choiceCity", sortModelBean);
        bundle.putBoolean("isFromCitySort", true);
        intent.putExtras(bundle);
        // NEW_TASK with CLEAR_TASK removes the existing task and starts MainActivity as its root.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public void show()
    {
        dialog.show();
    }

    /**
     * Marks subjects 1 to 4 for refresh, then requests the zip data. entryType is not sent with
     * the request; it only chooses which stored total is updated: 1 updates subject 1, any other
     * value updates subject 4.
     */
    private void refreshPracticeCounts(int entryType) {
        AppPreferences.saveSubjectNeedRefresh(true, 1);
        AppPreferences.saveSubjectNeedRefresh(true, 2);
        AppPreferences.saveSubjectNeedRefresh(true, 3);
        AppPreferences.saveSubjectNeedRefresh(true, 4);
        StudentApi.getQuestionZipWithVersion(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense respense) {
                if (respense.isSuccess()) {
                    try {
                        PracticeUpdateZipBean bean = respense.getObj(PracticeUpdateZipBean.class);
                        // The key is read when the response arrives, not when the request is made.
                        String cityCode = AppPreferences.getNormalizedCarType();
                        if (bean != null) {
                            if (entryType == 1) {
                                String refreshCount = AppPreferences.getSubjectTotalNum1(cityCode);
                                // A stored total of "0" is left as it is; any other stored value
                                // is replaced with the server count.
                                if (!refreshCount.equals("0")) {
                                    AppPreferences.saveSubjectTotalNum1(String.valueOf(bean.getNum()), cityCode);
                                }
                            } else {
                                String refreshCount = AppPreferences.getSubjectTotalNum4(cityCode);
                                if (!refreshCount.equals("0")) {
                                    AppPreferences.saveSubjectTotalNum4(String.valueOf(bean.getNum()), cityCode);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Errors are ignored; the refresh flags set before the request stay set.
            @Override
            public void onError() {

            }
        });
    }
}
