/*
 * Collects a student's rating of a finished training session and submits it. Views are bound
 * first, then the label list is fetched and a listener is attached to each of the five rating
 * bars. Each star click records that bar's level and recomputes a whole-star average. Crossing the
 * three-star line swaps the impression tags between praise and improvement labels. On submit, the
 * per-category maps, the average, the chosen label texts and the free text are sent with the item
 * passed in by start, and the screen closes when the server accepts.
 */
package com.qx.student.activity.student;

import app.api.StudentApi;
import app.dialog.MessageDialog;
import app.net.ApiRequests;
import app.util.AppUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendatro.ui.component.MyRatingBar;
import com.rendatro.ui.component.MyRatingStarBar;
import com.fyales.tagcloud.library.EvaLabelBean;
import com.fyales.tagcloud.library.TagBaseNewAdapter;
import com.fyales.tagcloud.library.TagCloudLayout;
import com.jaeger.library.StatusBarUtil;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.TrainEvaItem;
import com.qx.student.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

import random.RandomIndexPicker;

/**
 * 培训完成评价
 */
public class TrainEvaluationNewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which start stores the parcelable item and initData reads it back.
     */
    private static final String TRAINEVA_ITEM = "train_eva_item";
    //评价详情
    private LinearLayout detailsLevel;
    /**
     * Each bar's level is mirrored in one of oneLevel to fiveLevel below; four bars also copy it
     * into a map for the submitted details.
     */
    private MyRatingBar attitudeStar;//教学态度
    private MyRatingBar abilityStar;//教学能力
    private MyRatingBar practiceStar;//练车场地
    private MyRatingBar groomingStar;//个人仪表
    private MyRatingBar carconditionStar;//车辆状况
    private CheckBox anonymous;//是否是匿名
    private MyRatingStarBar my_total_star;//总体评价

    private TagCloudLayout mContainer;
    private TagBaseNewAdapter mAdapter;
    private EditText contentEdit;//评价内容
    private LinearLayout impressLayout;
    private LinearLayout change;//换一批
    /**
     * Tags currently on screen; they are references to beans held in goodBeans or badBeans, not
     * copies.
     */
    private ArrayList<EvaLabelBean> impressBeans;
    /**
     * Praise labels (level "1") and improvement labels (level "2") from the server, kept for the
     * whole screen's life.
     */
    private ArrayList<EvaLabelBean> goodBeans;
    private ArrayList<EvaLabelBean> badBeans;
    private TextView submit;//确认提交

    private String evalNote = "";

    private TrainEvaItem mTrainEvaItem;
    /**
     * Replaced by "1" or "0" in onClick before any submit, so the initial value is never sent.
     */
    private String isAnonymous = "N";

    // 教学态度:attitudeStar
    private HashMap mapAttitude;
    // 教学能力:abilityStar
    private HashMap mapAbility;
    // 练车场地:practiceStar
    private HashMap mapPractice;
    // 车辆状况:carconditionStar
    private HashMap mapCarcondition;

    /**
     * Average from the previous setTotalLevel call; setImpressView compares it with totalLevel to
     * tell whether the rating crossed the three-star line.
     */
    private int lastImg = 0;
    private int totalLevel = 0;//总平均数
    private int oneLevel = 0;//第一星级
    private int twoLevel = 0;
    private int threeLevel = 0;
    private int fourLevel = 0;
    private int fiveLevel = 0;

    /**
     * Call this rather than building the Intent by hand, because initData reads the item with
     * getExtras().getParcelable and expects the extras bundle to exist.
     */
    public static void start(Context context, TrainEvaItem item) {
        Intent intent = new Intent(context, TrainEvaluationNewActivity.class);
        intent.putExtra(TRAINEVA_ITEM, item);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_evaluation_new);
        StatusBarUtil.setColorNoTranslucent(this, Color.parseColor("#FFF5F5F5"));
        // Views must be bound before initData runs, because initData attaches listeners to them.
        init();
    }


    private void init() {
        initView();
        initData();
    }

    /**
     * Each map holds a fixed description and a star count that starts at 0; the rating listeners
     * overwrite the count, and doSubmit sends the four maps as they stand.
     */
    private void initData() {
        mapAttitude = new HashMap<String, Object>();
        mapAttitude.put("desc", "教学态度");
        mapAttitude.put("star", 0);

        mapAbility = new HashMap<String, Object>();
        mapAbility.put("desc", "教学水平");
        mapAbility.put("star", 0);

        mapCarcondition = new HashMap<String, Object>();
        mapCarcondition.put("desc", "车辆状况");
        mapCarcondition.put("star", 0);

        mapPractice = new HashMap<String, Object>();
        mapPractice.put("desc", "训练环境");
        mapPractice.put("star", 0);

        mTrainEvaItem = getIntent().getExtras().getParcelable(TRAINEVA_ITEM);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The label request runs asynchronously; until it answers, goodBeans and badBeans are
        // empty and any tag reset shows nothing.
        getCoachImpression();
        attitudeStar.setOnRatingBarClickListener(new MyRatingBar.OnRatingLevelListener() {
            @Override
            public void getStartLevel(int level) {
                oneLevel = level;
                setTotalLevel();
                setImpressView();
                mapAttitude.put("star", level);
            }
        });

        abilityStar.setOnRatingBarClickListener(new MyRatingBar.OnRatingLevelListener() {
            @Override
            public void getStartLevel(int level) {
                twoLevel = level;
                setTotalLevel();
                setImpressView();
                mapAbility.put("star", level);
            }
        });

        practiceStar.setOnRatingBarClickListener(new MyRatingBar.OnRatingLevelListener() {
            @Override
            public void getStartLevel(int level) {
                threeLevel = level;
                setTotalLevel();
                setImpressView();
                mapPractice.put("star", level);
            }
        });

        // The grooming bar only updates fourLevel; it has no map, and fourLevel is not part of the
        // average or the submit check.
        groomingStar.setOnRatingBarClickListener(new MyRatingBar.OnRatingLevelListener() {
            @Override
            public void getStartLevel(int level) {
                fourLevel = level;
                setTotalLevel();
                setImpressView();
            }
        });

        carconditionStar.setOnRatingBarClickListener(new MyRatingBar.OnRatingLevelListener() {
            @Override
            public void getStartLevel(int level) {
                fiveLevel = level;
                setTotalLevel();
                setImpressView();
                mapCarcondition.put("star", level);
            }
        });

        submit.setOnClickListener(this);
        change.setOnClickListener(this);
        //标签点击监听
        mContainer.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // Tapping a tag flips its choice flag on the shared bean, so the choice is also visible
        // through goodBeans or badBeans, which getImpressDesc reads.
        mContainer.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                EvaLabelBean bean = impressBeans.get(position);
                if (bean.isChoice()) {
                    bean.setChoice(false);
                } else {
                    bean.setChoice(true);
                }
                impressBeans.set(position, bean);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initView() {
        detailsLevel = (LinearLayout) findViewById(R.id.evaluation_details_level);
        attitudeStar = (MyRatingBar) findViewById(R.id.evaluation_attitude_star_level);
        abilityStar = (MyRatingBar) findViewById(R.id.evaluation_ability_star_level);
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
        impressBeans = new ArrayList<>();
        goodBeans = new ArrayList<>();
        badBeans = new ArrayList<>();
        // The adapter is built over the impressBeans list itself, so resetImpress only has to
        // refill that list and call notifyDataSetChanged.
        mAdapter = new TagBaseNewAdapter(this, impressBeans);
    }

    //设置总得星级
    private void setTotalLevel() {
        // Must run before setImpressView, which relies on lastImg being the previous average.
        lastImg = totalLevel;
        // Integer division truncates: levels 5, 4, 3 and 2 give 14 / 4 = 3, and 5, 5, 5 and 4 give
        // 19 / 4 = 4.
        totalLevel = (oneLevel + twoLevel + threeLevel + fiveLevel) / 4;
        // The total-star image is redrawn only when the truncated average actually changes.
        if (totalLevel != lastImg) {//加载总体评价星级
            my_total_star.setChoiceImg(totalLevel);
        }
    }

    /**
     * 加载标签数据
     */
    private void getCoachImpression() {
        // Labels whose level is neither "1" nor "2" are dropped, and a JSONException leaves both
        // lists empty.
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
                        ArrayList<EvaLabelBean> mBeans = respense.getObjList(EvaLabelBean.class);
                        for (int i = 0; i < mBeans.size(); i++) {
                            EvaLabelBean bean = mBeans.get(i);
                            //1表扬标签 2待改进标签
                            switch (bean.getLevel()) {
                                case "1":
                                    goodBeans.add(bean);
                                    break;
                                case "2":
                                    badBeans.add(bean);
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
        // The progress dialog is shown after the request is issued; both callbacks dismiss it.
        reqDialogShow();
    }

    //根据总星级显示或刷新印象标签
    private void setImpressView() {
        // The tag area is shown only once attitude, ability and car-condition have been rated;
        // otherwise the tags are reshuffled from whichever pool the current average selects.
        if (oneLevel != 0 && twoLevel != 0 && fiveLevel != 0) {
            impressLayout.setVisibility(View.VISIBLE);
        } else {
            resetImpress(4);
        }
        // When both the old and new averages sit on the same side of three, the current tags are
        // kept and only hidden if their pool is empty. For example, moving from 3 to 4 keeps the
        // tags, while moving from 3 to 2 falls through to a fresh reset.
        if (totalLevel >= 3 && lastImg >= 3) {
            if (goodBeans.size() <= 0) {
                impressLayout.setVisibility(View.GONE);
            }
            return;
        }
        if (totalLevel < 3 && lastImg < 3) {
            if (badBeans.size() <= 0) {
                impressLayout.setVisibility(View.GONE);
            }
            return;
        }
        resetImpress(4);
    }

    /**
     * 随机标签
     */
    private void resetImpress(int num) {
        // Up to num labels are chosen at random from the pool matching the current average, so a
        // pool with 2 labels yields 2 tags when num is 4. Choice flags on the beans are not
        // cleared, so a label picked earlier stays picked even after it is swapped off screen.
        impressBeans.clear();
        if (totalLevel >= 3) {
            if (goodBeans.size() > 0) {
                //从goodBeans里随机抽取数据
                int[] impressIndexs = RandomIndexPicker.pick(goodBeans.size(), Math.min(num, goodBeans.size()));
                for (int i = 0; i < Math.min(num, goodBeans.size()); i++) {
                    impressBeans.add(goodBeans.get(impressIndexs[i]));
                }
            } else {
                // This branch only hides the tag area; it becomes visible again through
                // setImpressView once the first three checked ratings are set.
                impressLayout.setVisibility(View.GONE);
            }
        } else {
            if (badBeans.size() > 0) {
                //从badBeans里随机抽取数据
                int[] impressIndexs = RandomIndexPicker.pick(badBeans.size(), Math.min(num, badBeans.size()));
                for (int i = 0; i < Math.min(num, badBeans.size()); i++) {
                    impressBeans.add(badBeans.get(impressIndexs[i]));
                }
            } else {
                impressLayout.setVisibility(View.GONE);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // The back key reports RESULT_OK with an empty Intent to whoever started this screen for a
        // result.
        Intent intent = new Intent();
        TrainEvaluationNewActivity.this.setResult(Activity.RESULT_OK, intent);
        TrainEvaluationNewActivity.this.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The anonymity choice and the note are captured before validation. Attitude, ability,
            // practice and car-condition must all be non-zero; grooming is not checked.
            case R.id.evaluation_release://提交评价信息
                if (anonymous.isChecked()) {
                    isAnonymous = "1";
                } else {
                    isAnonymous = "0";
                }
                evalNote = contentEdit.getText().toString();

                if (oneLevel == 0 || twoLevel == 0 || threeLevel == 0 || fiveLevel == 0) {
                    showToast(getString(R.string.evaluation_cannot_null));
                    return;
                }
                doSubmit();
                break;

            case R.id.evaluation_change://重置标签
                // The "change" button reshuffles up to four tags from the pool the current average
                // selects.
                resetImpress(4);
                break;
        }
    }

    private void doSubmit() {
        // Details go in the order ability, attitude, car condition, practice, each carrying its
        // desc and star entries.
        List<HashMap> mDetailsMap = new ArrayList<>();//详细评价内容
        mDetailsMap.add(mapAbility);
        mDetailsMap.add(mapAttitude);
        mDetailsMap.add(mapCarcondition);
        mDetailsMap.add(mapPractice);

        // The average is sent as its truncated whole-star value as text, and the label text list
        // as a comma-joined string.
        StudentApi.addTrainEvaluation(mTrainEvaItem, mDetailsMap, isAnonymous,
                String.valueOf(totalLevel), getImpressDesc(), evalNote, new ApiRequests.ResultCallback<BaseRespense>() {
                    @Override
                    public void onError() {
                        reqDialogDismiss();
                    }

                    @Override
                    public void callback(BaseRespense respense) {
                        reqDialogDismiss();
                        if (respense.isSuccess()) {
                            // On success the screen closes directly, without setting a result.
                            finish();
                        } else {
                            ToastUtils.show(respense.getMessage());
                        }
                    }
                });
        reqDialogShow();
        // The progress text is set only after reqDialogShow, which suggests the dialog must exist
        // first.
        reqDialog.setProgressText(getString(R.string.is_being_submitted));
    }

    /**
     * 评价成功后的弹框
     */
    private void showSuccessDialog() {
        MessageDialog dialog = new MessageDialog(this, "",
                getString(R.string.submit_success), false, getString(R.string.cancel),
                getString(R.string.sure), false);
        dialog.setListener(new MessageDialog.ActionListener() {
            @Override
            public void onCancelClick(View view) {
            }

            @Override
            public void onSureClick(View view) {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Chosen labels are collected from the whole pool the average selects, not only from the tags
     * on screen, and joined with commas. For example, chosen A and B give "A,B," and then "A,B"
     * once the trailing comma is cut. The result is capped at 500 characters.
     */
    private String getImpressDesc() {
        String impressDesc = "";
        if (totalLevel >= 3) {
            for (int i = 0; i < goodBeans.size(); i++) {
                EvaLabelBean bean = goodBeans.get(i);
                if (bean.isChoice()) {
                    impressDesc += bean.getLabel()  + ",";
                }
            }
        } else {
            for (int i = 0; i < badBeans.size(); i++) {
                EvaLabelBean bean = badBeans.get(i);
                if (bean.isChoice()) {
                    impressDesc += bean.getLabel()  + ",";
                }
            }
        }
        //最后一个删掉
        if(!AppUtils.isBlank(impressDesc)){
            impressDesc = impressDesc.substring(0,impressDesc.length()-1);
        }

        //设置字数，500字
        return (impressDesc.length()>500)?impressDesc.substring(0,500):impressDesc;

    }

    private String getImpressIds() {
        String impressIds = "";

        if (totalLevel >= 3) {
            for (int i = 0; i < goodBeans.size(); i++) {
                EvaLabelBean bean = goodBeans.get(i);
                if (bean.isChoice()) {
                    impressIds += bean.getId()  + ",";
                }
            }
        } else {
            for (int i = 0; i < badBeans.size(); i++) {
                EvaLabelBean bean = badBeans.get(i);
                if (bean.isChoice()) {
                    impressIds += bean.getId()  + ",";
                }
            }
        }
        //最后一个删掉
        if(!AppUtils.isBlank(impressIds)){
            impressIds = impressIds.substring(0,impressIds.length()-1);
        }
        return impressIds;

    }

    private int getChoiceNum() {
        int num = 0;
        if (totalLevel >= 3) {
            for (int i = 0; i < goodBeans.size(); i++) {
                EvaLabelBean bean = goodBeans.get(i);
                if (bean.isChoice()) {
                    num = num + 1;
                }
            }
        } else {
            for (int i = 0; i < badBeans.size(); i++) {
                EvaLabelBean bean = badBeans.get(i);
                if (bean.isChoice()) {
                    num = num + 1;
                }
            }
        }
        return num;
    }
}
