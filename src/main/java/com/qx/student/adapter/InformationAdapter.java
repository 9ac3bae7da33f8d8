/*
 * Binds each ExamVideoProductBean into a list row holding a rounded cover image, a title and a
 * description; BaseQuickAdapter calls convert once for each row it binds, passing that row's bean.
 * The cover address is used as it is when it is a non-empty URL, and otherwise is appended to a
 * fixed host prefix before ImageLoaderUtils loads it.
 */
package com.qx.student.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.student.R;
import com.qx.student.bean.ExamVideoProductBean;
import com.qx.student.utils.ImageLoaderUtils;
import com.qx.student.utils.UrlUtils;
import com.qx.student.widget.RoundedImageView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;

public class InformationAdapter extends BaseQuickAdapter<ExamVideoProductBean, BaseViewHolder> {
    public Context context;

    public List<String> stringList;

    public InformationAdapter(Context context, int layoutResId, @Nullable List<ExamVideoProductBean> data) {
        super(layoutResId, data);
        this.context = context;
        this.stringList = new ArrayList<>();
    }


    @Override
    public void convert(@NotNull BaseViewHolder holder, ExamVideoProductBean itemBean) {
        //封面
        RoundedImageView iconIv = holder.getView(R.id.information_img);
        String url2;
        // Both checks must pass for the value to be used directly; a null or empty value falls to
        // the prefix branch, where Java string concatenation turns null into the text null.
        if (AppUtils.isNotEmpty(itemBean.getImgUrl()) && UrlUtils.isUrl(itemBean.getImgUrl())) {
            url2 = itemBean.getImgUrl();
        } else {
            url2 = "http://www.student-app.example/" + itemBean.getImgUrl();
        }
        ImageLoaderUtils.display(getContext(), iconIv, url2, R.drawable.bg_exam_empty, R.drawable.bg_exam_empty);

        holder.setText(R.id.information_name, itemBean.getTitle());

        // A null description leaves the field empty.
        if(itemBean.getDesc()!=null) {
            holder.setText(R.id.information_address, itemBean.getDesc());
        } else {
            holder.setText(R.id.information_address, "");
        }

    }
}
