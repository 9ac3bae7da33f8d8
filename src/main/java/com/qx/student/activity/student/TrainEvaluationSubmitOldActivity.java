/*
 * Collects a student's rating of a training item: a star rating per indicator, a set of impression
 * tags, an optional note and an anonymity flag, then posts them with StudentApi.addAppraise. On
 * create, the indicator list is fetched first and the label fetch is always chained after it, so
 * one progress dialog covers both requests. Each indicator rating recomputes the integer average
 * in totalLevel; an average of 3 or more draws tags from the good labels (typecode "1"), below 3
 * from the bad ones (typecode "2"). The tag cloud holds the same objects as the pools, so toggling
 * a tag marks its pool entry, which getImpressDesc later collects.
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
import android.widget.ListView;
import android.widget.TextView;

import app.net.ApiRequests;

import com.rendatro.ui.component.MyRatingStarBar;
import com.fyales.tagcloud.library.EvaLabelOldBean;
import com.fyales.tagcloud.library.EvaluationIndicatorBean;
import com.fyales.tagcloud.library.TagBaseOldAdapter;
import com.fyales.tagcloud.library.TagCloudLayout;
import com.jaeger.library.StatusBarUtil;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.adapter.EvaluationIndicatorAdapter;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.bean.TrainEvaItemOld;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.ToastUtils;

import app.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import random.RandomIndexPicker;

/**
 * <p>
 * 类描述：培训评价提交
 */

public class TrainEvaluationSubmitOldActivity extends BaseActivity implements View.OnClickListener {

    private TextView submit;
    private MyRatingStarBar my_total_star;
    private CheckBox anonymous;
    private EditText contentEdit;
    private TagCloudLayout mContainer;
    private LinearLayout impressLayout;
    private TagBaseOldAdapter mAdapter;
    private LinearLayout change;

    /**
     * impressBeans backs the tag cloud adapter and holds references into goodBeans or badBeans;
     * all three lists are created once in initView and refilled in place, so the adapter keeps
     * seeing the same list.
     */
    private ArrayList<EvaLabelOldBean> impressBeans;
    private ArrayList<EvaLabelOldBean> goodBeans;
    private ArrayList<EvaLabelOldBean> badBeans;
    /**
     * Integer average of the indicator levels, set by setTotalLevel; 3 is the split between the
     * good and bad label pools.
     */
    private int totalLevel;
    private TrainEvaItemOld mTrainEvaItem;


    /**
     * The totalLevel before the latest rating change, so setImpressView can tell whether the
     * average crossed the 3 boundary.
     */
    private int lastImg = 0;

    private String evalNote = "";
    /**
     * Sent as "1" when the anonymous box is ticked, otherwise "0"; refreshed on each submit click.
     */
    private String isAnonymous = "0";
    /**
     * Read from the launching intent and passed unchanged to every StudentApi call.
     */
    private int type;
    private ArrayList<EvaluationIndicatorBean> evaluationIndicatorList;
    private EvaluationIndicatorAdapter evaluationIndicatorAdapter;
    private ListView lvIndicator;

    private void doSubmit() {
        // Without loaded indicators there is nothing to rate, so the load chain is restarted and
        // the user is asked to retry.
        if (evaluationIndicatorList == null || evaluationIndicatorList.size() == 0) {
            getCoachImpression();
            ToastUtils.show("服务器连接失败,请重试");
            return;
        }
        // The total level goes as a string, and only the labels selected from the pool matching
        // that level are sent.
        StudentApi.addAppraise(context, type, mTrainEvaItem, evaluationIndicatorList, isAnonymous, totalLevel + "", getImpressDesc(),
                evalNote, new ApiRequests.ResultCallback<NetBaseBean>() {
                    @Override
                    public void onError() {
                        reqDialogDismiss();
                    }

                    @Override
                    public void callback(NetBaseBean bean) {
                        reqDialogDismiss();
                        // Only a successful reply closes the screen; a failed one shows the server
                        // message and keeps the entered data for another try.
                        if (bean.isSuccess()) {
                            finish();
                        } else {
                            ToastUtils.show(bean.getMsg());
                        }
                    }
                });
        // The dialog is shown after the request is issued; both callbacks dismiss it.
        reqDialogShow();
        reqDialog.setProgressText(getString(R.string.is_being_submitted));
    }


    private void getCoachImpression() {
        // The label fetch follows on both error and success, so labels load even if indicators
        // fail, and the dialog opened below is dismissed only by getEvaLable's callbacks.
        StudentApi.getAppraiseIndicator(context, type, mTrainEvaItem.getApprariseid(), new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {

                getEvaLable();
            }

            @Override
            public void callback(NetBaseBean bean) {
                if (bean.isSuccess()) {
                    try {
                        evaluationIndicatorList = bean.getArrayData(EvaluationIndicatorBean.class);
                        evaluationIndicatorAdapter.setData(evaluationIndicatorList);
                        // Recomputes the list height from the rows just set on the adapter.
                        ListUtils.setListViewHeightBasedOnChildren(lvIndicator);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.show(bean.getMsg());
                }
                getEvaLable();
            }
        });

        reqDialogShow();
    }


    private void getEvaLable() {
        StudentApi.getAppraiseLabel(context, type, mTrainEvaItem.getApprariseid(), new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(NetBaseBean bean) {
                reqDialogDismiss();
                if (bean.isSuccess()) {
                    try {
                        ArrayList<EvaLabelOldBean> evaLabelOldBeans = bean.getArrayData(EvaLabelOldBean.class);
                        // Both pools are emptied first so a repeated load replaces the labels
                        // instead of appending to them.
                        goodBeans.clear();
                        badBeans.clear();

                        for (int i = 0; i < evaLabelOldBeans.size(); i++) {
                            EvaLabelOldBean evaLabelOldBean = evaLabelOldBeans.get(i);
                            // Labels whose typecode is neither "1" nor "2" are left out of both
                            // pools.
                            switch (evaLabelOldBean.getTypecode()) {
                                case "1":
                                    goodBeans.add(evaLabelOldBean);
                                    break;
                                case "2":
                                    badBeans.add(evaLabelOldBean);
                                    break;
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.show(bean.getMsg());
                }
            }
        });
    }


    private List<EvaLabelOldBean> getImpressDesc() {

        List<EvaLabelOldBean> selectedImpres = new ArrayList<>();
        // Same threshold as resetImpress, so only choices from the pool currently shown in the tag
        // cloud are sent.
        if (totalLevel >= 3) {
            if (goodBeans != null) {
                for (int i = 0; i < goodBeans.size(); i++) {
                    EvaLabelOldBean evaLabelOldBean = goodBeans.get(i);
                    if (evaLabelOldBean.isChoice()) {
                        selectedImpres.add(evaLabelOldBean);
                    }
                }
            }
        } else {
            if (badBeans != null) {
                for (int i = 0; i < badBeans.size(); i++) {
                    EvaLabelOldBean evaLabelOldBean = badBeans.get(i);
                    if (evaLabelOldBean.isChoice()) {
                        selectedImpres.add(evaLabelOldBean);
                    }
                }
            }
        }
        // Caps the result at 500 labels; subList returns a view of the first 500 backed by
        // selectedImpres.
        if (selectedImpres.size() > 500) {
            selectedImpres = selectedImpres.subList(0, 500);
        }

        return selectedImpres;
    }


    private void init() {
        // Views and lists must exist before initData, which binds listeners and starts requests
        // that fill the adapters.
        initView();
        initData();
    }

    private void initData() {
        // Requires the extras put by start(); when the intent carries no extras, getExtras()
        // returns null and this line throws.
        mTrainEvaItem = getIntent().getExtras().getParcelable(TRAINEVA_ITEM);
        type = getIntent().getExtras().getInt("type");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
        getCoachImpression();
        submit.setOnClickListener(this);
        change.setOnClickListener(this);
        mContainer.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mContainer.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                // The tapped item is shared with goodBeans or badBeans, so flipping its choice
                // flag here is what getImpressDesc later reads.
                EvaLabelOldBean bean = impressBeans.get(position);
                if (bean.isChoice())
                    bean.setChoice(false);
                else
                    bean.setChoice(true);
                impressBeans.set(position, bean);
                mAdapter.notifyDataSetChanged();
            }
        });
    }


    private void initView() {
        my_total_star = (MyRatingStarBar) findViewById(R.id.my_total_star);
        submit = (TextView) findViewById(R.id.evaluation_release);
        anonymous = (CheckBox) findViewById(R.id.evaluation_anonymous);
        contentEdit = (EditText) findViewById(R.id.evaluation_content_edit);
        mContainer = (TagCloudLayout) findViewById(R.id.evaluation_tag);
        impressLayout = (LinearLayout) findViewById(R.id.evaluation_impression);
        change = (LinearLayout) findViewById(R.id.evaluation_change);
        lvIndicator = (ListView) findViewById(R.id.lv_indicator);

        impressBeans = new ArrayList<>();
        goodBeans = new ArrayList<>();
        badBeans = new ArrayList<>();
        mAdapter = new TagBaseOldAdapter(this, impressBeans);
        evaluationIndicatorAdapter = new EvaluationIndicatorAdapter(this);
        lvIndicator.setAdapter(evaluationIndicatorAdapter);

        // Each rating change recomputes the average first, because setImpressView compares the new
        // totalLevel with lastImg.
        evaluationIndicatorAdapter.setOnRatingBarClickListener(new EvaluationIndicatorAdapter.OnIndicatorClickListener() {
            @Override
            public void onClick(int position) {
                setTotalLevel();
                setImpressView();
            }
        });
    }

    /**
     * Returns true when any loaded indicator still has level 0, meaning it has not been rated;
     * submission is blocked while this holds.
     */
    private boolean isHaveNoEvaluation() {
        boolean ret = false;
        // indicators not loaded yet: doSubmit reloads them
        if (evaluationIndicatorList == null) {
            return ret;
        }
        for (EvaluationIndicatorBean bean : evaluationIndicatorList) {
            if (bean.getMySelectLevel() == 0) {
                ret = true;
                break;
            }
        }
        return ret;
    }


    /**
     * Clears every choice in both pools and refills the tag cloud with up to limitSize labels from
     * the pool matching totalLevel; with 6 good labels and limitSize 4, four indices into
     * goodBeans are taken. An empty pool hides the impression area, and nothing here makes it
     * visible again.
     */
    private void resetImpress(int limitSize) {
        impressBeans.clear();
        for (EvaLabelOldBean oldBean : goodBeans) {
            oldBean.setChoice(false);
        }

        for (EvaLabelOldBean badBean : badBeans) {
            badBean.setChoice(false);
        }
        if (totalLevel >= 3) {
            if (goodBeans.size() > 0) {
                // pick gets the pool size and the count to take, min(limitSize, size), and its
                // result is read as positions in goodBeans.
                int[] result = RandomIndexPicker.pick(goodBeans.size(), Math.min(limitSize, goodBeans.size()));
                for (int i = 0; i < Math.min(limitSize, goodBeans.size()); i++) {
                    impressBeans.add(goodBeans.get(result[i]));
                }
            } else {
                impressLayout.setVisibility(View.GONE);
            }

        } else {
            if (badBeans.size() > 0) {
                int[] result = RandomIndexPicker.pick(badBeans.size(), Math.min(limitSize, badBeans.size()));
                for (int i = 0; i < Math.min(limitSize, badBeans.size()); i++) {
                    impressBeans.add(badBeans.get(result[i]));
                }
            } else {
                impressLayout.setVisibility(View.GONE);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void setImpressView() {
        // Once every indicator is rated the impression area is shown; while any is unrated the
        // tags are reshuffled instead.
        if (!isHaveNoEvaluation()) {
            impressLayout.setVisibility(View.VISIBLE);
        } else {
            resetImpress(4);
        }
        // A reshuffle is needed only when the average moved across 3, e.g. lastImg 4 and
        // totalLevel 2 switches from good to bad labels; otherwise the current tags stay and the
        // area is hidden only if the matching pool is empty.
        if (!((totalLevel >= 3 && lastImg >= 3) ||
                (totalLevel < 3 && lastImg < 3))) {
            resetImpress(4);
        } else {
            if (totalLevel >= 3) {
                if (goodBeans.size() <= 0) {
                    impressLayout.setVisibility(View.GONE);
                }

            } else {
                if (badBeans.size() <= 0) {
                    impressLayout.setVisibility(View.GONE);
                }
            }
        }
    }


    private void setTotalLevel() {
        lastImg = totalLevel;
        int temp = 0;
        // Integer division truncates the average: levels 5, 4 and 2 sum to 11, and 11 / 3 gives
        // totalLevel 3.
        for (EvaluationIndicatorBean bean : evaluationIndicatorList) {
            temp = temp + bean.getMySelectLevel();
        }
        int divisionResult = temp / evaluationIndicatorList.size();
        totalLevel = divisionResult;
        // The top star bar is redrawn only when the average actually changed.
        if (divisionResult != lastImg) {
            my_total_star.setChoiceImg(divisionResult);
        }
    }

    /**
     * Shows a confirmation dialog whose sure button closes the screen and whose cancel button does
     * nothing.
     */
    private void showSuccessDialog() {
        MessageDialog messageDialog = new MessageDialog(this, "",
                getString(R.string.submit_success), false,
                getString(R.string.cancel), getString(R.string.sure), false);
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


    private static final String TRAINEVA_ITEM = "train_eva_item";

    /**
     * Launches this screen with the item and type extras that initData reads back.
     */
    public static void start(Context context, TrainEvaItemOld trainEvaItem, int type) {
        Intent starter = new Intent(context, TrainEvaluationSubmitOldActivity.class);
        starter.putExtra(TRAINEVA_ITEM, trainEvaItem);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK to the caller even when the user leaves without submitting.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.evaluation_change:
                // Draws a fresh random set of up to four tags, which also clears any tags already
                // chosen.
                resetImpress(4);

                break;
            case R.id.evaluation_release:
                if (anonymous.isChecked()) {
                    isAnonymous = "1";
                } else {
                    isAnonymous = "0";
                }
                evalNote = contentEdit.getText().toString();
                // Submission goes ahead only when no loaded indicator is left at level 0; an
                // unloaded list also passes this check.
                if (!isHaveNoEvaluation()) {
                    doSubmit();
                } else {
                    showToast(getString(R.string.evaluation_cannot_null));
                }
                break;
            default:
                break;
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.qx.student.R.layout.activity_train_evaluation_submit_old);
        StatusBarUtil.setColorNoTranslucent(this, Color.parseColor("#FFF5F5F5"));
        init();
    }
}
