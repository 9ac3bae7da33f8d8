/*
 * Builds a modal dialog that the user cannot dismiss with the back key or an outside tap, from
 * layout_city_alert_dialog, sized to 80% of the screen width. The agree and disagree buttons close
 * the dialog and then pass the tapped view to the OnAlertClickListener. Two info rows each open a
 * second alert with fixed explanatory text through DialogUtils. Call setListener before show,
 * because both buttons call the listener without a null check.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qx.student.R;
import com.qx.student.utils.DialogUtils;

import app.config.AppDimens;
import app.util.AppUtils;

public class CityAlertDialog {
    /**
     * Kept so the info-row click handlers can open their secondary alerts on the same context.
     */
    Context context;

    Dialog dialog;

    private TextView cityText, tipsText;
    private TextView agreeText;
    private LinearLayout contentLayout;
    private LinearLayout buttonLayout;
    private LinearLayout stuLayout;
    private RelativeLayout jswLayout;
    private RelativeLayout zxspLayout;
    private OnAlertClickListener listener;
    public CityAlertDialog(Context context) {
        this.context = context;

        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context, R.style.updateDialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.layout_city_alert_dialog);
        Window dialogWindow = this.dialog.getWindow();
        // The width is a fraction of the cached screen width, for example 1080 px * 0.8 = 864 px;
        // the height keeps whatever the style and layout give.
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        p.width =(int) (AppDimens.screenWidth * 0.8); //设置宽度
        dialogWindow.setAttributes(p);

        cityText = (TextView) dialog.findViewById(R.id.tv_city);
        stuLayout = dialog.findViewById(R.id.lay_stu1);
        jswLayout = (RelativeLayout) dialog.findViewById(R.id.rl_jsyw);
        zxspLayout = (RelativeLayout) dialog.findViewById(R.id.rl_zxsp);

        tipsText = (TextView) dialog.findViewById(R.id.tv_tips);
        agreeText = (TextView) dialog.findViewById(R.id.tv_agree);
        View disagree =dialog.findViewById(R.id.tv_disagree);

        // Agree closes the dialog before calling onOneClick, so the callback runs after the dialog
        // has closed; a null listener throws here.
        agreeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onOneClick(v);
            }
        });
        disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onTWoClick(v);
            }
        });
        // The info rows only open another alert and leave this dialog open underneath it.
        jswLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showAlertDialog(context, "计时业务", "驾校招生、学籍注册、我的签名、结业考核、合同签约、驾照体检、学车须知、理论培训、学车保险、考试预约、报名驾校、学时确认、学时信息、电子档案、人脸信息、培训考核、课堂预约、模拟预约、站岗预约、预约练车、科一鉴定、科四鉴定、培训鉴定、预约记录。");
            }
        });
        zxspLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogUtils.showAlertDialog(context, "尊享商品", "科目一：实战模拟5套、易错题200题、精简500题、考前两小时、500题讲解、考前密卷、真实考试模拟。\n\n科目二：倒车入库、侧方停车、坡道定点停车和起步。\n\n科目三：路考实拍、灯光模拟视频、起步、模拟夜间场景灯光使用、上车准备、变更车道。\n\n科目四：实战模拟5套、易错题200题、精简500题、考前密卷、真实考试模拟。");
            }
        });
    }


    /**
     * A blank or null text leaves the city view untouched, so it keeps the visibility and text set
     * in the layout.
     */
    public void setCityName(String text){
        if(AppUtils.isNotBlank(text)){
            cityText.setVisibility(View.VISIBLE);
            cityText.setText(text);
        }
    }
    public void setCancelable2(boolean flag){
    }

    public void setListener(OnAlertClickListener listener){
        this.listener = listener;
    }



    /**
     * onOneClick is called for the agree button and onTWoClick for the disagree button, each with
     * the view that was tapped.
     */
    public interface OnAlertClickListener{
        void onOneClick(View v);
        void onTWoClick(View v);
    }

    public void show(){
        dialog.show();
    }


}
