/*
 * Abstract base for subject cards. The constructor inflates the subclass layout, adds it at full
 * width and calls initView. requestData fetches function data for the cached city, car type, user
 * and function code, then ends any refresh or load-more on the given SmartRefreshLayout. It passes
 * the first entry's products to updateData and hides the card when the response is empty, fails,
 * cannot be parsed or errors.
 */
package com.qx.student.widget;

import app.api.StudentApi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.UserInfoBean;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.ExamAppFunBean;
import com.qx.student.bean.ExamVideoProductBean;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.List;

import org.json.JSONException;

import app.net.ApiRequests;

import app.util.AppPreferences;

public abstract class BaseExamSubjectLayout extends LinearLayout {
    public Context mContext;
    /**
     * Defaults to 2; initSubjectPosition and requestData replace it.
     */
    public int mSubjectPosition = 2;

    public abstract int getLayoutId();

    public View mRootView;

    public BaseExamSubjectLayout(Context context) {
        // Both shorter constructors chain to the three-argument one, so init runs once for every
        // creation path.
        this(context, null);
    }

    public BaseExamSubjectLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public BaseExamSubjectLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflated without a parent, so the root's own layout attributes are ignored and the
        // explicit params below apply.
        mRootView = View.inflate(context, getLayoutId(), null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mRootView, params);
        // Runs inside the constructor, before any subclass field initializers, so subclasses must
        // not rely on their initialized fields here.
        initView();
    }

    public void initSubjectPosition(int subject) {
        mSubjectPosition = subject;
    }

    public abstract void initView();

    public abstract void updateData(List<ExamVideoProductBean> dataList);

    public void requestData(String funCode, int subjectPosition, SmartRefreshLayout refreshLayout) {
        mSubjectPosition = subjectPosition;
        String carType = AppPreferences.getCarType();

        SortModelBean sortModelBean = AppPreferences.getCachedCity(mContext);//获取默认的区域
        // A null or empty city code shows a toast and stops a running refresh without sending a
        // request.
        if (!(sortModelBean.getCode() != null && !"".equals(sortModelBean.getCode()))) {
            ToastUtils.show("请重新选择城市");
            if (refreshLayout.getState() == RefreshState.Refreshing) {
                refreshLayout.finishRefresh();
            }
            return;
        }
        // The city code needs at least two characters; e.g. "110105" gives region "110000" and
        // city "110105".
        String regionCode = sortModelBean.getCode().substring(0, 2) + "0000";
        String cityCode = sortModelBean.getCode();

        UserInfoBean userInfoBean = AppPreferences.getUserInfo();
        // An empty string is sent as the user id when no user is cached.
        StudentApi.getAppFunctions(regionCode, cityCode, mSubjectPosition, carType,
                userInfoBean != null ? userInfoBean.getUserId() : "", funCode,
                new ApiRequests.ResultCallback<BaseRespense>() {
                    @Override
                    public void callback(BaseRespense baseRespense) {
                        // Whichever of refresh or load-more is running is finished before the
                        // result is handled, on success and on error alike.
                        if (refreshLayout.getState() == RefreshState.Refreshing) {
                            refreshLayout.finishRefresh();
                        } else if (refreshLayout.getState() == RefreshState.Loading) {
                            refreshLayout.finishLoadMore();
                        }

                        if (baseRespense.isSuccess()) {
                            try {
                                List<ExamAppFunBean> dataList = baseRespense.getObjList(ExamAppFunBean.class);
                                // Reset only after the list parses successfully.
                                AppPreferences.saveSubjectNeedRefresh(false, mSubjectPosition);
                                if (ListUtils.isNotEmpty(dataList)) {
                                    // Only the first function entry is used; its product list
                                    // decides between updateData and hiding the card.
                                    ExamAppFunBean bean = dataList.get(0);
                                    if (ListUtils.isNotEmpty(bean.getProductVOS())) {
                                        updateData(bean.getProductVOS());
                                    } else {
                                        setVisibility(GONE);
                                    }
                                } else {
                                    setVisibility(GONE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                setVisibility(GONE);
                            }
                        } else {
                            setVisibility(GONE);
                        }
                    }

                    @Override
                    public void onError() {
                        if (refreshLayout.getState() == RefreshState.Refreshing) {
                            refreshLayout.finishRefresh();
                        } else if (refreshLayout.getState() == RefreshState.Loading) {
                            refreshLayout.finishLoadMore();
                        }
                        setVisibility(GONE);
                    }
                });
    }
}
