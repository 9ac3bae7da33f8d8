/*
 * Shows the intro page for one round of a camp test, chosen by the stage id passed in the
 * launching intent, and opens PrepareDialog to start it when a logged-in user taps start. onCreate
 * reads the id, binds views, fills the texts and saves the stage to preferences, then registers
 * with EventBus so a FinishEvent posted elsewhere closes this page. onDestroy unregisters to
 * balance that registration.
 */
package com.qx.student.activity.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qx.student.R;
import com.qx.student.activity.BaseBaseActivity;
import com.qx.student.utils.LoginUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.AppPreferences;

import app.dialog2.PrepareDialog;

import app.event.FinishEvent;

public class CampDetailActivity extends BaseBaseActivity implements View.OnClickListener {
    /**
     * The default is replaced in onCreate by the intent extra, so launching through newInstance is
     * what sets the stage.
     */
    private String campStageId = "1";
    private static String CAMP_STAGE_ID = "camp_stage_id";
    private TextView tvCampDetailTitle;
    private TextView tvCampDetailDesc, tvCampDetailStartTest;
    private ImageView ivCampBack, ivSmartTest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camp_detail);
        // 从 intent 里获取参数
        campStageId = getIntent().getStringExtra(CAMP_STAGE_ID);
        initView();
        initData();
        EventBus.getDefault().register(this);
    }

    private void initData() {
        updateView();
        // Saved every time the page is created, so preferences hold the stage of the most recently
        // opened camp page.
        AppPreferences.saveCampStage(campStageId);
    }

    private void initView() {
        ivCampBack = findViewById(R.id.iv_camp_back);
        ivSmartTest = findViewById(R.id.iv_smart_test);
        tvCampDetailTitle = findViewById(R.id.tv_camp_detail_title);
        tvCampDetailDesc = findViewById(R.id.tv_camp_detail_desc);
        tvCampDetailStartTest = findViewById(R.id.camp_detail_start_test);
        ivCampBack.setOnClickListener(this);
        tvCampDetailStartTest.setOnClickListener(this);
    }

    public static void newInstance(Context context, String campId) {
        Intent intent = new Intent(context, CampDetailActivity.class);
        intent.putExtra(CAMP_STAGE_ID, campId);
        context.startActivity(intent);
    }

    private void updateView() {
        // Only stages "1", "3", "5" and "7" have their own image and texts; any other id leaves
        // the layout's defaults.
        switch (campStageId) {
            case "1":
                ivSmartTest.setImageResource(R.drawable.iv_smart_test1);
                tvCampDetailTitle.setText("看看你的科目一理论是什么水平？");
                tvCampDetailDesc.setText("为什么总是刷到这些相似的题？\n怎么样刷更少的题就能过考科目一\n做完这个测试，我们将通过数据分析出您的薄弱理论知识区块，为您推送专属定制题库，题少且精准，助您快速提分过考科目一。");
                break;
            case "3":
                ivSmartTest.setImageResource(R.drawable.iv_smart_test2);
                tvCampDetailTitle.setText("看看经过上一轮的学习你进步了多少");
                tvCampDetailDesc.setText("恭喜完成第一轮学习。现在您已经充分掌握了30%的知识点，为了让您更有效率地学习，请完成第二轮测试，测试结束我们将为您推送新的专属定制题库");
                break;
            case "5":
                ivSmartTest.setImageResource(R.drawable.iv_smart_test3);
                tvCampDetailTitle.setText("看看经过上一轮的学习你还需要提升什么");
                tvCampDetailDesc.setText("恭喜完成第二轮学习。您的进步很快，快点来开启第三轮测试吧，新的定制题库可以让您提升更多哦。");
                break;
            case "7":
                ivSmartTest.setImageResource(R.drawable.iv_smart_test4);
                tvCampDetailTitle.setText("看看现在你的科目一理论是什么水平");
                tvCampDetailDesc.setText("恭喜完成第三轮学习。现在您已经充分掌握了80%的知识点，胜利就在前方了。完成第四轮测试，我们将为您推送最后一轮定制题库，查漏补缺，全面覆盖您的知识盲区，让您全面掌握科目一知识点。");
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_camp_back:
                finish();
                break;
            case R.id.camp_detail_start_test:
                // A user who is not logged in gets no test dialog.
                if(!LoginUtils.isUserLogin(this)){
                    return;
                }
                // The dialog receives the same stage id that chose the texts above.
                new PrepareDialog(this, campStageId).show();
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate so a later FinishEvent is not delivered to this
        // destroyed page.
        EventBus.getDefault().unregister(this);
    }

    //收到关闭事件时关闭此页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishEvent event) {
        finish();
    }
}
