/*
 * Shows the exam video products carried by a parcelable SKU bean in a RecyclerView, with a title
 * bar whose left icon closes the screen. newInstance packs the bean and two flags into the
 * fragment arguments. onCreateView inflates or reuses the root view, wraps it in a LoadSir layout,
 * and then calls initView. initView finds the views, reads the arguments, sets up the empty-state
 * text and calls initData. initData shows either the empty state or the product list. The
 * LoadService must exist before initView runs, because initLoadSir and initData both use it.
 */
package com.qx.student.activity.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ExamVideoPrdAdapter;
import app.config.AppConfig;
import app.empty.EmptyLoadCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.rendatro.bean.ExamVideoPrdListBean;
import com.rendatro.bean.ExamVideoSkuBean;
import com.rendatro.ui.component.TitleBar;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.kingja.loadsir.core.Transport;
import com.qx.student.R;
import com.qx.student.fragment.lazy.LazyFragment;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.Nullable;

import stats.SpUtils;

public class ExamVideoPayListFragment extends LazyFragment implements OnItemClickListener {
    /**
     * Argument keys written by newInstance and read back by initView; the two must match.
     */
    private static final String KEY_SKU_BEAN = "SKU_BEAN";
    private static final String ROAD_DEVICE = "ROAD_DEVICE";
    private static final String PRODUCT_PAY_NEW_YORKER = "product_pay_new_yorker";
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter mAdapter;
    private ExamVideoSkuBean mSkuBean;
    private TitleBar titleBar;
    /**
     * Starts empty; initData replaces it with the SKU bean's own product list, which the adapter
     * then shows.
     */
    private List<ExamVideoPrdListBean> mList = new ArrayList<>();
    public LoadService mLoadService;
    private boolean mIsRoadDevice = false;
    /**
     * Picks the close icon instead of the back arrow for the title bar's left image.
     */
    private boolean isNewYorker;


    /**
     * A null SKU bean switches to the empty callback and returns before any adapter is attached,
     * so the RecyclerView stays without an adapter and the title bar is not wired.
     */
    private void initData() {
        if (mSkuBean == null) {
            mLoadService.showCallback(EmptyLoadCallback.class);
            return;
        } else {
            mLoadService.showSuccess();
        }
        titleBar.bindActivity(getActivity());
        if (isNewYorker) {
            titleBar.getLeftImage().setImageResource(R.drawable.ic_road_login_close);
        } else  {
            titleBar.getLeftImage().setImageResource(R.drawable.ic_back_black);
        }
        // The adapter gets the bean's list directly, so later changes to that list show up in the
        // adapter.
        mList = mSkuBean.getPrdList();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new ExamVideoPrdAdapter(R.layout.item_video_pay_list, mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        titleBar.getLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the exam-running flag is set, the handler reopens MainActivity with an
                // extra chosen from the stored registration flag. It then clears the flag, so
                // later presses only finish the activity.
                if (AppConfig.isExamRunning) {
                    // Reads the stored registration flag, defaulting to false when nothing is
                    // stored.
                    Boolean whetherToRegister = (Boolean) SpUtils.get(getContext(), "is_user_register", false);
                    Intent intent = new Intent(getContext(), MainActivity.class);
                    if (whetherToRegister) {
                        intent.putExtra("Custom_Registered", "Custom_Registered");
                    } else {
                        intent.putExtra("Custom_NotRegistered", "Custom_NotRegistered");
                    }
                    startActivity(intent);
                    AppConfig.isExamRunning = false;
                }
                // Runs in both branches, so the host activity always closes on this click.
                getActivity().finish();
            }
        });
    }

    private void initFindViewById() {
        mRecyclerView = mRootView.findViewById(R.id.common_refresh_rv);
        titleBar = mRootView.findViewById(R.id.fragment_video_pay_list_title_bar);
    }

    /**
     * Registers how the empty view is filled: whenever EmptyLoadCallback is shown, its text view
     * is set to a "no records" message. This must run before initData shows that callback.
     */
    private void initLoadSir() {
        //注册一些自定义的Callback
        mLoadService.setCallBack(EmptyLoadCallback.class, new Transport() {
            @Override
            public void order(Context context, View view) {
                TextView textView = ((TextView) view.findViewById(R.id.load_empty_text_tv));
                textView.setText("暂无记录");
            }
        });
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
    }

    /**
     * Builds the fragment only through arguments, so the SKU bean and flags survive fragment
     * recreation; the bean must be Parcelable.
     */
    public static ExamVideoPayListFragment newInstance(ExamVideoSkuBean skuBean, boolean isRoadDevice, boolean isNewYorker) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_SKU_BEAN, skuBean);
        bundle.putBoolean(ROAD_DEVICE, isRoadDevice);
        bundle.putBoolean(PRODUCT_PAY_NEW_YORKER, isNewYorker);
        ExamVideoPayListFragment fragment = new ExamVideoPayListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    //加载数据
    @Override
    public void initView() {
        initFindViewById();
        // Without arguments, mSkuBean stays null and initData shows the empty state.
        if (getArguments() != null) {
            mSkuBean = getArguments().getParcelable(KEY_SKU_BEAN);
            mIsRoadDevice = getArguments().getBoolean(ROAD_DEVICE);
            isNewYorker = getArguments().getBoolean(PRODUCT_PAY_NEW_YORKER);
        }
        initLoadSir();
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses an inflated root across view recreation instead of inflating again.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutRes(), container, false);
        }

        mViewCreated = true;
        // A reused root can still be attached to its old parent. It is detached here because
        // LoadSir has to place it in a new load layout, and a view can have only one parent.
        if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        // Wraps the root in a LoadSir layout; the returned load layout, not mRootView, becomes the
        // fragment's view.
        mLoadService = LoadSir.getDefault().register(mRootView, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {

            }
        });
        initView();
        return mLoadService.getLoadLayout();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_video_pay_list;
    }

}
