/*
 * Supplies one pager page per courseware in the bean, showing its image, its name and the
 * description of its first material. instantiateItem inflates a page, points the view fields at
 * that page, fills them, and then adds it to the container. initView must therefore run before
 * initData for the same page, and the fields only refer to the page created most recently. The
 * inflated view itself is the page key, which is why isViewFromObject compares by identity and
 * destroyItem removes that view.
 */
package com.qx.student.activity.student;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.util.AppUtils;

import com.qx.student.R;
import com.qx.student.bean.CourseMaterialListBean;
import com.qx.student.utils.ImageLoaderUtils;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.UrlUtils;

class LogoViewPageAdapter extends PagerAdapter {
    private Context context;
    public CourseMaterialListBean mCourseBean;
    private ImageView ivLogo;
    private TextView tvTitle, tvDesc;

    public LogoViewPageAdapter(Context context, CourseMaterialListBean mCourseBean) {
        this.mCourseBean = mCourseBean;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The page count equals the coursewares list size, the same value the activity uses as
        // endNum.
        return mCourseBean.getCoursewares().size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.logo_view_page_item, container, false);
        initView(view);
        initData(context, position);
        container.addView(view);
        return view;
    }

    private void initView(View view) {
        ivLogo = view.findViewById(R.id.iv_logo_view_page_item);
        tvTitle = view.findViewById(R.id.tv_logo_view_page_item_title);
        tvDesc = view.findViewById(R.id.tv_logo_view_page_item_desc);
    }

    private void initData(Context context, int position) {
        // Relative file paths are resolved against the file host
        String img = AppUtils.isNotBlank(mCourseBean.getCoursewares().get(position).getCoursewareFilePath()) && (UrlUtils.isUrl(mCourseBean.getCoursewares().get(position).getCoursewareFilePath())) ? mCourseBean.getCoursewares().get(position).getCoursewareFilePath() : "http://www.files.example/" + mCourseBean.getCoursewares().get(position).getCoursewareFilePath();
        // The same empty-state drawable serves as both the placeholder and the error image.
        ImageLoaderUtils.display(context, ivLogo, img, R.drawable.bg_exam_empty, R.drawable.bg_exam_empty);
        // When the name is null, the title keeps the text from the layout.
        if (mCourseBean.getCoursewares() != null && mCourseBean.getCoursewares().get(position).getCoursewareName() != null)
            tvTitle.setText(mCourseBean.getCoursewares().get(position).getCoursewareName() + "");
        // Only the first material's description is shown; the field keeps its layout text when
        // there are no materials or the description is null.
        if (mCourseBean.getCoursewares() != null && ListUtils.isNotEmpty(mCourseBean.getCoursewares().get(position).getMaterials()) && mCourseBean.getCoursewares().get(position).getMaterials().get(0).getMaterialDesc() != null)
            tvDesc.setText(mCourseBean.getCoursewares().get(position).getMaterials().get(0).getMaterialDesc());
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the view returned by instantiateItem, so this detaches that page.
        container.removeView((View) object);
    }
}
