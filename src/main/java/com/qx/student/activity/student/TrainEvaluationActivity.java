/*
 * Lets a student rate a training session on five star bars, choose up to three coach impression
 * tags and submit the ratings. Each rating bar listener updates one level field, recomputes
 * totalLevel and refreshes the tag panel. totalLevel picks between the good and bad tag pools,
 * which getCoachImpression loads once from the server, and resetImpress fills the shown tags from
 * that pool. Submitting needs the attitude, ability, practice and car condition levels set. It
 * then uploads them with the stored student profile and the train and order ids taken from the
 * launching intent.
 */
package com.qx.student.activity.student;

import app.api.OrderBiz;
import app.api.TrainBiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.MessageDialog;
import app.net.ApiRequests;
import app.util.AppPreferences;
import app.util.AppUtils;
import random.RandomIndexPicker;
import app.util.ViewFlip;

import com.rendatro.bean.StudentBean;
import com.rendatro.ui.component.MyRatingBar;
import com.rendatro.ui.component.TitleBar;
import com.fyales.tagcloud.library.ImpressBean;
import com.fyales.tagcloud.library.TagBaseAdapter;
import com.fyales.tagcloud.library.TagCloudLayout;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.NetBaseBean;

import java.util.ArrayList;

import org.json.JSONException;

public class TrainEvaluationActivity extends BaseActivity implements View.OnClickListener{

    private TitleBar eTitleBar;
    private LinearLayout back, detailsLevel;
    /**
     * One image per whole total level from 1 to 5, plus starNo for any other value; setImageView
     * maps a level to one of them.
     */
    private ImageView starOne, starTwo, starThree, starFour, starFive, starNo;
    /**
     * Their listeners write, in order, oneLevel (attitude), twoLevel (ability), threeLevel
     * (practice), fourLevel (grooming) and fiveLevel (car condition).
     */
    private MyRatingBar attitudeStar, abilityStar, practiceStar, groomingStar, carconditionStar;
    private TextView submit;
    private CheckBox anonymous;
    private EditText contentEdit;
    /**
     * isAnonymous is sent as "Y" or "N" and is read from the checkbox only at submit time.
     */
    private String evalNote = "", isAnonymous = "N";
    private TagCloudLayout mContainer;
    /**
     * The tags on screen; it holds the same bean objects as goodBeans or badBeans, so toggling a
     * shown tag also changes it in its pool.
     */
    private ArrayList<ImpressBean> impressBeans;
    private TagBaseAdapter mAdapter;
    private LinearLayout impressLayout, change;
    /**
     * The totalLevel before the latest recompute, used to pick the image to flip away from and to
     * detect crossing the threshold of 3.
     */
    private int lastImg = 0;
    private int totalLevel = 0;
    /**
     * A level of 0 means that bar has not been rated yet.
     */
    private int oneLevel = 0, twoLevel = 0, threeLevel = 0, fourLevel = 0, fiveLevel = 0;
    /**
     * Tags with levelCd "1" and "2" from the server, used when totalLevel is at least 3 and below
     * 3 respectively.
     */
    private ArrayList<ImpressBean> goodBeans, badBeans;
    private String mTtrainids, mOrderids;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_evaluation);
        init();
    }

    private void init() {
        initView();
        initData();
        // The tag request is asynchronous, so until it answers both pools are empty and any rating
        // hides the tag panel.
        getCoachImpression();
    }


    private void initView() {
        eTitleBar = findViewById(R.id.evaluation_title);
        back = findViewById(R.id.title_left);
        detailsLevel = findViewById(R.id.evaluation_details_level);
        starOne = findViewById(R.id.evaluation_star_one);
        starTwo = findViewById(R.id.evaluation_star_two);
        starThree = findViewById(R.id.evaluation_star_three);
        starFour = findViewById(R.id.evaluation_star_four);
        starFive = findViewById(R.id.evaluation_star_five);
        starNo = findViewById(R.id.evaluation_star_no);
        attitudeStar = findViewById(R.id.evaluation_attitude_star_level);
        abilityStar = findViewById(R.id.evaluation_ability_star_level);
        practiceStar = findViewById(R.id.evaluation_practice_star_leve);
        groomingStar = findViewById(R.id.evaluation_grooming_star_level);
        carconditionStar = findViewById(R.id.evaluation_carcondition_star_level);
        submit = findViewById(R.id.evaluation_release);
        anonymous = findViewById(R.id.evaluation_anonymous);
        contentEdit = findViewById(R.id.evaluation_content_edit);
        mContainer = findViewById(R.id.evaluation_tag);
        impressLayout = findViewById(R.id.evaluation_impression);
        change = findViewById(R.id.evaluation_change);
        impressBeans = new ArrayList<>();
        goodBeans = new ArrayList<>();
        badBeans = new ArrayList<>();
        mAdapter = new TagBaseAdapter(this, impressBeans);
    }

    private void initData() {
        eTitleBar.bindActivity(this);
        // Only starNo, which setImageView returns for level 0, keeps its layout visibility until
        // the first change of totalLevel flips to a numbered image.
        starOne.setVisibility(View.INVISIBLE);
        starTwo.setVisibility(View.INVISIBLE);
        starThree.setVisibility(View.INVISIBLE);
        starFour.setVisibility(View.INVISIBLE);
        starFive.setVisibility(View.INVISIBLE);
        attitudeStar.setOnRatingBarClickListener(new MyRatingBar.OnRatingLevelListener() {
            @Override
            public void getStartLevel(int level) {
                oneLevel = level;
                setTotalLevel();
                setImpressView();
            }
        });
        abilityStar.setOnRatingBarClickListener(new MyRatingBar.OnRatingLevelListener() {
            @Override
            public void getStartLevel(int level) {
                twoLevel = level;
                setTotalLevel();
                setImpressView();
            }
        });
        practiceStar.setOnRatingBarClickListener(new MyRatingBar.OnRatingLevelListener() {
            @Override
            public void getStartLevel(int level) {
                threeLevel = level;
                setTotalLevel();
                setImpressView();
            }
        });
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
            }
        });
        submit.setOnClickListener(this);
        back.setOnClickListener(this);
        change.setOnClickListener(this);
        mContainer.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mContainer.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int postion) {
                ImpressBean bean = impressBeans.get(postion);
                if (bean.isChoice()) {
                    bean.setClicks(bean.getClicks() - 1);
                    bean.setIsChoice(false);
                } else {
                    // The count covers the whole active pool, not just the shown tags, and choices
                    // are not cleared by resetImpress, so a chosen tag that was shuffled out still
                    // counts; with three chosen, a fourth is refused.
                    if (getChoiceNum() > 2) {
                        showToast(getString(R.string.impression_num_wrong));
                        return;
                    }
                    // The click count moves with the choice, so selecting then deselecting leaves
                    // it where it started.
                    bean.setClicks(bean.getClicks() + 1);
                    bean.setIsChoice(true);
                }
                impressBeans.set(postion, bean);
                mAdapter.notifyDataSetChanged();
            }
        });
        eTitleBar.setFocusable(true);
        eTitleBar.setFocusableInTouchMode(true);
        // Both extras must be present; getExtras() returns null when the intent carries none, and
        // this line would then throw.
        mTtrainids = getIntent().getExtras().getString("trainids");
        mOrderids = getIntent().getExtras().getString("orderids");
    }

    /**
     * Counts chosen tags in whichever pool totalLevel currently selects, using the same threshold
     * of 3 as resetImpress.
     */
    private int getChoiceNum() {
        int num = 0;
        if (totalLevel >= 3) {
            for (int i = 0; i < goodBeans.size(); i++) {
                ImpressBean bean = goodBeans.get(i);
                if (bean.isChoice()) {
                    num = num + 1;
                }
            }
        } else {
            for (int i = 0; i < badBeans.size(); i++) {
                ImpressBean bean = badBeans.get(i);
                if (bean.isChoice()) {
                    num = num + 1;
                }
            }
        }
        return num;
    }

    /**
     * Joins the chosen ids of the active pool with commas and then drops the trailing one; for ids
     * 5 and 9 the loop builds "5,9," and the result is "5,9". With nothing chosen it returns "".
     */
    private String getImpressIds() {
        String impressIds = "";
        if (totalLevel >= 3) {
            for (int i = 0; i < goodBeans.size(); i++) {
                ImpressBean bean = goodBeans.get(i);
                if (bean.isChoice()) {
                    impressIds = impressIds + bean.getImpressId() + ",";
                }
            }
        } else {
            for (int i = 0; i < badBeans.size(); i++) {
                ImpressBean bean = badBeans.get(i);
                if (bean.isChoice()) {
                    impressIds = impressIds + bean.getImpressId() + ",";
                }
            }
        }
        if (!AppUtils.isBlank(impressIds)) {
            impressIds = impressIds.substring(0, impressIds.length() - 1);
        }
        return impressIds;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left) {
            // The caller receives RESULT_OK whether or not anything was submitted.
            setResult(RESULT_OK, new Intent());
            finish();
        } else if (id == R.id.evaluation_release) {
            if (anonymous.isChecked()) {
                isAnonymous = "Y";
            } else {
                isAnonymous = "N";
            }
            evalNote = contentEdit.getText().toString();
            // Grooming (fourLevel) is not required, matching its absence from totalLevel.
            if (oneLevel != 0 && twoLevel != 0 && threeLevel != 0 && fiveLevel != 0) {
                doSubmit();
            } else {
                showToast(getString(R.string.evaluation_cannot_null));
            }
        } else if (id == R.id.evaluation_change) {
            // Reshuffles four tags from the active pool.
            resetImpress(4);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent());
        finish();
    }


    /**
     * Reads the student from preferences and posts the levels, the computed total and the
     * anonymous flag. The success dialog appears on success, code -3 logs the user out with the
     * server message, and any other failure shows that message. The progress dialog is shown after
     * the call is issued and dismissed in both callbacks.
     */
    private void doSubmit() {
        StudentBean bean = AppPreferences.getStudentInfo(this);
        TrainBiz.uploadAppraise(String.valueOf(bean.getJpSid()),getIntent().getExtras().getString("trainids"),getIntent().getExtras().getString("orderids"),
                String.valueOf(bean.getSchoolId()),"","","","",String.valueOf(bean.getSid()),
                bean.getFullName(),"",isAnonymous,String.valueOf(totalLevel),String.valueOf(oneLevel),String.valueOf(twoLevel),String.valueOf(threeLevel),
                String.valueOf(fourLevel),String.valueOf(fiveLevel),"","","","","",
                new ApiRequests.ResultCallback<NetBaseBean>() {
                    @Override
                    public void onError() {
                        reqDialogDismiss();
                        showToast(getString(R.string.net_error));
                    }

                    @Override
                    public void callback(NetBaseBean netBaseBean) {
                        reqDialogDismiss();
                        if (netBaseBean.isSuccess()) {
                            showSuccessDialog();
                        } else{
                            if(netBaseBean.getCode()==-3){
                                loginOut(netBaseBean.getMsg());
                            }else{
                                showToast(netBaseBean.getMsg());
                            }
                        }
                    }
                });
        reqDialogShow();
        reqDialog.setProgressText(getString(R.string.is_being_submitted));
    }

    /**
     * Called after every rating change, once setTotalLevel has updated lastImg and totalLevel. The
     * panel stays visible only when all four required bars are rated. When the total crosses 3 in
     * either direction, tags are redrawn from the other pool, for example from 2 to 3 switches
     * from bad to good tags. Otherwise the panel is hidden if the active pool is empty.
     */
    private void setImpressView() {
        if (oneLevel == 0 || twoLevel == 0 || threeLevel == 0 || fiveLevel == 0) {
            // resetImpress only hides the panel when its pool is empty, so otherwise an earlier
            // visibility stays in place here.
            resetImpress(4);
        } else {
            impressLayout.setVisibility(View.VISIBLE);
        }
        if (totalLevel >= 3 && lastImg < 3) {
            resetImpress(4);
        } else if (totalLevel < 3 && lastImg >= 3) {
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

    // Average of the attitude, ability, practice and car condition ratings; grooming is not counted
    private void setTotalLevel() {
        lastImg = totalLevel;
        // Integer division truncates: ratings 4, 5, 3 and 2 sum to 14, and 14 / 4 gives 3. While
        // one required bar is still 0, the total can still reach 3, for example 5, 5, 5 and 0 give
        // 15 / 4 = 3.
        totalLevel = (oneLevel + twoLevel + threeLevel + fiveLevel) / 4;
        if (totalLevel != lastImg) {
            // Flips from the image of the previous level to that of the new one, so starNo stands
            // in whenever either level is 0.
            ViewFlip.flip(setImageView(lastImg), setImageView(totalLevel));
        }
    }

    /**
     * Replaces the shown tags with size indices from RandomIndexPicker over the active pool. The
     * loop reads size entries of temp, so it relies on pick returning at least that many indices.
     * The panel is hidden when the active pool is empty.
     */
    private void resetImpress(int size) {
        impressBeans.clear();
        int[] temp = new int[size];
        if (totalLevel >= 3) {
            if (goodBeans.size() > 0) {
                temp = RandomIndexPicker.pick(goodBeans.size(), size);
                for (int i = 0; i < size; i++) {
                    impressBeans.add(goodBeans.get(temp[i]));
                }
            } else {
                impressLayout.setVisibility(View.GONE);
            }
        } else if (totalLevel < 3) {
            if (badBeans.size() > 0) {
                temp = RandomIndexPicker.pick(badBeans.size(), size);
                for (int i = 0; i < size; i++) {
                    impressBeans.add(badBeans.get(temp[i]));
                }
            } else {
                impressLayout.setVisibility(View.GONE);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Level 0, or any value outside 1 to 5, maps to starNo.
     */
    private ImageView setImageView(int level) {
        ImageView view;
        if (level == 1) {
            view = starOne;
        } else if (level == 2) {
            view = starTwo;
        } else if (level == 3) {
            view = starThree;
        } else if (level == 4) {
            view = starFour;
        } else if (level == 5) {
            view = starFive;
        } else {
            view = starNo;
        }
        return view;
    }

    private void getCoachImpression() {
        StudentBean bean = AppPreferences.getStudentInfo(this);
        OrderBiz orderBiz = new OrderBiz();
        // Asks for the impressions of the student's owner cid with type "2" and sorts the returned
        // tags into goodBeans and badBeans.
        orderBiz.queryByCidType(String.valueOf(bean.getOwnerCid()),"2",new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                reqDialogDismiss();
                showToast(getString(R.string.net_error));
            }

            @Override
            public void callback(NetBaseBean netBaseBean) {
                reqDialogDismiss();
                if (netBaseBean.isSuccess()) {
                    try {
                        ArrayList<ImpressBean> tempBeans = new ArrayList<>();
                        tempBeans.addAll(netBaseBean.getArrayData(ImpressBean.class));
                        for (int i = 0; i < tempBeans.size(); i++) {
                            ImpressBean iBean = tempBeans.get(i);
                            // Any levelCd other than "1" or "2" is dropped.
                            switch (iBean.getLevelCd()) {
                                case "1":
                                    goodBeans.add(iBean);
                                    break;
                                case "2":
                                    badBeans.add(iBean);
                                    break;
                            }
                        }
                    } catch (JSONException e) {
                        // On a parse error, tags added before the failure stay in their pools.
                        e.printStackTrace();
                    }
                } else {
                    if(netBaseBean.getCode()==-3){
                        loginOut(netBaseBean.getMsg());
                    }else{
                        showToast(netBaseBean.getMsg());
                    }
                }
            }
        });
        // Shown after the request is issued and dismissed by either callback.
        reqDialogShow();
    }

    private void showSuccessDialog() {
        // The cancel button does nothing, and only the confirm button finishes the screen, without
        // setting a result.
        MessageDialog messageDialog = new MessageDialog(this, "", getString(R.string.submit_success), false, getString(R.string.cancel), getString(R.string.sure), false);
        messageDialog.setListener(new MessageDialog.ActionListener() {
            @Override
            public void onCancelClick(View v) {

            }

            @Override
            public void onSureClick(View v) {
                finish();
            }
        });
        messageDialog.show();
    }


}
