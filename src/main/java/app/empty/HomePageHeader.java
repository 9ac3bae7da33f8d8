/*
 * Builds a home-page header holding a five-column grid of menu entries, a learning card and a
 * simulator sign-in row, and fills them from two network calls. The constructor inflates the
 * layout, creates the adapter and registers item clicks. loadCmUrls first refreshes the sign-in
 * row through updateSimulatorStatus, then requests the menu configuration for the car type, school
 * and province. A non-empty list is shown in the grid, while a failed request or an empty list
 * hides the grid and the learning card together through setVisibilityState. Item taps go to
 * SubjectItemHelper, guarded against rapid repeats.
 */
package app.empty;

import app.api.StudentApi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiRequests;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rendatro.bean.NewUrlBean;
import com.rendatro.bean.NewUrlDetailBean;
import com.rendatro.bean.StudentBean;
import com.qx.student.R;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.bean.SimulatorStatus;
import com.qx.student.utils.FastClickUtil;
import com.qx.student.utils.ImageLoaderUtils;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.SubjectItemHelper;

import app.util.AppPreferences;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import androidx.annotation.NonNull;

import top.limuyang2.shadowlayoutlib.ShadowConstraintLayout;

public class HomePageHeader {

    public RecyclerView recyclerView;

    /**
     * Backing list handed to the adapter when it is created; later loads pass a new list to
     * setList instead of modifying this one.
     */
    public List<NewUrlDetailBean> items = new ArrayList<>();
    public BaseQuickAdapter adapter;
    public LinearLayout simulatorLayout;
    public ShadowConstraintLayout learnLayout;
    public TextView signInTextView;

    public Context context;
    public View headView;

    public HomePageHeader(Context mContext){
        initView(mContext);
        initItemClickListener();
    }

    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Drops taps that FastClickUtil reports as coming too soon after a previous one, so a
        // double tap opens a target only once.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        // Reads the item from the adapter's current data, which after loadCmUrls is the list last
        // passed to setList.
        NewUrlDetailBean detailBean = (NewUrlDetailBean) adapter.getData().get(position);
        SubjectItemHelper itemHelper = new SubjectItemHelper();
        itemHelper.onSelect(context, detailBean);
    }

    public final void setVisibilityState(boolean visibility) {
        // Returns early if the views are not yet bound.
        if (recyclerView == null) {
            return;
        }

        recyclerView.setVisibility(visibility ? View.VISIBLE : View.GONE);

        // The learning card shares the grid's visibility, so an empty menu hides both.
        learnLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);

    }

    public View getHeadView() {
        return headView;
    }

    /**
     * Runs after initView from the constructor, so the adapter already exists; the null check only
     * matters for calls made before that.
     */
    public final void initItemClickListener() {
        if (adapter == null) {
            return;
        }
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> onItemClick(baseQuickAdapter, view, position));
    }

    public final void initAdapter() {
        // Five columns per row; the layout manager is replaced on every call, but the adapter is
        // created only once and then reattached.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        if (adapter == null) {
            adapter = new BaseQuickAdapter<NewUrlDetailBean, BaseViewHolder>(R.layout.item_home_page_head, items) {
                @Override
                public void convert(@NonNull BaseViewHolder baseViewHolder, NewUrlDetailBean data) {
                    // Each cell shows the entry's label and its icon loaded from getIconUrl.
                    baseViewHolder.setText(R.id.item_exam_subject_title, data.getLabel());
                    ImageView iconView = baseViewHolder.getView(R.id.item_exam_subject_icon);
                    if (AppUtils.isNotBlank(data.getIconUrl())) {
                        ImageLoaderUtils.display(getContext(), iconView, data.getIconUrl());
                    } else {
                        ImageLoaderUtils.display(getContext(), iconView, data.getIconUrl());
                    }
                }
            };
        }
        recyclerView.setAdapter(adapter);
    }

    public final void initView(Context mContext) {
        context = mContext;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent so the caller can attach the header where it is needed;
        // getHeadView returns this instance.
        headView = inflater.inflate(R.layout.layout_home_page_head, null, false);
        signInTextView = headView.findViewById(R.id.home_page_head_sign_in_tv);
        recyclerView = headView.findViewById(R.id.home_page_head_rv);
        simulatorLayout = headView.findViewById(R.id.simulator_sign_in_ll);
        learnLayout = headView.findViewById(R.id.head_learn_scl);
        initAdapter();
    }

    /**
     * 加载菜单配置
     * @param school
     */
    public void loadCmUrls(String school, int province){
        // The car type is read from preferences on every load, so a changed type takes effect on
        // the next call.
        String examCarType = AppPreferences.getNormalizedCarType();
        // Starts its own independent request; its result does not affect the menu load below.
        updateSimulatorStatus();
        StudentApi.loadFunctionUrl(examCarType, school, province, new ApiRequests.ResultCallback<BaseRespense>() {

            @Override
            public void callback(BaseRespense result) {
                if(result.isSuccess()){
                    try {
                        // getObj can throw, and the catch below treats that like an empty list by
                        // hiding the grid.
                        NewUrlBean bean = result.getObj(NewUrlBean.class);
                        // A null bean leaves the current visibility and items unchanged.
                        if(bean != null){
                            if(ListUtils.isNotEmpty(bean.getCmUrlList())){
                                setVisibilityState(true);
                                //显示内容
                                List<NewUrlDetailBean> items = new ArrayList<>();
                                items.addAll(bean.getCmUrlList());
                                if(adapter != null){
                                    adapter.setList(items);
                                }
                            }else {
                                //设置内容为空显示
                                setVisibilityState(false);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        //设置内容为空显示
                        setVisibilityState(false);
                    }

                }else {
                    setVisibilityState(false);
                }
            }

            @Override
            public void onError() {
                //设置内容为空显示
                setVisibilityState(false);
            }
        });
    };

    /**
     * 更新模拟机签到状态
     */
    public final void updateSimulatorStatus(){
        // Without a stored student or ID number there is nothing to query, so the row is hidden
        // and no request is sent.
        StudentBean studentBean = AppPreferences.getStudentInfo(context);
        if(studentBean == null || AppUtils.isBlank(studentBean.getIdNumber())){
            simulatorLayout.setVisibility(View.GONE);
            return;
        }

        StudentApi.getSimLoginStatus(studentBean.getIdNumber(), studentBean.getSid() + "", new ApiRequests.ResultCallback<NetBaseBean>() {

            @Override
            public void callback(NetBaseBean result) {

                if(result.isSuccess()){
                    try {
                        List<SimulatorStatus> datas = result.getArrayData(SimulatorStatus.class);
                        // Only the first status entry counts; a null or empty list leaves the row
                        // as it was.
                        if(datas != null && !datas.isEmpty()){
                            SimulatorStatus status = datas.get(0);
                            // Status "1" shows the sign-in row, and any other value hides it.
                            if("1".equals(status.status)){
                                simulatorLayout.setVisibility(View.VISIBLE);
                            }else {
                                simulatorLayout.setVisibility(View.GONE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        simulatorLayout.setVisibility(View.GONE);
                    }


                }else {
                    simulatorLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError() {
                simulatorLayout.setVisibility(View.GONE);
            }
        });
    }
}
