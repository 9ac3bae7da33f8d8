/*
 * Collects a student's star ratings, impression tags, free text and anonymity choice for one
 * record, and posts them as an evaluation. On creation the views are found, the large total-star
 * images are hidden and the impression tags are requested; the tags arrive split into a good list
 * and a bad list. Each rating bar stores its level, recomputes the total star level and refreshes
 * the shown batch of tags. A total of 3 or more draws tags from the good list, and a total below 3
 * draws from the bad list. Tag picks are kept on the shared tag objects, so on submit the count
 * and the ids are read back from the list that matches the current total.
 */
package com.qx.student.activity.student;

import app.api.OrderBiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.ApiRequests;

import com.rendatro.ui.component.MyRatingBar;
import com.rendatro.ui.component.TitleBar;
import com.fyales.tagcloud.library.ImpressBean;
import com.fyales.tagcloud.library.TagBaseAdapter;
import com.fyales.tagcloud.library.TagCloudLayout;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.NetBaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import app.util.AppUtils;
import app.util.ViewFlip;

import random.RandomIndexPicker;

/**
 * 评价
 */
public class EvaluationActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar eTitleBar;//头部标题
    private LinearLayout back, detailsLevel,grooming,impressLayout;// 返回按钮 详细评分
    private ImageView starOne, starTwo, starThree, starFour, starFive,// 头部星星评价
            starNo;// 初始化时显示默认星星（灰色）

    // 印象标签
    private TagBaseAdapter mAdapter;
    private TagCloudLayout mContainer;
    /**
     * Tags the adapter currently shows. resetImpress fills it with the same objects held in
     * goodBeans or badBeans, so toggling a shown tag also marks it in its source list.
     */
    private ArrayList<ImpressBean> impressBeans;
    /**
     * Tags whose level code is "1". This list is used while the total star level is 3 or more.
     */
    private ArrayList<ImpressBean> goodBeans;
    /**
     * Tags whose level code is "2". This list is used while the total is below 3.
     */
    private ArrayList<ImpressBean> badBeans;

    private MyRatingBar attitudeStar,// 教学态度星星
            abilityStar,// 教学能力星星
            practiceStar,// 练车技巧星星
            groomingStar,// 车容整洁星星
            carconditionStar;// 车辆状况星星

    private TextView submit;// 提交按钮
    private CheckBox anonymous;// 是否匿名
    private EditText contentEdit;// 评价内容
    private LinearLayout change;//换一批标签

    private String evalNote = "";// 评价内容
    private String isAnonymous = "N";// 是否匿名评价
    /**
     * Total star level before the latest rating change, set by setTotalLevel. setImpressView
     * compares it with totalLevel to see whether the total moved across the 3-star boundary.
     */
    private int lastImg = 0;
    /**
     * Integer average of the attitude, ability, practice and car condition levels. The grooming
     * level is not part of it.
     */
    private int totalLevel = 0;//总分星级
    private int oneLevel = 0;//第一星级
    private int twoLevel = 0;//第二星级
    private int threeLevel = 0;//第三星级
    private int fourLevel = 0;//第四星级
    private int fiveLevel = 0;//第五星级

    /**
     * Posts the evaluation with cid and rltId from the launching intent, the total and five levels
     * as strings, the note and the comma-joined tag ids. On success it returns result code 1 with
     * the caller's position and tabPosition extras and finishes. Code -3 logs out, and any other
     * failure only shows the server message.
     */
    private void doSubmit() {
        // 提交评价内容
        new OrderBiz();
        OrderBiz.submitEvaluation(getIntent().getExtras().getString("cid"),
                getIntent().getExtras().getString("rltId"),
                isAnonymous,
                String.valueOf(totalLevel),
                String.valueOf(oneLevel),
                String.valueOf(twoLevel),
                String.valueOf(threeLevel),
                String.valueOf(fourLevel),
                String.valueOf(fiveLevel),
                evalNote,
                getImpressIds(),
                new ApiRequests.ResultCallback<NetBaseBean>() {
                    @Override
                    public void onError() {
                        reqDialogDismiss();
                        showToast(getString(R.string.net_error));
                    }

                    @Override
                    public void callback(NetBaseBean response) {
                        reqDialogDismiss();
                        if (response.isSuccess()) {
                            showToast(response.getMsg());
                            Intent intent = new Intent();
                            intent.putExtra("position", getIntent().getExtras().getInt("position"));
                            intent.putExtra("tabPosition", getIntent().getExtras().getInt("tabPosition"));
                            setResult(1, intent);
                            finish();
                        } else {
                            if (response.getCode() == -3) {
                                //退出登录
                                loginOut(response.getMsg());
                            } else {
                                showToast(response.getMsg());
                            }
                        }
                    }
                });
        // 显示加载框
        reqDialogShow();
        // The loading dialog is raised after the request is issued, and both callbacks dismiss it.
        reqDialog.setProgressText(getString(R.string.is_being_submitted));
    }

    /**
     * 区分好坏评价获取选中的数量
     */
    private int getChoiceNum() {
        // Only selections in the list matching the current total are counted. Picks made on the
        // other side before the total crossed 3 are ignored here and in getImpressIds.
        int num = 0;
        if(totalLevel >=3){//系统好评
            for (int i = 0; i < goodBeans.size(); i++) {
                boolean choice = goodBeans.get(i).isChoice();
                if (choice){
                    num++;
                }
            }
        }else {//系统差评
            for (int i = 0; i < badBeans.size(); i++) {
                boolean choice = badBeans.get(i).isChoice();
                if (choice){
                    num++;
                }
            }
        }
        return num;
    }

    /**
     * 获取教练印象
     */
    private void getCoachImpression(){
        new OrderBiz();
        // The typeCd extra selects which tags come back. The callback fills goodBeans and badBeans
        // but not impressBeans, so tags appear only after a later rating change calls
        // resetImpress.
        OrderBiz.queryByCidType(getIntent().getExtras().getString("cid"), getIntent().getExtras().getString("typeCd"), new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                reqDialogDismiss();
                showToast(getString(R.string.net_error));
            }

            @Override
            public void callback(NetBaseBean response) {
                reqDialogDismiss();
                if (response.isSuccess()) {
                    try {
                        ArrayList<ImpressBean> modelList = new ArrayList<>();
                        List<ImpressBean> list = response.getArrayData(ImpressBean.class);
                        modelList.addAll(list);
                        for (int i = 0; i < modelList.size(); i++) {
                            ImpressBean bean = modelList.get(i);
                            // Tags with any level code other than "1" or "2" are dropped.
                            switch (bean.getLevelCd()) {
                                case "1":// 1.好评
                                    goodBeans.add(bean);
                                    break;
                                case "2":// 2.差评
                                    badBeans.add(bean);
                                    break;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (response.getCode() == -3) {
                        //退出登录
                        loginOut(response.getMsg());
                    } else {
                        showToast(response.getMsg());
                    }
                }
            }
        });
        // 显示加载框
        reqDialogShow();
    }

    /**
     * 获取标签集合
     */
    private String getImpressIds(){
        // Two chosen tags with ids 7 and 9 build "7,9,", and the trailing comma is then cut to
        // give "7,9". With nothing chosen, the result stays empty.
        String id = "";
        if(totalLevel >=3){//系统好评
            for (int i = 0; i < goodBeans.size(); i++) {
                ImpressBean bean = goodBeans.get(i);
                boolean choice = bean.isChoice();
                if (choice){
                    id += bean.getImpressId()+ ",";
                }
            }
        }else {//系统差评
            for (int i = 0; i < badBeans.size(); i++) {
                ImpressBean bean = badBeans.get(i);
                boolean choice = bean.isChoice();
                if (choice){
                    id += bean.getImpressId()+ ",";
                }
            }
        }
        if(!AppUtils.isBlank(id)){
            id = id.substring(0, id.length()-1);
        }
        return id;
    }


    /**
     * initView must run first, because initData attaches listeners and the adapter to the views
     * and lists that initView creates.
     */
    private void init() {
        initView();// 初始化控件

        initData();// 初始化数据
    }

    private void initData() {
        eTitleBar.bindActivity(this);// 加载头部

        // The five total-star images start hidden, so only the grey default image shows until a
        // total exists. ViewFlip.flip is later given the old image and the new one.
        starOne.setVisibility(View.INVISIBLE);// 初始 默认星星不可见

        starTwo.setVisibility(View.INVISIBLE);// 初始 默认星星不可见

        starThree.setVisibility(View.INVISIBLE);// 初始 默认星星不可见

        starFour.setVisibility(View.INVISIBLE);// 初始 默认星星不可见

        starFive.setVisibility(View.INVISIBLE);// 初始 默认星星不可见

        getCoachImpression();//获取教练印象标签

        // Each bar follows the same order: store the level, recompute the total, then refresh the
        // tags. setImpressView reads the totalLevel and lastImg values that setTotalLevel has just
        // set.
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

        // The grooming level is stored and triggers a refresh, but it is not part of the total or
        // of the completeness checks.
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

        submit.setOnClickListener(this);// 提交按钮

        back.setOnClickListener(this);// 返回

        change.setOnClickListener(this);//换一批

        //连接适配器
        mContainer.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        //点击事件
        mContainer.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                ImpressBean itemSelectBean = impressBeans.get(position);
                if(itemSelectBean.isChoice()){
                    // The clicks count moves with the choice, so it is one higher while the tag is
                    // selected.
                    itemSelectBean.setClicks( itemSelectBean.getClicks() -1);
                    itemSelectBean.setIsChoice(false);
                }else {
                    int choiceNum = getChoiceNum();
                    // Selecting is refused once three tags on the current side are chosen. With 3
                    // chosen, getChoiceNum returns 3 and 3 > 2 shows the warning, so at most three
                    // can be picked. Deselecting is always allowed.
                    if(choiceNum > 2){
                        showToast(getString(R.string.impression_num_wrong));
                        return;
                    }else{
                        itemSelectBean.setClicks( itemSelectBean.getClicks() +1);
                        itemSelectBean.setIsChoice(true);
                    }
                }
                // The same object is put back with the change already on it, and the notify call
                // redraws its selected state.
                impressBeans.set(position, itemSelectBean);
                mAdapter.notifyDataSetChanged();
            }
        });

        //标题栏获取焦点
        eTitleBar.setFocusable(true);
        eTitleBar.setFocusableInTouchMode(true);
    }

    private void initView() {
        eTitleBar = (TitleBar) findViewById(R.id.evaluation_title);

        back = (LinearLayout) findViewById(R.id.title_left);

        detailsLevel = (LinearLayout) findViewById(R.id.evaluation_details_level);// 详细评分

        starOne = (ImageView) findViewById(R.id.evaluation_star_one);

        starTwo = (ImageView) findViewById(R.id.evaluation_star_two);

        starThree = (ImageView) findViewById(R.id.evaluation_star_three);

        starFour = (ImageView) findViewById(R.id.evaluation_star_four);

        starFive = (ImageView) findViewById(R.id.evaluation_star_five);

        starNo = (ImageView) findViewById(R.id.evaluation_star_no);// 默认星星（灰色）

        attitudeStar = (MyRatingBar) findViewById(R.id.evaluation_attitude_star_level);

        abilityStar = (MyRatingBar) findViewById(R.id.evaluation_ability_star_level);

        practiceStar = (MyRatingBar) findViewById(R.id.evaluation_practice_star_leve);

        groomingStar = (MyRatingBar) findViewById(R.id.evaluation_grooming_star_level);

        carconditionStar = (MyRatingBar) findViewById(R.id.evaluation_carcondition_star_level);

        submit = (TextView) findViewById(R.id.evaluation_release);

        anonymous = (CheckBox) findViewById(R.id.evaluation_anonymous);//是否匿名

        contentEdit = (EditText) findViewById(R.id.evaluation_content_edit);//评价内容

        mContainer = (TagCloudLayout) findViewById(R.id.evaluation_tag);
        impressLayout = (LinearLayout) findViewById(R.id.evaluation_impression);
        change = (LinearLayout) findViewById(R.id.evaluation_change);

        impressBeans = new ArrayList<>();
        goodBeans = new ArrayList<>();
        badBeans = new ArrayList<>();
        // The adapter is bound to impressBeans itself, so resetImpress must refill that list in
        // place rather than replace it.
        mAdapter = new TagBaseAdapter(this,impressBeans);

    }

    /**
     * 换一批标签效果
     */
    private void resetImpress(int num){
        // Draws num random indices from the source list chosen by the total and shows those tags.
        // When that source list is empty, the impression area is hidden and the shown list is left
        // empty.
        impressBeans.clear();
        int[] ints = new int[num];
        if(totalLevel >=3){//系统好评
            if(goodBeans.size() >0){
                ints = RandomIndexPicker.pick(goodBeans.size(), num);
                for(int i=0;i< num;i++){
                    impressBeans.add(goodBeans.get(ints[i]));
                }
            }else {
                impressLayout.setVisibility(View.GONE);
            }
        }else if(totalLevel <3){//系统差评
            if(badBeans.size() >0){
                ints = RandomIndexPicker.pick(badBeans.size(), num);
                for(int i=0;i< num;i++){
                    impressBeans.add(badBeans.get(ints[i]));
                }
            }else {
                impressLayout.setVisibility(View.GONE);
            }
        }
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Maps a star count of 1 to 5 to its total-star image. A count of 0 or any other value gives
     * the grey default image, which covers a flip from or to an unset total.
     */
    private ImageView setImageView(int num) {
        if (num == 1) {
            return starOne;
        } else if (num == 2) {
            return starTwo;
        } else if (num == 3) {
            return starThree;
        } else if (num == 4) {
            return starFour;
        } else if (num == 5) {
            return starFive;
        } else {
            return starNo;
        }
    }

    /**
     * 展示标签
     */
    private void setImpressView() {
        // While any of the four counted levels is still 0, every rating change draws a fresh
        // batch. Once all four are set, the impression area is shown.
        if(oneLevel == 0 || twoLevel == 0 || threeLevel == 0 || fiveLevel == 0){//星星未全部评分时 重置标签
            resetImpress(4);
        }else {//显示标签
            impressLayout.setVisibility(View.VISIBLE);//完成标签评分 显示标签
        }
        // If the old and new totals sit on the same side of 3, the batch is kept, and the area is
        // hidden only when that side has no tags. If the total crossed 3, for example from 3 to 2,
        // a batch is drawn from the other list.
        if((totalLevel >=3)&&(lastImg >=3)){//系统好评
            if(goodBeans.size() <= 0){
                impressLayout.setVisibility(View.GONE);
            }
        }else if((totalLevel <3)&&(lastImg <3)){//系统差评
            if(badBeans.size() <= 0){
                impressLayout.setVisibility(View.GONE);
            }
        }else {//好差评切换时 换一批标签
            resetImpress(4);
        }
    }

    /**
     * 设置总星级
     */
    private void setTotalLevel() {
        lastImg = totalLevel;
        // Integer division drops the fraction: levels 5, 4, 3 and 2 give 14 / 4 = 3. fourLevel is
        // left out.
        totalLevel = (oneLevel + twoLevel + threeLevel + fiveLevel) / 4;
        // The images flip only when the total actually changes, from the image for the old total
        // to the image for the new one.
        if (totalLevel != lastImg) {
            ViewFlip.flip(setImageView(lastImg), setImageView(totalLevel));
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving without submitting returns RESULT_OK with no extras, unlike a successful submit,
        // which returns result code 1 with position extras.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.evaluation_release:
                // The anonymity flag and the note are read from the views only at submit time.
                if (anonymous.isChecked()) {// 不显示姓名
                    isAnonymous = "Y";// 是否 匿名评价
                } else {
                    isAnonymous = "N";
                }
                evalNote = contentEdit.getText().toString();// 评价内容
                // Submitting needs attitude, ability, practice and car condition to be rated;
                // grooming may stay 0.
                if (oneLevel == 0 || twoLevel == 0 || threeLevel == 0 || fiveLevel == 0) {
                    showToast(getString(R.string.evaluation_cannot_null));
                } else {
                    doSubmit();
                }

                break;

            case R.id.evaluation_change:

                // Draws a new random batch of four from the list that matches the current total.
                resetImpress(4);

                break;

            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation);
        init();
    }

}
