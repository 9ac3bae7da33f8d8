/*
 * Inflates the exam panel and shows it as this layout's only child: a five-column grid of link
 * entries plus tiles for theory study, the 500 questions, mock exam, chapter practice and order
 * practice. requestData fetches a UrlBean through StudentApi, rewrites the local UrlDao cache from
 * it, then setSx reads entries back from that cache into mUrlList, the list the grid adapter
 * displays. Tile taps pass a fast-click guard and then open Flutter routes through FlutterHelp.
 * updateQuestionData fills the score, progress and wrong-question labels from values stored on the
 * Flutter side, one second after it is called. The question panel starts hidden and is switched by
 * setQuestionVisible.
 */
package com.qx.student.widget;

import app.api.StudentApi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.rendatro.bean.UrlBean;
import com.rendatro.bean.UrlDetailBean;
import com.qx.student.R;
import com.qx.student.activity.student.WebActivity;
import com.qx.student.bean.BuyVipOrderStatus;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.bean.SubjectItemBean;
import com.qx.student.utils.FastClickUtil;
import com.qx.student.utils.FlutterHelp;
import com.qx.student.utils.LoginUtils;
import com.qx.student.utils.ToastUtils;

import app.dialog.ProgressDialog2;

import java.util.ArrayList;

import app.adapter.ExamSubjectAdapter;

import app.config.AppConfig;

import org.json.JSONException;

import app.util.AppUtils;

import app.data2.UrlDao;

import app.route.FlutterRoutes;

import app.net.ApiRequests;

/**
 * Handles its own tile clicks through onClick, so every tile registered in initListener goes
 * through the same fast-click guard.
 */
public class ExamSubjectAndTestLayout extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "ExamSubjectAndTestLayou";
    private Context mContext;
    private RecyclerView mRecyclerView;
    private LinearLayout mPracticeLl;
    private LinearLayout mVipQuestionLl;
    private LinearLayout mTestQuestionLl;
    private LinearLayout mPracticeTestLl;
    private LinearLayout mChapterLl;
    private LinearLayout mOrderPracticeLl;
    private TextView mPracticeNumberTv;
    private TextView mVipQuestionTv;
    private TextView mExamMarkTv;
    private TextView mWrongNumberTv;

    private ExamSubjectAdapter mAdapter;
    /**
     * The adapter is built over this same list instance, so setSx refills it in place and then
     * hands it to setList.
     */
    private ArrayList<UrlDetailBean> mUrlList = new ArrayList<>();
    private ArrayList<SubjectItemBean> mItemList = new ArrayList<>();
    private UrlBean mUrlBean;
    /**
     * Local cache of link entries; requestData writes it and setSx reads it back, so the grid
     * shows cache contents rather than the raw response.
     */
    private UrlDao uService;
    private Fragment mFragment;

    public ExamSubjectAndTestLayout(Context context) {
        this(context, null);
    }

    public ExamSubjectAndTestLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExamSubjectAndTestLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The panel is inflated without a parent and then added with MATCH_PARENT width and
     * WRAP_CONTENT height, so its size comes from these params rather than the XML root. Listeners
     * and the adapter are set up last because both use the views found here.
     */
    private void initView(Context context) {
        mContext = context;
        uService = new UrlDao(mContext);
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_exam_performance, null);
        mTestQuestionLl = itemView.findViewById(R.id.exam_subject_test_question_ll);
        mPracticeNumberTv = itemView.findViewById(R.id.exam_subject_practice_number_tv);
        mPracticeLl = itemView.findViewById(R.id.exam_subject_practice_ll);
        mVipQuestionTv = itemView.findViewById(R.id.exam_subject_vip_question_tv);
        mVipQuestionLl = itemView.findViewById(R.id.exam_subject_vip_question_ll);
        mExamMarkTv = itemView.findViewById(R.id.exam_subject_exam_mark_tv);
        mPracticeTestLl = itemView.findViewById(R.id.exam_subject_practice_test_ll);
        mWrongNumberTv = itemView.findViewById(R.id.wrong_question_number_tv);
        mRecyclerView = itemView.findViewById(R.id.exam_subject_info_recyclerview);
        mChapterLl = itemView.findViewById(R.id.exam_subject_chapter_practice_ll);//章节刷题
        mOrderPracticeLl = itemView.findViewById(R.id.exam_subject_order_practice_ll);//顺序练习
        addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The question panel starts hidden until setQuestionVisible(true) is called.
        mTestQuestionLl.setVisibility(GONE);
        mRecyclerView.setVisibility(VISIBLE);
        initListener();
        initAdapter();
    }

    private void initListener() {
        mPracticeLl.setOnClickListener(this);//理论学习
        mVipQuestionLl.setOnClickListener(this);//500题
        mPracticeTestLl.setOnClickListener(this);//模拟考试
        mChapterLl.setOnClickListener(this);//章节刷题
        mOrderPracticeLl.setOnClickListener(this);//顺序练习
    }


    private void initAdapter() {
        // Created only once, over mUrlList, so a repeated call reuses the same adapter and list.
        if (mAdapter == null) mAdapter = new ExamSubjectAdapter(R.layout.item_exam_subject_layout, mUrlList);
        // Five entries per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                FastClickUtil.isFastClick();
            }
        });
    }

    private void setSubjectVisible(boolean visible) {
        if (mRecyclerView == null) return;
        if (visible) {
            mRecyclerView.setVisibility(VISIBLE);
        } else {
            mRecyclerView.setVisibility(GONE);
            mTestQuestionLl.getVisibility();
        }
    }

    /**
     * Asks StudentApi for the link data of dataType and position, passing empty strings for the
     * other two arguments. Every failure path hides the grid: a failed response, a null bean, a
     * JSON error or onError. When the bean is not null, setSx runs whether or not the response
     * held a list.
     */
    public void requestData(String dataType, int position) {
        StudentApi.loadUrlBeanByPosition("", dataType, "", position, new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void callback(NetBaseBean netBaseBean) {
                if (netBaseBean.isSuccess()) {
                    try {
                        mUrlBean = netBaseBean.getObjectData(UrlBean.class);
                        if (mUrlBean != null) {
                            if (mUrlBean.getCmUrlList() != null) {
                                setSubjectVisible(true);
                                // Clearing first leaves the cache holding only what this response
                                // writes. A list whose data type is not "1" or "2" therefore
                                // leaves it empty, and setSx then finds no STD_FIND entries.
                                uService.clearAll();
                                if ("1".equals(mUrlBean.getDataType()) || "2".equals(mUrlBean.getDataType())) {
                                    // Iterates over a copy of the response list, so cache writes
                                    // do not touch the bean's own list.
                                    ArrayList<UrlDetailBean> temp = new ArrayList<>();
                                    temp.addAll(mUrlBean.getCmUrlList());
                                    for (int i = 0; i < temp.size(); i++) {
                                        UrlDetailBean bean = temp.get(i);
                                        if (uService.exists(bean)) uService.update(bean);
                                        else uService.insert(bean);
                                    }
                                }
                            } else setSubjectVisible(false);
                            if (mUrlList.size() > 0) mUrlList.clear();
                            setSx();
                        } else setSubjectVisible(false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        setSubjectVisible(false);
                    }
                } else setSubjectVisible(false);
            }

            @Override
            public void onError() {
                setSubjectVisible(false);
            }
        });
    }

    //加载STD_FIND链接，城市码为111111时改用lilunxuexi链接
    private void setSx() {
        // Fills mUrlList from the STD_FIND group. For the special city code it swaps in the
        // lilunxuexi entries, but only if that lookup returns any. For example, with that city
        // code and no lilunxuexi rows, the grid still shows the STD_FIND entries.
        ArrayList<UrlDetailBean> temp = new ArrayList<>();
        temp.addAll(uService.findByGroupCode("STD_FIND"));
        if (mUrlList.size() > 0) mUrlList.clear();
        mUrlList.addAll(temp);
        // Both the student and its city code are null-checked before equals, so a missing student
        // keeps the STD_FIND list.
        if (AppConfig.currentStudent != null)
            if (AppConfig.currentStudent.getCityCode() != null) {
                if (AppConfig.currentStudent.getCityCode().equals("111111")) {
                    if (temp.size() > 0) temp.clear();
                    temp.addAll(uService.findByCode("lilunxuexi"));
                    if (temp.size() > 0) {
                        if (mUrlList.size() > 0) mUrlList.clear();
                        mUrlList.addAll(temp);
                    }
                }
            }
        // Pushes the refilled list to the grid.
        mAdapter.setList(mUrlList);
    }

    @Override
    public void onClick(View view) {
        // Repeated taps inside the fast-click window return here without navigating.
        if (FastClickUtil.isFastClick()) return;
        switch (view.getId()) {
            case R.id.exam_subject_practice_ll://理论学习
                FlutterHelp.gotoFlutter(mContext, FlutterRoutes.THEORY_LEARN_PAGE);
                break;
            case R.id.exam_subject_vip_question_ll://500题
                FlutterHelp.gotoFlutter(mContext, FlutterRoutes.VIP_500_PAGE);
                break;
            case R.id.exam_subject_practice_test_ll://模拟考试
                FlutterHelp.gotoFlutter(mContext, FlutterRoutes.MOCK_EXAM_PAGE);
                break;
            case R.id.exam_subject_chapter_practice_ll://章节刷题
                FlutterHelp.gotoFlutter(mContext, FlutterRoutes.CHAPTER_LEARN_PAGE);
                break;
            case R.id.exam_subject_order_practice_ll://顺序练习
                FlutterHelp.gotoFlutter(mContext, FlutterRoutes.COLLECTION_LEARN_PAGE);
                break;
        }
    }

    /**
     * Requires login and then shows the progress dialog while the student's product order is
     * queried. An order status of "-1" opens the purchase page in WebActivity. Any other non-blank
     * status opens the Flutter 500-question page. A null bean or blank status does nothing. A
     * failed response shows the server message. Both callback paths dismiss the dialog first.
     */
    private void goto500() {
        if (!LoginUtils.isLogin(mContext)) return;
        reqDialogShow();
        // The student sid is turned into a string by concatenating it with "".
        StudentApi.queryProductOrder(LoginUtils.getStudentInfo(mContext, false).getSid() + "", "", new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void callback(NetBaseBean result) {
                reqDialogDismiss();
                if (result.isSuccess()) {
                    try {
                        BuyVipOrderStatus buyVipOrderStatus = result.getObjectData(BuyVipOrderStatus.class);
                        if (buyVipOrderStatus != null && AppUtils.isNotBlank(buyVipOrderStatus.getOrderStatus())) {
                            if (buyVipOrderStatus.getOrderStatus().equals("-1")) {
                                Intent intent = new Intent(mContext, WebActivity.class);
                                intent.putExtra("title", "VIP试题");
                                intent.putExtra("webSite", BUY_500_URL);
                                mContext.startActivity(intent);
                            } else {
                                FlutterHelp.gotoFlutter(mContext, FlutterRoutes.VIP_500_PAGE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.show(result.getMsg());
                }
            }

            @Override
            public void onError() {
                reqDialogDismiss();
            }
        });
    }

    /**
     * Holds at most one dialog at a time; reqDialogShow and reqDialogDismiss both reset it to null
     * after dismissing.
     */
    public ProgressDialog2 reqDialog;
    public String BUY_500_URL = "http://www.driving-exam.example/exam/buy500/index.html";

    /**
     * Dismisses any dialog still showing before creating the next one, so back-to-back requests do
     * not leave an earlier dialog on screen with no reference to it.
     */
    public void reqDialogShow() {
        if (reqDialog != null) {
            reqDialog.dismiss();
            reqDialog = null;
        }
        reqDialog = new ProgressDialog2(mContext);
        reqDialog.show();
    }

    /**
     * Dismissing and nulling makes repeated calls harmless, because the second call finds null and
     * does nothing.
     */
    public void reqDialogDismiss() {
        if (reqDialog != null) {
            reqDialog.dismiss();
            reqDialog = null;
        }
    }

    public void setQuestionVisible(boolean visible) {
        // Returns quietly if the panel was never found.
        if (mTestQuestionLl == null) return;
        if (visible) mTestQuestionLl.setVisibility(VISIBLE);
        else mTestQuestionLl.setVisibility(GONE);
    }

    /**
     * Posts the update 1000 ms later on a Handler bound to the calling thread's looper. An
     * examType of 4 reads the subject-four score and order-practice keys; any other value reads
     * the subject-one keys. Progress shows index/count, for example 35 and 1200 give "35/1200".
     */
    public void updateQuestionData(int examType) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                long mockLastScore1 = FlutterHelp.getFlutterInt(mContext, "flutter.mock_last_score_1");
                long mockLastScore4 = FlutterHelp.getFlutterInt(mContext, "flutter.mock_last_score_4");
                long wrongNum = FlutterHelp.getFlutterInt(mContext, "flutter.collection_error_count");

                mVipQuestionTv.setText("500题");
                long questionCount, questionIndex;
                if (examType == 4) {
                    mExamMarkTv.setText(mockLastScore4 + "分");//模拟考试科四
                    questionCount = FlutterHelp.getFlutterInt(mContext, "flutter.order_question_count4");//科四顺序练习总数
                    questionIndex = FlutterHelp.getFlutterInt(mContext, "flutter.order_question_index4");//科四顺序练习进度
                } else {
                    mExamMarkTv.setText(mockLastScore1 + "分");//模拟考试科一
                    questionCount = FlutterHelp.getFlutterInt(mContext, "flutter.order_question_count1");//科一顺序练习总数
                    questionIndex = FlutterHelp.getFlutterInt(mContext, "flutter.order_question_index1");//科一顺序练习进度
                }
                // A count of 0 shows a fixed "0/1500" in place of an index over zero.
                if (questionCount == 0) {
                    mPracticeNumberTv.setText("0/1500");
                } else {
                    mPracticeNumberTv.setText(questionIndex + "/" + questionCount);
                }
                // A wrong count of zero or less hides the label, though its text is still set.
                mWrongNumberTv.setVisibility(wrongNum <= 0 ? GONE : VISIBLE);
                mWrongNumberTv.setText(wrongNum + "");//错题练习
            }
        }, 1000);
    }

    /**
     * Keeps a reference to the given fragment in mFragment.
     */
    public void register(Fragment fragment) {
        this.mFragment = fragment;
    }
}
