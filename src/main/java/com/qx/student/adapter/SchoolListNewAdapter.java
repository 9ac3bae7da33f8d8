/*
 * Binds school rows in two modes set by the constructor's type and loads each cover with Glide
 * through loadImg. Type 1 labels the button from the school's city code and sends its click to the
 * web page, login or school details; type 2 always offers consultation and opens the details. Both
 * modes hide the distance, and mUrls remembers which image paths were already requested.
 */
package com.qx.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendatro.bean.SchoolBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.qx.student.R;
import com.qx.student.activity.passport.LoginActivity;
import com.qx.student.activity.student.SchoolDetailsNewActivity;
import com.qx.student.activity.student.WebActivity;
import com.qx.student.adapter.common.CommonAdapter;
import com.qx.student.utils.GlideApp;
import com.qx.student.widget.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import viewholder.ViewHolder;

import app.config.AppConfig;

import app.util.DebugLog;
import app.util.AppUtils;

public class SchoolListNewAdapter extends CommonAdapter<SchoolBean> {

    private Context context;
    private int type;

    public DisplayImageOptions mOptions;
    //存放已加载图片的url
    private List<String> mUrls;

    public SchoolListNewAdapter(Context context, List<SchoolBean> datas, int layoutId, int type) {
        super(context, datas, layoutId);
        this.context = context;
        this.type = type;
        // Starts empty for each adapter and only grows, one entry per distinct image path, so the
        // contains scan lengthens as more schools are bound.
        mUrls = new ArrayList<>();
    }

    /**
     * A blank path shows the default image. The first request for a path fetches it normally and
     * records the path. Later binds use Glide's cache when the image is there and fetch it again
     * when it is not.
     */
    private void loadImg(String url, ImageView imageView) {
        String str;
        // Blank paths never touch mUrls or the network.
        if (AppUtils.isBlank(url)) {
            GlideApp.with(context).load(R.drawable.school_touxiang).into(imageView);
        } else {
            // The request uses the full URL, but mUrls records the raw path.
            str = String.format("%s%s", AppConfig.imgBaseUrl, url);
            if (!mUrls.contains(url)) {
                // DiskCacheStrategy.DATA stores the downloaded source data on disk for later
                // decoding; the placeholder shows while loading.
                GlideApp.with(context).load(str).diskCacheStrategy(DiskCacheStrategy.DATA)
                        .placeholder(R.drawable.school_touxiang).into(imageView);
                mUrls.add(url);
                DebugLog.debug("GlideApp", "加入：" + url);
            } else {
                GlideApp.with(context).load(str).diskCacheStrategy(DiskCacheStrategy.DATA)
                        .onlyRetrieveFromCache(false).placeholder(R.drawable.school_touxiang).into(imageView);
                DebugLog.debug("GlideApp", "已缓存：" + url);
            }
        }
    }

    @Override
    public void convert(ViewHolder helper, final SchoolBean school, final int position) {
        /***
         * 属性和控件的绑定
         * */
        TextView address = (TextView) helper.getView(R.id.school_address);
        final TextView btn = (TextView) helper.getView(R.id.school_btn);
        RoundedImageView schoolImg = (RoundedImageView) helper.getView(R.id.school_img);
        TextView distance = (TextView) helper.getView(R.id.school_distance);

        //设置驾校名称
        helper.setText(R.id.school_name, school.getLabel());

        //设置驾校地址
        address.setText(school.getAddress());
        address.setSelected(true);


        loadImg(school.getSchoolImgUrl(), schoolImg);
        switch (type) {
            case 1:
                // INVISIBLE keeps the field's space, as in type 2.
                distance.setVisibility(View.INVISIBLE);
                //搜索按钮文字根据驾校或者教练显示
                if ("111111".equals(school.getCityCode())) {
                    btn.setText(context.getString(R.string.coach_list));
                } else {
                    btn.setText(context.getString(R.string.registration_advisory));
                }

                // Captures the bound school. City code "111111" opens WebActivity with extra type
                // 6 when AppConfig.cityName is set and LoginActivity otherwise; any other code
                // opens the details with the id as a string.
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (school.getCityCode() != null && school.getCityCode().equals("111111")) {
                            if (AppConfig.cityName != null) {//登录跳转
                                Intent intent = new Intent(context, WebActivity.class);
                                intent.putExtra("type", 6);
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                            }
                        } else {//跳转驾校详情
                            SchoolDetailsNewActivity.actionActivity(context, school.getId() + "", true);
                        }
                    }
                });

                break;
            case 2:
                distance.setVisibility(View.INVISIBLE);
                // Type 2 always uses the registration label and opens the details on click.
                btn.setText(context.getString(R.string.registration_advisory));
                /** 去咨询 */
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SchoolDetailsNewActivity.actionActivity(context, school.getId() + "", true);
                    }
                });
                break;

        }
    }

}
