/*
 * Collects a student's evaluation after training and submits it. Five rating bars write into level
 * fields, and the truncated average of four of them becomes totalLevel. totalLevel picks either
 * the good or the bad label pool, which getCoachImpression fills from the server, and a random few
 * labels from that pool are shown as tappable tags. Submitting checks the four counted ratings and
 * then sends the rating maps, anonymous flag, total, chosen labels and note. initView must run
 * before initData, because initData uses the views and the adapter that initView creates.
 */
package com.qx.student.activity.student;

import app.api.StudentApi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.ApiRequests;

import com.rendatro.ui.component.MyRatingBar;
import com.rendatro.ui.component.MyRatingStarBar;
import com.fyales.tagcloud.library.EvaLabelBean;
import com.fyales.tagcloud.library.TagBaseNewAdapter;
import com.fyales.tagcloud.library.TagCloudLayout;
import com.jaeger.library.StatusBarUtil;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.StudentTrainEvaItemBean;
import com.qx.student.utils.ToastUtils;

import app.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

import app.util.AppUtils;

import random.RandomIndexPicker;

/**
 * 学员培训后评价界面
 */
public class TrainAfterExamActivity extends BaseActivity implements View.OnClickListener {
    private TextView submit;
    private MyRatingStarBar my_total_star;

    private MyRatingBar abilityStar;
    private MyRatingBar attitudeStar;
    private MyRatingBar practiceStar;
    private MyRatingBar groomingStar;
    private MyRatingBar carconditionStar;
    private CheckBox anonymous;
    private EditText contentEdit;

    /**
     * Each map holds a fixed "desc" text and a "star" value that its rating listener updates;
     * doSubmit sends these four maps, and grooming has no map.
     */
    private HashMap mapAttitude;
    private HashMap mapAbility;
    private HashMap mapCarcondition;
    private HashMap mapPractice;

    private String evalNote = "";
    /**
     * Starts as "N", but the release click always overwrites it with "1" or "0" before doSubmit
     * runs.
     */
    private String isAnonymous = "N";
    /**
     * totalLevel as it was before the latest setTotalLevel call; setImpressView compares the two
     * to see whether the total crossed the threshold of 3.
     */
    private int lastImg = 0;
    private int totalLevel = 0;
    /**
     * 0 means not yet rated; one field per rating bar, and fourLevel is the grooming bar.
     */
    private int oneLevel = 0;
    private int twoLevel = 0;
    private int threeLevel = 0;
    private int fourLevel = 0;
    private int fiveLevel = 0;
    /**
     * Extra key shared by start, which writes the item, and initData, which reads it back.
     */
    private static final String TRAINEVA_ITEM = "train_eva_item";
    private StudentTrainEvaItemBean mTrainEvaItem;
    private LinearLayout detailsLevel;
    private TagCloudLayout mContainer;
    private TagBaseNewAdapter mAdapter;
    private LinearLayout impressLayout, grooming, change;
    /**
     * The adapter is built on this list, so every clear or add here is followed by
     * notifyDataSetChanged; its entries are the same objects held in goodBeans or badBeans.
     */
    private ArrayList<EvaLabelBean> impressBeans;   //当前显示的标签的集合
    private ArrayList<EvaLabelBean> goodBeans, badBeans;  //好评/差评标签的集合
    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_evaluation_new);

        StatusBarUtil.setColorNoTranslucent(this, Color.parseColor("#FFF5F5F5"));

        // Builds the views and the adapter first, then binds the data and listeners that use them.
        init();
    }

    private void init() {
        initView();
        initData();
    }

    private void initData() {
        mapAttitude = new HashMap();
        mapAttitude.put("desc", "教学态度");
        mapAttitude.put("star", 0);

        mapAbility = new HashMap();
        mapAbility.put("desc", "教学水平");
        mapAbility.put("star", 0);

        mapCarcondition = new HashMap();
        mapCarcondition.put("desc", "车辆状况");
        mapCarcondition.put("star", 0);

        mapPractice = new HashMap();
        mapPractice.put("desc", "训练环境");
        mapPractice.put("star", 0);

        // Expects the item and the "type" extras that start() puts into the intent.
        mTrainEvaItem = getIntent().getExtras().getParcelable(TRAINEVA_ITEM);
        type = getIntent().getExtras().getInt("type");

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The label request is asynchronous, so until it answers both pools are empty and
        // resetImpress hides the label area.
        getCoachImpression();

        // Each listener stores its mark, then calls setTotalLevel before setImpressView, because
        // setImpressView relies on the updated totalLevel and lastImg.
        attitudeStar.setOnRatingBarClickListener(new MyRatingBar.OnRatingLevelListener() {
            @Override
            public void getStartLevel(int mark) {
                oneLevel = mark;
                setTotalLevel();
                setImpressView();
                mapAttitude.put("star", mark);
            }
        });

        abilityStar.setOnRatingBarClickListener(new MyRatingBar.OnRatingLevelListener() {
            @Override
            public void getStartLevel(int mark) {
                twoLevel = mark;
                setTotalLevel();
                setImpressView();
                mapAbility.put("star", mark);
            }
        });

        practiceStar.setOnRatingBarClickListener(new MyRatingBar.OnRatingLevelListener() {
            @Override
            public void getStartLevel(int mark) {
                threeLevel = mark;
                setTotalLevel();
                setImpressView();
                mapPractice.put("star", mark);
            }
        });

        // fourLevel is not part of the total or of submit validation, so a grooming change only
        // re-runs the label view logic.
        groomingStar.setOnRatingBarClickListener(new MyRatingBar.OnRatingLevelListener() {
            @Override
            public void getStartLevel(int mark) {
                fourLevel = mark;
                setTotalLevel();
                setImpressView();
            }
        });

        carconditionStar.setOnRatingBarClickListener(new MyRatingBar.OnRatingLevelListener() {
            @Override
            public void getStartLevel(int mark) {
                fiveLevel = mark;
                setTotalLevel();
                setImpressView();
                mapCarcondition.put("star", mark);
            }
        });

        submit.setOnClickListener(this);
        change.setOnClickListener(this);

        mContainer.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // Toggles the choice flag on the label object itself; since that object is also in its
        // pool, getImpressDesc sees the choice even after a reshuffle takes the label off screen.
        mContainer.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                EvaLabelBean evaLabelBean = impressBeans.get(position);
                if (evaLabelBean.isChoice()) {
                    evaLabelBean.setChoice(false);
                } else {
                    evaLabelBean.setChoice(true);
                }
                impressBeans.set(position, evaLabelBean);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initView() {
        detailsLevel = (LinearLayout) findViewById(R.id.evaluation_details_level);
        attitudeStar = (MyRatingBar) findViewById(R.id.evaluation_attitude_star_level);
        abilityStar = (MyRatingBar) findViewById(R.id.evaluation_ability_star_level);
        LinearLayout practiceLayout = (LinearLayout) findViewById(R.id.evaluation_practice_layout);
        practiceStar = (MyRatingBar) findViewById(R.id.evaluation_practice_star_leve);
        groomingStar = (MyRatingBar) findViewById(R.id.evaluation_grooming_star_level);
        carconditionStar = (MyRatingBar) findViewById(R.id.evaluation_carcondition_star_level);
        my_total_star = (MyRatingStarBar) findViewById(R.id.my_total_star);

        submit = (TextView) findViewById(R.id.evaluation_release);
        anonymous = (CheckBox) findViewById(R.id.evaluation_anonymous);
        contentEdit = (EditText) findViewById(R.id.evaluation_content_edit);
        mContainer = (TagCloudLayout) findViewById(R.id.evaluation_tag);
        impressLayout = (LinearLayout) findViewById(R.id.evaluation_impression);
        change = (LinearLayout) findViewById(R.id.evaluation_change);

        impressBeans = new ArrayList<EvaLabelBean>();
        goodBeans = new ArrayList<EvaLabelBean>();
        badBeans = new ArrayList<EvaLabelBean>();

        mAdapter = new TagBaseNewAdapter(this, impressBeans);

        // Forces the practice rating row to show regardless of its layout default.
        practiceLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sure closes the activity; cancel only dismisses the dialog.
     */
    private void showSuccessDialog() {
        MessageDialog messageDialog = new MessageDialog(this, "", getString(R.string.submit_success),
                false, getString(R.string.cancel), getString(R.string.sure), false);
        messageDialog.setListener(new MessageDialog.ActionListener() {
            @Override
            public void onSureClick(View view) {
                finish();
            }

            @Override
            public void onCancelClick(View view) {

            }
        });
        messageDialog.show();
    }

    private void doSubmit() {
        // Ratings are sent in the order ability, attitude, car condition, practice.
        List<HashMap> levelList = new ArrayList<>();
        levelList.add(mapAbility);
        levelList.add(mapAttitude);
        levelList.add(mapCarcondition);
        levelList.add(mapPractice);

        StudentApi.updateTrainEvaluation(mTrainEvaItem, levelList, isAnonymous, String.valueOf(totalLevel)
                , getImpressDesc(), evalNote, new ApiRequests.ResultCallback<BaseRespense>() {
                    @Override
                    public void onError() {
                        reqDialogDismiss();
                    }

                    @Override
                    public void callback(BaseRespense respense) {
                        reqDialogDismiss();
                        if (respense.isSuccess()) {
                            finish();
                        } else {
                            ToastUtils.show(respense.getMessage());
                        }
                    }
                });

        // The progress dialog is shown after the request is issued; both callbacks dismiss it.
        reqDialogShow();
        reqDialog.setProgressText(getString(R.string.is_being_submitted));
    }

    /**
     * Launches the evaluation screen with the item to evaluate and a type value under the keys
     * that initData reads.
     */
    public static void start(Context context, StudentTrainEvaItemBean train, int type) {
        Intent i = new Intent(context, TrainAfterExamActivity.class);
        i.putExtra(TRAINEVA_ITEM, train);
        i.putExtra("type", type);
        context.startActivity(i);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.evaluation_release: {
                // The flag and note are read from the widgets only at submit time.
                if (anonymous.isChecked()) {
                    isAnonymous = "1";
                } else {
                    isAnonymous = "0";
                }
                evalNote = contentEdit.getText().toString();

                // Grooming (fourLevel) is not required; any of the other four still at 0 blocks
                // submission.
                if (oneLevel == 0 || twoLevel == 0 || threeLevel == 0 || fiveLevel == 0) {
                    showToast(getString(R.string.evaluation_cannot_null));
                } else {
                    doSubmit();
                }
            }
            break;
            case R.id.evaluation_change: {
                // Shows a new random set of up to four labels from the pool matching the current
                // total.
                resetImpress(4);
            }
            break;
        }
    }

    /**
     * Refills the displayed labels with min(bound, pool size) entries taken at indices from
     * RandomIndexPicker.pick. A total of 3 or more uses goodBeans, lower uses badBeans. For
     * example, with total 4 and 10 good labels, 4 are shown; with 2 good labels, both are shown.
     * An empty pool hides the label area, but this method never makes it visible again.
     */
    private void resetImpress(int bound) {
        impressBeans.clear();
        if (totalLevel >= 3) {
            if (goodBeans.size() > 0) {
                int[] impressIndices = RandomIndexPicker.pick(goodBeans.size(), Math.min(bound, goodBeans.size()));
                for (int i = 0, n = Math.min(bound, goodBeans.size()); i < n; i++) {
                    impressBeans.add(goodBeans.get(impressIndices[i]));
                }
            } else {
                impressLayout.setVisibility(View.GONE);
            }
        } else {
            if (badBeans.size() > 0) {
                int[] impressIndices = RandomIndexPicker.pick(badBeans.size(), Math.min(bound, badBeans.size()));
                for (int i = 0, n = Math.min(bound, badBeans.size()); i < n; i++) {
                    impressBeans.add(badBeans.get(impressIndices[i]));
                }
            } else {
                impressLayout.setVisibility(View.GONE);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The label area becomes visible here only once all four counted ratings are non-zero; before
     * that, every rating change reshuffles.
     */
    private void setImpressView() {
        if (oneLevel != 0 && twoLevel != 0 && threeLevel != 0 && fiveLevel != 0) {
            impressLayout.setVisibility(View.VISIBLE);
        } else {
            resetImpress(4);
        }

        // If the old and new totals are on the same side of 3, the shown labels are kept and the
        // area is only hidden when that pool is empty. Otherwise the total crossed the threshold
        // and the labels are redrawn from the other pool. For example, ratings 3,3,3,3 give 3;
        // changing one to 1 gives 10/4 = 2, which switches to the bad pool.
        if (totalLevel >= 3 && lastImg >= 3) {
            if (goodBeans.size() <= 0) {
                impressLayout.setVisibility(View.GONE);
            }
        } else if (totalLevel < 3 && lastImg < 3) {
            if (badBeans.size() <= 0) {
                impressLayout.setVisibility(View.GONE);
            }
        } else {
            resetImpress(4);
        }
    }

    /**
     * Integer division truncates, so ratings 5,4,4,4 give 17/4 = 4. The star image is redrawn only
     * when the value changes.
     */
    private void setTotalLevel() {
        lastImg = totalLevel;
        // 总评取四项评分的平均值，不含仪容评分
        totalLevel = (oneLevel + twoLevel + threeLevel + fiveLevel) / 4;
        if (totalLevel != lastImg) {
            my_total_star.setChoiceImg(totalLevel);
        }
    }

    /**
     * Returns RESULT_OK with an empty intent to the caller on back, not the default cancelled
     * result.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Called once from initData, and it appends rather than resets. Level "1" labels go to the
     * good pool, "2" to the bad pool, and any other level is dropped. A JSONException is only
     * logged, so the pools may stay empty.
     */
    private void getCoachImpression() {
        StudentApi.getLabelList(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(BaseRespense respense) {
                reqDialogDismiss();
                if (respense.isSuccess()) {
                    try {
                        ArrayList evaLabelBeen = respense.getObjList(EvaLabelBean.class);
                        for (int i = 0; i < evaLabelBeen.size(); i++) {
                            EvaLabelBean evaLabelBean = (EvaLabelBean) evaLabelBeen.get(i);
                            switch (evaLabelBean.getLevel()) {
                                case "1":
                                    goodBeans.add(evaLabelBean);
                                    break;
                                case "2":
                                    badBeans.add(evaLabelBean);
                                    break;

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.show(respense.getMessage());
                }
            }
        });
        reqDialogShow();
    }

    /**
     * Scans the whole pool matching the current total, not just the displayed labels, and joins
     * the chosen labels with commas. For example, chosen "A" and "B" give "A,B". Choices left in
     * the other pool are ignored. The trailing comma is removed and the result is cut to 500
     * characters.
     */
    private String getImpressDesc() {
        String impressDesc = "";
        if (totalLevel >= 3) {
            for (int i = 0; i < goodBeans.size(); i++) {
                EvaLabelBean evaLabelBean = goodBeans.get(i);
                if (evaLabelBean.isChoice()) {
                    impressDesc += evaLabelBean.getLabel() + ",";
                }
            }
        } else {
            for (int i = 0; i < badBeans.size(); i++) {
                EvaLabelBean evaLabelBean = badBeans.get(i);
                if (evaLabelBean.isChoice()) {
                    impressDesc += evaLabelBean.getLabel() + ",";
                }
            }
        }
        if (!AppUtils.isBlank(impressDesc)) {
            impressDesc = impressDesc.substring(0, impressDesc.length() - 1);
        }
        if (impressDesc.length() > 500) {
            impressDesc = impressDesc.substring(0, 500);
        }
        return impressDesc;
    }

    /**
     * Counts chosen labels using the same pool choice as getImpressDesc, so it agrees with the
     * labels that would be sent.
     */
    private int getChoiceNum() {
        int choiceNum = 0;
        if (totalLevel >= 3) {
            for (int i = 0; i < goodBeans.size(); i++) {
                EvaLabelBean evaLabelBean = goodBeans.get(i);
                if (evaLabelBean.isChoice()) {
                    choiceNum++;
                }
            }
        } else {
            for (int i = 0; i < badBeans.size(); i++) {
                EvaLabelBean evaLabelBean = badBeans.get(i);
                if (evaLabelBean.isChoice()) {
                    choiceNum++;
                }
            }
        }
        return choiceNum;
    }

    /**
     * Same selection and comma joining as getImpressDesc, but with label ids and no length limit.
     */
    private String getImpressIds() {
        String impressIds = "";
        if (totalLevel >= 3) {
            for (int i = 0; i < goodBeans.size(); i++) {
                EvaLabelBean evaLabelBean = goodBeans.get(i);
                if (evaLabelBean.isChoice()) {
                    impressIds += evaLabelBean.getId() + ",";
                }
            }
        } else {
            for (int i = 0; i < badBeans.size(); i++) {
                EvaLabelBean evaLabelBean = badBeans.get(i);
                if (evaLabelBean.isChoice()) {
                    impressIds += evaLabelBean.getId() + ",";
                }
            }
        }
        if (!AppUtils.isBlank(impressIds)) {
            impressIds = impressIds.substring(0, impressIds.length() - 1);
        }
        return impressIds;
    }
}
