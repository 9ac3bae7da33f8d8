/*
 * Binds one booked training session per row: a shortened plan date, an hour range, the amount paid
 * shown as a deduction, the coach name joined with the payment method, and the coach's avatar. The
 * avatar is loaded through the Universal Image Loader singleton using display options built once
 * in the constructor and shared by every row.
 */
package com.qx.student.adapter;

import android.content.Context;

import com.rendatro.bean.OrderBean;
import com.rendatro.ui.component.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qx.student.R;
import com.qx.student.adapter.common.CommonAdapter;

import java.util.List;

import viewholder.ViewHolder;

import app.config.AppConfig;

import app.util.AppUtils;

/**
 * 项目详情列表
 */
public class SubjectDetailsAdapter extends CommonAdapter<OrderBean> {

    private Context context;
    public DisplayImageOptions mOptions;

    public SubjectDetailsAdapter(Context context, List<OrderBean> list, int layoutId) {
        super(context, list, layoutId);
        this.context = context;
        // The same default avatar is used while an image loads and when the URI is empty, and
        // loaded images are cached both in memory and on disk.
        mOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.coach_touxiang)//加载中
                .showImageForEmptyUri(R.drawable.coach_touxiang)//空uri
                .cacheInMemory(true)//缓存内存
                .cacheOnDisc(true).build();

    }


    @Override
    public void convert(ViewHolder viewHolder, OrderBean orderBean, int i) {

        // Drops the first five characters of the plan date. For a value in yyyy-MM-dd form, only
        // MM-dd is left. A null date, or one shorter than five characters, throws here.
        viewHolder.setText(R.id.item_subject_details_date,orderBean.getPlanDate().substring(5,orderBean.getPlanDate().length()));


        // A plan of exactly 30 minutes appends 点半 to both hours, so begin 9 and end 10 show
        // "9点半-10点半". Any other length shows whole hours, "9点-10点".
        if(orderBean.getPlanMinutes()==30){//半点
            viewHolder.setText(R.id.item_subject_details_time,String.format("%s点半-%s点半",orderBean.getBeginHour(),orderBean.getEndHour()));
        }else{//整点
            viewHolder.setText(R.id.item_subject_details_time,String.format("%s点-%s点",orderBean.getBeginHour(),orderBean.getEndHour()));
        }

        // The price is prefixed with a minus sign so it reads as money spent.
        viewHolder.setText(R.id.item_subject_details_fee,String.format("-%s",orderBean.getRealPayPrice()));

        // Only pay types 2, 4, 5 and 6 get a label. Any other type leaves this null, and null is
        // what gets passed to setText.
        String payType = null;
        if(orderBean.getPayAccoutType() == 2){//支付宝
            payType = String.format("%s-%s",orderBean.getCoachName(),context.getString(R.string.alipay));
        }else if(orderBean.getPayAccoutType() == 4){//培训券
            payType = String.format("%s-%s",orderBean.getCoachName(),context.getString(R.string.training_vouchers));
        }else if(orderBean.getPayAccoutType() == 5){//无付款
            payType = String.format("%s-%s",orderBean.getCoachName(),context.getString(R.string.non_payment));
        }else if(orderBean.getPayAccoutType() == 6){//微信
            payType = String.format("%s-%s",orderBean.getCoachName(),context.getString(R.string.wxpay));
        }

        viewHolder.setText(R.id.item_subject_details_coach,payType);

        //教练头像

        CircleImageView imageView = (CircleImageView) viewHolder.getView(R.id.item_subject_details_img);

        // The stored head URL is a path that is appended to AppConfig.imgBaseUrl. When it is
        // blank, a null URI is still passed to the loader, which shows the empty-URI placeholder
        // and replaces any avatar a recycled row was showing.
        if(AppUtils.isNotBlank(orderBean.getCoachHeadUrl())) {

            ImageLoader.getInstance().displayImage(
                    String.format("%s%s", AppConfig.imgBaseUrl, orderBean.getCoachHeadUrl()),
                    imageView, mOptions);

        } else {
            ImageLoader.getInstance().displayImage(null, imageView, mOptions);
        }

    }

}
