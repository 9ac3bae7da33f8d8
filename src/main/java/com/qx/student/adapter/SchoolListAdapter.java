/*
 * Binds school rows in one of two modes, chosen by the type passed to the constructor. Mode 1
 * shows distance, grouping headers and a button whose target depends on the city code; mode 2
 * shows search results with one header and a consultation button. Every bind sets name, address,
 * star rating and a cover image loaded from AppConfig.imgBaseUrl plus the school's image path.
 */
package com.qx.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendatro.bean.SchoolBean;
import com.rendatro.ui.component.TopCircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qx.student.R;
import com.qx.student.activity.passport.LoginActivity;
import com.qx.student.activity.student.SchoolDetailsNewActivity;
import com.qx.student.activity.student.WebActivity;
import com.qx.student.adapter.common.CommonAdapter;

import java.util.List;

import viewholder.ViewHolder;

import app.config.AppConfig;

import app.util.AndroidUtil;
import app.util.AppUtils;

public class SchoolListAdapter extends CommonAdapter<SchoolBean> {

    private Context context;
    private int type;
    public DisplayImageOptions mOptions;

    public SchoolListAdapter(Context context, List<SchoolBean> datas, int layoutId, int type) {
        super(context, datas, layoutId);
        this.context = context;
        this.type = type;
        // The loading stub and the empty-URI image are both the default school picture, and loaded
        // images are cached in memory and on disk for later binds.
        mOptions = new DisplayImageOptions.Builder().showStubImage(
                R.drawable.school_touxiang).showImageForEmptyUri(R.drawable.school_touxiang)
                .cacheInMemory(true).cacheOnDisc(true).build();//构建完成
    }

    @Override
    public void convert(ViewHolder helper, final SchoolBean school, final int position) {
        /***
         * 属性和控件的绑定
         * */
        TextView address = (TextView) helper.getView(R.id.school_address);
        final TextView btn = (TextView) helper.getView(R.id.school_btn);
        ImageView scoreStar = (ImageView) helper.getView(R.id.school_score_star);
        TextView sortTitle = (TextView) helper.getView(R.id.school_sort_title);
        TopCircleImageView schoolImg = (TopCircleImageView) helper.getView(R.id.school_img);
        TextView distance = (TextView) helper.getView(R.id.school_distance);

        //设置驾校名称
        helper.setText(R.id.school_name, school.getLabel());

        //设置驾校地址
        address.setText(school.getAddress());
        // A TextView runs a marquee only while selected, so this lets a long address scroll if the
        // layout uses marquee ellipsizing.
        address.setSelected(true);

        //设置驾校评分
        AndroidUtil.showStarRating(scoreStar, null, school.getGeneralStar());

        sortTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        // Base URL and image path are joined with no separator, so the path must supply any slash
        // between them.
        ImageLoader.getInstance().displayImage(String.format("%s%s", AppConfig.imgBaseUrl, school.getSchoolImgUrl()), schoolImg, mOptions);
        switch (type) {
            case 1://显示距离
            	distance.setText(AppUtils.formatSeconds(school.getDistance())+"km");
            	//收索按钮文字根据驾校或者教练显示
    			if("111111".equals(school.getCityCode())){
    				 btn.setText(context.getString(R.string.coach_list));
    			}else {
    				 btn.setText(context.getString(R.string.registration_advisory));
    			}
                
    	        // Row 0 shows my_school when its ownerType is 1 and near_school otherwise. Row 1
    	        // shows near_coach only when row 0 had ownerType 1. Example: ownerType values [1,
    	        // 0, 0] put headers on rows 0 and 1, while [0, 0] puts one only on row 0.
    	        if(position == 0){//分类头部
        			if(school.getOwnerType() == 1){
                		 sortTitle.setVisibility(View.VISIBLE);
                         sortTitle.setText(context.getString(R.string.my_school)); 
        			}else{
        				 sortTitle.setVisibility(View.VISIBLE);
                         sortTitle.setText(context.getString(R.string.near_school));   
        			}
        		 }else if(position ==1){//分类头部
        			if( mData.get(0).getOwnerType() == 1){
                		 sortTitle.setVisibility(View.VISIBLE);
                         sortTitle.setText(context.getString(R.string.near_coach));  
                    }else{
                    	sortTitle.setVisibility(View.GONE);
                    }
        		 }else{
        			 sortTitle.setVisibility(View.GONE);
        		 }
        		 
         		 // Captures the bound school. City code "111111" opens the web page with extra
         		 // type 6 when AppConfig.cityName is set and the login screen otherwise; any other
         		 // code opens the school's details with its id as a string.
         		 btn.setOnClickListener(new View.OnClickListener() {
         			 @Override
 					 public void onClick(View v) {
 						if(school.getCityCode()!=null && school.getCityCode().equals("111111")){
 							if(AppConfig.cityName != null){//登录跳转
 								Intent intent = new Intent(context, WebActivity.class);
         					    intent.putExtra("type",6);
         					    context.startActivity(intent);
 							}else{
 								Intent intent = new Intent(context, LoginActivity.class);
         					    context.startActivity(intent);
 							}
 						}else{//跳转驾校详情
 							SchoolDetailsNewActivity.actionActivity(context,school.getId()+"",true);
 						}
					}
     			 });
                    
                break;
            case 2:
                // INVISIBLE keeps the distance field's space in the row, unlike GONE.
                distance.setVisibility(View.INVISIBLE);
                btn.setText(context.getString(R.string.registration_advisory));
                // Only the first row carries the search_result header.
                if (position == 0) {
                    sortTitle.setVisibility(View.VISIBLE);
                    sortTitle.setText(context.getString(R.string.search_result));
                } else {
                    sortTitle.setVisibility(View.GONE);
                }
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
