/*
 * Shows a horizontal strip of function entries fetched for the cached car type and city, using one
 * of two RecyclerViews depending on how many entries there are. Construction inflates the layout,
 * binds both recyclers and then builds their adapters, which both start on studyTaskList.
 * loadStudyTasks requests the entries and drops those with code "zgyy" unless the login and
 * student checks allow them. It then hands the same copied list to both adapters and shows only
 * one recycler at a time. The whole layout is hidden on an empty result, an unsuccessful response,
 * an error or an exception.
 */
package com.qx.student.widget;

import app.api.StudentApi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rendatro.bean.NewUrlBean;
import com.rendatro.bean.NewUrlDetailBean;
import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.StudentBean;
import com.qx.student.R;
import com.qx.student.bean.BaseRespense;
import com.qx.student.utils.ArrowUtil;
import com.qx.student.utils.FastClickUtil;
import com.qx.student.utils.ImageLoaderUtils;
import com.qx.student.utils.JumpUtils;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.LoginUtils;
import com.qx.student.utils.SubjectItemHelper;

import java.util.ArrayList;
import java.util.List;

import app.net.ApiRequests;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.ScreenUtils;


public class StudyTaskLayout extends ConstraintLayout {

    public Context context;

    public RecyclerView studyTaskRecycler;

    public BaseQuickAdapter studyTaskAdapter;

    public RecyclerView fourMoreRecycler;
    public BaseQuickAdapter fourMoreAdapter;

    /**
     * Backing list given to both adapters when they are created, so they start from the same data.
     */
    public List<NewUrlDetailBean> studyTaskList = new ArrayList<>();

    public StudyTaskLayout(@NonNull Context context) {
        this(context, null);
    }

    public StudyTaskLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors funnel into this one, so initLayout runs once per instance
     * whichever constructor is used.
     */
    public StudyTaskLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    public final void initLayout(Context context) {
        this.context = context;
        // The layout is inflated without a parent and attached here at full width with wrapped
        // height; it has to be attached before bindViews, which looks the recyclers up through
        // this view.
        addView(View.inflate(context, R.layout.study_task_layout, null), new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bindViews();
        // initAdapters dereferences both recyclers, so it has to follow bindViews.
        initAdapters();
    }

    public final void initAdapters() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        studyTaskRecycler.setLayoutManager(layoutManager);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        fourMoreRecycler.setLayoutManager(layoutManager1);

        if (studyTaskAdapter == null) {
            studyTaskAdapter = new BaseQuickAdapter<NewUrlDetailBean, BaseViewHolder>(R.layout.item_study_task, studyTaskList) {
                @Override
                public void convert(@NonNull BaseViewHolder helper, NewUrlDetailBean bean) {
                    View view = helper.getView(R.id.ll_item_study_task);
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    if (layoutParams != null) {
                        // A width of 0 means the manager has not been laid out yet, so the screen
                        // width is used instead; for example, a 1080 px width gives each item 270
                        // px.
                        if (layoutManager.getWidth() == 0) {
                            layoutParams.width = (ScreenUtils.getScreenWidth(getContext()) / 4);
                            view.setLayoutParams(layoutParams);
                        } else {
                            layoutParams.width = (layoutManager.getWidth() / 4);
                            view.setLayoutParams(layoutParams);
                        }
                    }

                    helper.setText(R.id.item_exam_subject_title, bean.getLabel());
                    ImageView imageView = helper.getView(R.id.item_exam_subject_icon);
                    if (AppUtils.isNotBlank(bean.getIconUrl())) {
                        ImageLoaderUtils.display(getContext(), imageView, bean.getIconUrl());
                    } else {
                        ImageLoaderUtils.display(getContext(), imageView, bean.getIconUrl());
                    }
                }
            };
        }
        // Taps within the fast-click window are ignored; otherwise the tapped entry is passed to a
        // new SubjectItemHelper along with this view's context.
        studyTaskAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (FastClickUtil.isFastClick()) return;

                SubjectItemHelper helper = new SubjectItemHelper();
                helper.onSelect(context, (NewUrlDetailBean) studyTaskAdapter.getData().get(position));

            }
        });

        if (fourMoreAdapter == null) {
            fourMoreAdapter = new BaseQuickAdapter<NewUrlDetailBean, BaseViewHolder>(R.layout.item_study_task_four, studyTaskList) {
                @Override
                public void convert(@NonNull BaseViewHolder helper, NewUrlDetailBean bean) {
                    View view = helper.getView(R.id.ll_item_study_task_four);
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    if (layoutParams != null) {
                        if (layoutManager.getWidth() == 0) {
                            // Sizing follows the first adapter and is measured against the same
                            // layoutManager, then reduced by ArrowUtil.dpToPx(10); for example,
                            // with a 1080 px width and a result of 30, each item is 270 - 30 = 240
                            // px.
                            layoutParams.width = (int) (ScreenUtils.getScreenWidth(getContext()) / 4 - ArrowUtil.dpToPx(10));
                            view.setLayoutParams(layoutParams);
                        } else {
                            layoutParams.width = (int) (layoutManager.getWidth() / 4 - ArrowUtil.dpToPx(10));
                            view.setLayoutParams(layoutParams);
                        }
                    }

                    helper.setText(R.id.item_exam_subject_title, bean.getLabel());
                    ImageView imageView = helper.getView(R.id.item_exam_subject_icon);
                    if (AppUtils.isNotBlank(bean.getIconUrl())) {
                        ImageLoaderUtils.display(getContext(), imageView, bean.getIconUrl());
                    } else {
                        ImageLoaderUtils.display(getContext(), imageView, bean.getIconUrl());
                    }

                }
            };
        }
        fourMoreAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (FastClickUtil.isFastClick()) return;

                SubjectItemHelper helper = new SubjectItemHelper();
                // The item is read from studyTaskAdapter's data; positions match because
                // loadStudyTasks gives both adapters the same currentList.
                helper.onSelect(context, (NewUrlDetailBean) studyTaskAdapter.getData().get(position));

            }
        });

        studyTaskRecycler.setAdapter(studyTaskAdapter);
        fourMoreRecycler.setAdapter(fourMoreAdapter);
    }

    /**
     * The lookups go through this view, which by now contains the inflated layout.
     */
    public final void bindViews() {
        studyTaskRecycler = findViewById(R.id.rl_study_task);
        fourMoreRecycler = findViewById(R.id.rl_study_task_four_more);
    }


    /**
     * Fetches entries for funType using the normalized car type and the cached city code; the code
     * falls back to an empty string when no city is cached or the city has no code. The result
     * reaches the UI only through the callback below.
     */
    public void loadStudyTasks(int funType) {
        String carType = AppPreferences.getNormalizedCarType();
        SortModelBean select = AppPreferences.getCachedCity(context);
        String cityCode = "";
        if (select != null) {
            if (select.getCode() != null) {
                cityCode = select.getCode();
            }
        }
        StudentApi.loadFunctionUrl(carType, cityCode, funType,
                new ApiRequests.ResultCallback<BaseRespense>() {

                    @Override
                    public void callback(BaseRespense respense) {
                        if (respense.isSuccess()) {
                            try {
                                NewUrlBean bean = respense.getObj(NewUrlBean.class);
                                // A null bean leaves the visibility and both lists as they were.
                                if (bean != null) {
                                    if (ListUtils.isNotEmpty(bean.getCmUrlList())) {
                                        // Entries coded "zgyy" survive only when the user is
                                        // logged in, JumpUtils.isTo4GPage() holds, and the stored
                                        // student is either absent or has an isZhangang value
                                        // other than "N". Every other combination removes them.
                                        if (LoginUtils.isLogin() && JumpUtils.isTo4GPage()) {
                                            StudentBean studentBean = AppPreferences.getStudentInfo(null);
                                            if (studentBean != null && "N".equals(studentBean.getIsZhangang())) {
                                                bean.getCmUrlList().removeIf(temp -> "zgyy".equals(temp.getCode()));
                                            }
                                        } else {
                                            bean.getCmUrlList().removeIf(temp -> "zgyy".equals(temp.getCode()));
                                        }
                                    }

                                    // The list is checked again because the filter can empty it;
                                    // for example, a single "zgyy" entry for a logged-out user
                                    // hides the layout.
                                    if (ListUtils.isNotEmpty(bean.getCmUrlList())) {
                                        StudyTaskLayout.this.setVisibility(VISIBLE);

                                        // Both adapters receive this fresh copy rather than the
                                        // bean's own list.
                                        List<NewUrlDetailBean> currentList = new ArrayList<>();
                                        currentList.addAll(bean.getCmUrlList());

                                        // More than four entries switch to the four-more strip;
                                        // for example, 5 entries show fourMoreRecycler, while 4 or
                                        // fewer show studyTaskRecycler.
                                        if (currentList.size() > 4) {
                                            fourMoreRecycler.setVisibility(VISIBLE);
                                            studyTaskRecycler.setVisibility(GONE);
                                        } else {
                                            fourMoreRecycler.setVisibility(GONE);
                                            studyTaskRecycler.setVisibility(VISIBLE);
                                        }

                                        // Both adapters are updated whichever recycler is visible,
                                        // which keeps their positions aligned for the click
                                        // handlers.
                                        if (studyTaskAdapter != null) {
                                            studyTaskAdapter.setList(currentList);
                                        }

                                        if (fourMoreAdapter != null) {
                                            fourMoreAdapter.setList(currentList);
                                        }
                                    } else {
                                        StudyTaskLayout.this.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception while parsing, filtering or binding is logged and
                                // hides the whole layout.
                                e.printStackTrace();
                                StudyTaskLayout.this.setVisibility(View.GONE);
                            }
                        } else {
                            StudyTaskLayout.this.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError() {
                        // onError hides the layout in the same way as an unsuccessful response.
                        StudyTaskLayout.this.setVisibility(View.GONE);
                    }
                });
    }
}
