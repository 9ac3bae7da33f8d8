/*
 * Binds each CoachBean to a list row showing name, training address, star rating, order count and
 * avatar, then fills a distance label, a section header and a booking button according to the type
 * given at construction. Type 1 shows the bean's own distance and places "my coach" or "near
 * coach" headers based on the owner type of the first item. Type 2 computes distance from the
 * coach's coordinates to MainActivity.myLatLng and puts a search-result header on the first row.
 * Both types make the button open AppointmentActivity: type 1 passes the whole coach and the
 * constructor's pos, and type 2 passes the coach id and the class type of the coupon read at
 * construction.
 */
package com.qx.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendatro.bean.CoachBean;
import com.rendatro.bean.StudentCouponBean;
import com.rendatro.ui.component.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qx.student.R;
import com.qx.student.activity.student.AppointmentActivity;
import com.qx.student.activity.student.MainActivity;
import com.qx.student.adapter.common.CommonAdapter;

import java.util.List;

import app.config.AppConfig;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.GeoUtil;
import app.util.AndroidUtil;
import viewholder.ViewHolder;

public class CoachListFragmentAdapter extends CommonAdapter<CoachBean> {

    private Context context;
    /**
     * Sent as the "position" extra when a type 1 row opens the appointment screen; it is fixed for
     * the adapter and is not the row index.
     */
    private int pos;
    /**
     * Chooses the branch in convert: 1 and 2 are handled, and any other value leaves the distance,
     * header and button listener as the recycled row had them.
     */
    private int type;
    private StudentCouponBean studentCouponBean;

    public CoachListFragmentAdapter(Context context, List<CoachBean> mData, int layoutId, int pos, int type, String mCityCode) {
        super(context, mData, layoutId);
        this.context = context;
        this.pos = pos;
        this.type = type;
        this.cityCode = mCityCode;
        // Read once here, so a coupon saved later is not seen until a new adapter is built; when
        // it is null, type 2 sends a position of 0.
        studentCouponBean = AppPreferences.getCoupon(context);
        // The head-portrait drawable is shown while an avatar downloads and when its URI is empty,
        // and downloads are kept in both the memory and the disc cache.
        mOptions =  new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.coach_touxiang)          //设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.coach_touxiang)  //设置图片Uri为空的时候显示的图片
                .cacheInMemory(true)                        //设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)                          //设置下载的图片是否缓存在SD卡中
                .build();
    }

    private String cityCode;
    public DisplayImageOptions mOptions;

    @Override
    public void convert(ViewHolder holder, final CoachBean t, final int position) {
        ImageView mScoreStar = holder.getView(R.id.coach_score_star);
        TextView mAtSchool = holder.getView(R.id.coach_at_shcool);
        TextView mBtn = holder.getView(R.id.coach_btn);
        TextView mSort = holder.getView(R.id.coach_sort_title);
        CircleImageView mImg = holder.getView(R.id.coach_img);
        TextView mDistance = holder.getView(R.id.coach_distance);
        holder.setText(R.id.coach_name, t.getFullName());
        holder.setText(R.id.coach_address, t.getTrainAddress());
        AndroidUtil.showStarRating(mScoreStar,null, t.getGeneralStar());
        holder.setText(R.id.coach_transaction_num, String.valueOf(t.getOrders()));

        if(t.getSchoolLabel() != null){
            mAtSchool.setText(String.format("%s%s", "@", t.getSchoolLabel()));
            mAtSchool.setVisibility(View.INVISIBLE);
        }else{
            mAtSchool.setVisibility(View.INVISIBLE);
        }
        mBtn.setText(context.getString(R.string.class_sign));

        // The avatar URL is the configured base prefix followed by the relative head path; a blank
        // path skips the request.
        if (AppUtils.isNotBlank(t.getHeadUrl())) {//头像
            ImageLoader.getInstance().displayImage(AppConfig.imgBaseUrl + t.getHeadUrl(), mImg, mOptions);
        }
        switch (this.type) {
            case 1:
                // The bean's distance value is passed through formatSeconds, and "km" is appended
                // to the result.
                mDistance.setText(AppUtils.formatSeconds(t.getDistance())+"km");
                // The headers mark where an owned coach ends and nearby coaches begin. For
                // example, if item 0 has owner type 1, row 0 reads "my coach" and row 1 reads
                // "near coach". Otherwise row 0 reads "near coach" and no other row has a header.
                if(position == 0){
                    if(t.getOwnerType() == 1){
                        mSort.setVisibility(View.VISIBLE);
                        mSort.setText(context.getString(R.string.my_coach));
                    }else{
                        mSort.setVisibility(View.VISIBLE);
                        mSort.setText(context.getString(R.string.near_coach));
                    }
                }else if(position == 1){
                    // Reading item 0 is valid here because a row at position 1 means the list has
                    // at least two items.
                    if(mData.get(0).getOwnerType() == 1){
                        mSort.setVisibility(View.VISIBLE);
                        mSort.setText(context.getString(R.string.near_coach));
                    }else{
                        mSort.setVisibility(View.GONE);
                    }
                }else{
                    mSort.setVisibility(View.GONE);
                }
                // An empty listener still makes the header clickable, so a tap on it is consumed
                // by the header instead of reaching the row.
                mSort.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                // The listener is set again on every bind so that a recycled row opens the
                // appointment for the coach it now shows, captured as t.
                mBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(context, AppointmentActivity.class);
                        Bundle extras = new Bundle();
                        extras.putSerializable("coachBean", t);
                        it.putExtra("position", pos);
                        it.putExtras(extras);
                        context.startActivity(it); // 跳转页面
                    }
                });

                break;
            case 2:
                // A longitude or dimension of 0.0 counts as no location, and the distance is hidden.
                if(t.getLongitude() == 0.0 || t.getDimension() == 0.0){
                    mDistance.setVisibility(View.INVISIBLE);
                }else{
                    mDistance.setVisibility(View.VISIBLE);
                    // The distance runs from the coach's longitude and dimension to the user's
                    // location, so MainActivity.myLatLng must be set before a type 2 row with
                    // coordinates is bound.
                    mDistance.setText(AppUtils.formatSeconds(GeoUtil.getDistance(t.getLongitude(), t.getDimension(),
                            MainActivity.myLatLng.getLongitude(),MainActivity.myLatLng.getLatitude())) + "km");
                }

                if(position == 0){
                    mSort.setVisibility(View.VISIBLE);
                    mSort.setText(context.getString(R.string.search_result));
                }else{
                    mSort.setVisibility(View.GONE);
                }
                mSort.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                mBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(context, AppointmentActivity.class);
                        Bundle extras = new Bundle();
                        // The coach id is sent as a String under "cId", unlike type 1, which sends
                        // the whole bean.
                        it.putExtra("cId", String.valueOf(t.getCid()));
                        if(studentCouponBean != null){
                            it.putExtra("position", studentCouponBean.getClassType());
                        }else{
                            it.putExtra("position", 0);
                        }
                        it.putExtras(extras);
                        context.startActivity(it); // 跳转页面
                    }
                });
                break;
            default:
                break;
        }
    }

}
