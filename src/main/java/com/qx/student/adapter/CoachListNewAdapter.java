/*
 * Binds coach rows with name, address, star text, order count, school label and avatar, then
 * varies the distance label and an owned-coach marker by type. Type 1 uses the bean's distance,
 * hides it above 10000, and shows the marker for owner type 1. Types 2 and 4 compute distance from
 * coordinates to MainActivity.myLatLng, type 3 shows "/km", and type 4 also hides the address.
 * Avatars load through Glide with the application context, and mUrls records each URL already
 * requested. The activity constructor leaves context and cityCode unset and classType at -1.
 */
package com.qx.student.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendatro.BootApp;
import com.rendatro.bean.CoachBean;
import com.rendatro.bean.StudentCouponBean;
import com.rendatro.ui.component.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.activity.student.MainActivity;
import com.qx.student.adapter.common.CommonAdapter;
import com.qx.student.utils.GlideApp;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import viewholder.ViewHolder;

import app.config.AppConfig;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.DebugLog;
import app.util.GeoUtil;

public class CoachListNewAdapter extends CommonAdapter<CoachBean> {

    private Context context;
    /**
     * Stays -1 when the activity constructor is used; callers read and change it through the
     * getter and setter.
     */
    private int classType = -1;
    private int type;
    private StudentCouponBean studentCouponBean;

    public CoachListNewAdapter(Context context, List<CoachBean> mData, int layoutId, int classType, int type, String mCityCode) {
        super(context, mData, layoutId);
        this.context = context;
        this.classType = classType;
        this.type = type;
        this.cityCode = mCityCode;
        studentCouponBean = AppPreferences.getCoupon(context);
        mUrls = new ArrayList<>();
    }

    /**
     * Holds every distinct avatar URL requested for the life of the adapter; contains() scans it
     * linearly, so the lookup cost grows with the number of coaches shown.
     */
    private List<String> mUrls;

    private String cityCode;
    public DisplayImageOptions mOptions;

    /**
     * A blank URL loads the head-portrait drawable directly with no network request. Any other URL
     * is prefixed with the configured base, and its fetched data is stored in the disk cache.
     * Using the application context ties requests to the app rather than to an activity's
     * lifecycle.
     */
    private void loadImg(String url,ImageView iv) {
        if(AppUtils.isBlank(url)){
            GlideApp.with(BootApp.getAppContext())
                    .load(R.drawable.coach_touxiang)
                    .into(iv);
        }else{
            if (!mUrls.contains(url)) {
                GlideApp.with(BootApp.getAppContext())
                        .load(String.format("%s%s", AppConfig.imgBaseUrl,url))
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .placeholder(R.drawable.coach_touxiang)
                        .into(iv);
                // Recording the URL after its first request sends later binds of the same coach to
                // the second branch.
                mUrls.add(url);
                DebugLog.debug("GlideApp","加入："+url);
            } else { //已经存在缓存中
                // A repeat URL is read from cache when present, otherwise it is requested again.
                GlideApp.with(BootApp.getAppContext())
                        .load(String.format("%s%s", AppConfig.imgBaseUrl,url))
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .onlyRetrieveFromCache(false)
                        .placeholder(R.drawable.coach_touxiang)
                        .into(iv);
                DebugLog.debug("GlideApp","已缓存："+url);
            }
        }
    }
    public int getClassType() {
        return classType;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    @Override
    public void convert(ViewHolder holder, final CoachBean t, final int position) {

        ImageView mSort = holder.getView(R.id.coach_mine);
        TextView mAtSchool = holder.getView(R.id.coach_at_shcool);
        CircleImageView mImg = holder.getView(R.id.coach_img);
        TextView mDistance = holder.getView(R.id.coach_distance);

        holder.setText(R.id.coach_name, t.getFullName());//姓名
        holder.setText(R.id.coach_address, AppUtils.nullToEmpty(t.getTrainAddress()));//地址
        // The format for zero or fewer stars has no placeholder, so only the suffix character
        // appears. A positive value is printed followed by that suffix.
        if(t.getGeneralStar() <= 0){
            holder.setText(R.id.coach_score_star, String.format("星",t.getGeneralStar()));//星级
        } else {
            holder.setText(R.id.coach_score_star, String.format("%s星",t.getGeneralStar()));//星级
        }
        // Zero or negative order counts show only the unit character, with no number.
        if(t.getOrders() <= 0){
            holder.setText(R.id.coach_transaction_num, String.format("%s单",""));
        }else {
            holder.setText(R.id.coach_transaction_num, String.format("%s单",t.getOrders()));
        }

        // INVISIBLE keeps the label's space in the layout, so rows with and without a school stay
        // aligned.
        if (t.getSchoolLabel() != null) {
            mAtSchool.setText(t.getSchoolLabel());
            mAtSchool.setVisibility(View.VISIBLE);
        } else {
            mAtSchool.setVisibility(View.INVISIBLE);
        }

        // 头像
        loadImg(t.getHeadUrl(),mImg);   //图片加载
        switch (this.type) {
            case 1:
                // The text is still set when hidden, so the row keeps a formatted value even above
                // the threshold.
                if(t.getDistance() > 10000){
                    mDistance.setVisibility(View.INVISIBLE);
                } else {
                    mDistance.setVisibility(View.VISIBLE);
                }
                mDistance.setText(AppUtils.formatSeconds(t.getDistance())+"km");
                if (t.getOwnerType() == 1) {
                    mSort.setVisibility(View.VISIBLE);
                } else {
                    mSort.setVisibility(View.GONE);
                }
                break;
            case 2:
                // A longitude or dimension of 0.0 counts as no location and shows "/km" in place of a number.
                if (t.getLongitude() == 0.0 || t.getDimension() == 0.0) {
                    mDistance.setText("/km");
                } else {
                    // As in type 4 below, the user's location must be available whenever the coach
                    // has both coordinates.
                    mDistance.setText(AppUtils.formatSeconds(GeoUtil.getDistance(t.getLongitude(), t.getDimension(),
                            MainActivity.myLatLng.getLongitude(), MainActivity.myLatLng.getLatitude())) + "km");
                }
                mSort.setVisibility(View.GONE);
                break;
            // Type 3 never computes a distance and never shows the marker.
            case 3:
                mDistance.setText("/km");
                mSort.setVisibility(View.GONE);
                break;
            case 4: //不显示地址
                // The address is set to GONE and no branch makes it visible again, so this relies
                // on the adapter keeping a single type.
                holder.getView(R.id.coach_address).setVisibility(View.GONE);
                if (t.getLongitude() == 0.0 || t.getDimension() == 0.0) {
                    mDistance.setText("/km");
                } else {
                    mDistance.setText(AppUtils.formatSeconds(GeoUtil.getDistance(t.getLongitude(), t.getDimension(),
                            MainActivity.myLatLng.getLongitude(), MainActivity.myLatLng.getLatitude())) + "km");
                }
                mSort.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    /**
     * This constructor is for activity callers; it skips class type and city code and reads the
     * coupon from the activity.
     */
    public CoachListNewAdapter(BaseActivity activity, List<CoachBean> mData, int layoutId, int type){
        super(activity, mData, layoutId);
        this.activity = activity;
        this.type = type;
        studentCouponBean = AppPreferences.getCoupon(activity);
        mUrls = new ArrayList<>();
    }

    private BaseActivity activity;
}
