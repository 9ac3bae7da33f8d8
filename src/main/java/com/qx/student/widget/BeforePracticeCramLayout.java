/*
 * Shows a home-screen block with a real-exam practice banner and a horizontal list of video
 * products, and gates each entry behind a purchase check. Construction inflates the layout, sizes
 * the banner and wires the list adapter. loadProducts then fetches the function and pay status for
 * the cached city and exam type, and either fills the list or hides the block. Taps on the banner
 * or an item either open the content directly, or register a deferred operation with
 * OperationManager and open the product pay screen with its id. examType, productList and
 * appFunctionCodes are shared between the loading, click and navigation paths.
 */
package com.qx.student.widget;

import app.adapter.ExamVideoAdapter2;
import app.api.StudentApi;
import app.config.AppConfig;
import app.data2.EventReporter;
import app.net.ApiRequests;
import app.util.AndroidUtil;
import app.util.AppPreferences;
import app.util.ScreenUtils;
import app.route.FlutterRoutes;
import stats.SpUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.UserInfoBean;
import com.qx.student.R;
import com.qx.student.activity.student.NewVideoDetailActivity;
import com.qx.student.activity.student.product.ExamProductPayActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.ExamAppFunBean;
import com.qx.student.bean.ExamVideoProductBean;
import com.qx.student.utils.FastClickUtil;
import com.qx.student.utils.FlutterHelp;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.MMKVUtils;
import com.qx.student.utils.OperationManager;
import com.qx.student.utils.event.ExamUpdateEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * Also acts as the list's item click listener, so item taps arrive in onItemClick.
 */
public class BeforePracticeCramLayout extends ConstraintLayout implements OnItemClickListener {

    public RecyclerView recyclerView;
    public Context context;
    /**
     * Created once in initVideoList and then reused; showProducts pushes data into it only when it
     * exists.
     */
    public BaseQuickAdapter adapter;
    /**
     * Replaced wholesale by showProducts; onItemClick and openVideoDetail index into it by adapter
     * position, so it must hold the same items the adapter shows.
     */
    public List<ExamVideoProductBean> productList=new ArrayList<>();
    public ImageView realExamImage;
    public LinearLayout beforePracticeLayout;
    /**
     * Taken from the first entry of the last successful status response and forwarded to the pay
     * screen and the video detail screen; stays empty until such a response arrives.
     */
    public String appFunctionCodes="";
    /**
     * Defaults to 1 and is read at click time, so setExamType changes which exam the banner and
     * items act on without rebuilding anything.
     */
    public int examType = 1;
    public BeforePracticeCramLayout(@NonNull Context context) {
        this(context,null);
    }
    public BeforePracticeCramLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }
    public BeforePracticeCramLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    public final void initLayout(Context context) {
        this.context = context;
        // The views looked up afterwards live inside this inflated child, so inflation must come
        // before initViews and initRealExamClick.
        addView(View.inflate(context, R.layout.layout_before_practice_cram, null), new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initViews();
        initRealExamClick();
    }

    public final void initRealExamClick() {
        realExamImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlocked users go straight in, with the default subject set to the real practice
                // route; otherwise the tap leads to purchase.
                if (AppPreferences.isRealPracticeUnlocked(examType)) {
                    AppConfig.defaultSubject = FlutterRoutes.MOCK_REAL_PRACTICE;
                    startRealPractice();
                    return;
                }
                // The listener repeats the unlocked path, so whatever later fires this operation
                // id resumes practice through the same update check.
                long operationId = OperationManager.getInstance().addRealPracticeOperation(examType, new OperationManager.OnOperationListener() {
                    @Override
                    public void callBack() {
                        startRealPractice();
                    }
                });
                AppConfig.lastRoute = "02,0202";
                EventReporter.getInstance().sendEvent("Custom_Real_Exam" + examType);
                ExamProductPayActivity.start(context, examType,"02,0202", AppPreferences.getRealPracticeProductId(examType), false, operationId, "首页");
            }
        });
    }

    public final void initVideoList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Reusing an existing adapter keeps its data if this runs again; the first build wraps
        // productList, which is still empty at that point.
        if (adapter == null) {
            adapter = new ExamVideoAdapter2(R.layout.item_before_exam_two_hour, productList,false,false);
        }
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    public void setExamType(int examType) {
        this.examType = examType;
    }

    public final void initViews() {
        recyclerView = findViewById(R.id.exam_videos_rv);
        realExamImage = findViewById(R.id.iv_real_examination);
        // Width is the screen width minus 16dp on each side, matching the margins set below, and
        // height keeps a 686:301 ratio. Example: a 1080px screen at density 3 gives 1080 - 96 =
        // 984px wide and 984*301/686 = 431px high, with the multiply done before the integer
        // divide so the ratio is not lost to early truncation.
        int imageWidth = ScreenUtils.getScreenWidth(context) - AndroidUtil.dpToPx(context, 32.0F);
        int imageHeight=imageWidth*301/686;
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        imageParams.setMargins(AndroidUtil.dpToPx(context, 16.0F), AndroidUtil.dpToPx(context, 20.0F), AndroidUtil.dpToPx(context, 16.0F), 0);
        realExamImage.setLayoutParams(imageParams);
        beforePracticeLayout = findViewById(R.id.ll_before_practice);//整体布局

        initVideoList();
    }

    public void refreshData(int examType, SmartRefreshLayout refreshLayout) {
        // Always requests with funPayStatus "1" for the given exam type.
        loadProducts("1", examType, refreshLayout);
    }

    public void loadProducts(String funPayStatus, int examType, SmartRefreshLayout refreshLayout){

        String carType = AppPreferences.getNormalizedCarType();
        SortModelBean cityBean = AppPreferences.getCachedCity(getContext());
        // Without a city code nothing is requested, and the block keeps its current visibility.
        if (cityBean.getCode() == null || cityBean.getCode().isEmpty()) {
            return;
        }
        UserInfoBean userInfoBean = AppPreferences.getUserInfo();
        // The province id is the first two digits of the city code followed by four zeros, e.g.
        // city 110105 gives 110000; a code shorter than two characters would make substring throw.
        String provinceId = cityBean.getCode().substring(0, 2) + "0000";
        StudentApi.getFunPayStatus(provinceId,cityBean.getCode(),examType,carType,userInfoBean != null ? userInfoBean.getUserId() : "",funPayStatus, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense respense) {
                // Each failure path here and below (unsuccessful response, empty list, no
                // products, parse error, network error) hides only the inner block, not this whole
                // layout.
                if (!respense.isSuccess()) {
                    beforePracticeLayout.setVisibility(GONE);
                    return;
                }
                try {
                    // Only the first returned entry is used; its function codes are kept even when
                    // it has no products.
                    ArrayList<ExamAppFunBean> list = respense.getObjList(ExamAppFunBean.class);
                    if (ListUtils.isNotEmpty(list)) {
                        ExamAppFunBean examAppFunBean = list.get(0);
                        if (examAppFunBean != null && examAppFunBean.getAppFunctionCodeArray() != null) {
                            appFunctionCodes = examAppFunBean.getAppFunctionCodeArray();
                        }
                        if (ListUtils.isNotEmpty(examAppFunBean.getProductVOS())) {
                            showProducts(examAppFunBean.getProductVOS());
                        }else {
                            beforePracticeLayout.setVisibility(GONE);
                        }
                    }else {
                        beforePracticeLayout.setVisibility(GONE);
                    }
                } catch (JSONException e) {
                    beforePracticeLayout.setVisibility(GONE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                beforePracticeLayout.setVisibility(GONE);

            }
        });
    }

    /**
     * Runs the exam data update check first; when it reports an update, the posted event takes
     * over and the practice route is not opened.
     */
    public final void startRealPractice() {

        //模考真题
        if (checkExamUpdate(examType)) {
            return;
        }

        FlutterHelp.gotoFlutter(context, FlutterRoutes.MOCK_REAL_PRACTICE);
    }

    public final void openVideoDetail(int position) {
        // A new ArrayList is built from the current products, since productList may be whatever
        // List showProducts was given, and is passed with the tapped position.
        ArrayList<ExamVideoProductBean> productBeans = new ArrayList<>();
        productBeans.addAll(this.productList);
        NewVideoDetailActivity.start(getContext(), productBeans, position,examType,appFunctionCodes);
    }

    public void showProducts(List<ExamVideoProductBean> list) {
        // An empty list returns before anything changes, so the previous items and visibility stay
        // as they were.
        if (ListUtils.isEmpty(list)) {
            return;
        }
        setVisibility(VISIBLE);
        beforePracticeLayout.setVisibility(VISIBLE);
        // Stored together with the adapter update so onItemClick positions keep pointing into the
        // list the adapter shows.
        productList = list;
        if (adapter != null) {
            adapter.setList(list);
        }
    }

    /**
     * Fast repeated taps are dropped; purchased items (isUse) open the detail screen, others
     * register a deferred open for this position and go to the pay screen for the item's product.
     */
    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
        ExamVideoProductBean bean = productList.get(position);

        if (FastClickUtil.isFastClick()) {
            return;
        }

        if (bean == null) {
            return;
        }

        if (bean.isUse()) {
            openVideoDetail(position);
        } else {
            // The whole list and the position are handed over, and the listener calls
            // openVideoDetail with the captured position, so the deferred operation reopens the
            // same item.
            long operationId = OperationManager.getInstance().addBeforePracticeOperation(examType, "1", productList, position, new OperationManager.OnOperationListener() {
                @Override
                public void callBack() {
                    openVideoDetail(position);
                }
            });
            AppConfig.lastRoute = "05,0501";
            EventReporter.getInstance().sendEvent("Custom_Exam_Two_Hour_Video" + examType);
            // Unlike the banner, the second argument here is the function codes from the last
            // response rather than a fixed route code.
            ExamProductPayActivity.start(context, examType, appFunctionCodes, bean.getProductId(), false, operationId, "首页");
        }
    }

    /**
     * 检查题库更新
     *
     * @return true 更新
     */
    public final boolean checkExamUpdate(int examType) {
        // Returns false, meaning no update, only when a local practice version exists, no forced
        // update is flagged, and either the dialog for the stored update version was already shown
        // or no update is pending; otherwise it posts ExamUpdateEvent for this exam type and
        // returns true. Example: version 0 always yields true; version 5 with no force flag, an
        // update pending and no dialog shown yet also yields true.
        long version = AppPreferences.getPracticeZipVersion(AppPreferences.getCarType());
        boolean isNeedUpdate = (boolean) SpUtils.get(context, "is_need_update_exam", false);
        boolean isNeedForceUpdate = (boolean) SpUtils.get(context, "exam_force_update", false);
        // The dialog flag key below is built from this version, so each new update version gets
        // its own shown flag.
        long updateVersion = MMKVUtils.getInstance().decodeLong("mmkv_exam_zip_version_" + AppPreferences.getNormalizedCarType());
        boolean flag = false;
        if (version > 0 && !isNeedForceUpdate && (MMKVUtils.getInstance().decodeBoolean("mmkv_exam_is_show_dialog_" + updateVersion) || !isNeedUpdate)) {
            return flag;
        }
        flag = true;
        EventBus.getDefault().post(new ExamUpdateEvent(examType));
        return flag;
    }


}
