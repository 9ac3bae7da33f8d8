/*
 * Binds coach rows in one of two modes chosen by type. Mode 1 shows the training address and a
 * button that opens the appointment screen with the coach id and the cached coupon's class type.
 * Mode 2 shows the distance from the user's location and a button that, after a confirmation
 * dialog, asks the server to bind the coach and hands the result back to the host activity, which
 * then finishes. The coupon is read once in the constructor, and avatars load through Universal
 * Image Loader with a placeholder image.
 */
package com.qx.student.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendatro.bean.BindCoachBean;
import com.rendatro.bean.CoachBean;
import com.rendatro.bean.StudentCouponBean;
import com.rendatro.ui.component.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.activity.student.AppointmentActivity;
import com.qx.student.activity.student.MainActivity;
import com.qx.student.adapter.common.CommonAdapter;
import com.qx.student.bean.NetBaseBean;

import java.util.List;

import viewholder.ViewHolder;

import app.config.AppConfig;

import app.api.StudentInfoBiz;
import app.net.ApiRequests;
import app.dialog.MessageDialog;
import app.util.AndroidUtil;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.GeoUtil;

import org.json.JSONException;

/**
 * 教练大厅列表
 *
 */
public class CoachListAdapter extends CommonAdapter<CoachBean> {

    /**
     * Kept as BaseActivity because the bind flow uses its progress dialog, toasts, setResult,
     * finish and loginOut.
     */
    private BaseActivity context;
    /**
     * 1 or 2; any other value leaves the mode-specific views as they are.
     */
    private int type;

    /**
     * Read once in the constructor, so coupon changes made later are not seen by this adapter.
     */
    private StudentCouponBean studentCouponBean;

    /**
     * Shows the coach placeholder while loading and for an empty URI, and caches images in memory
     * and on disc.
     */
    public DisplayImageOptions mOptions;

    /**
     * @param context
     * @param listData
     * @param layoutId
     * @param type     1、代表我的驾校下列表，2、代表搜索教练列表
     */
    public CoachListAdapter(BaseActivity context, List<CoachBean> listData, int layoutId, int type) {
        super(context, listData, layoutId);
        this.context = context;
        this.type = type;
        this.studentCouponBean = AppPreferences.getCoupon(context);

        // initData
        mOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.coach_touxiang).showImageForEmptyUri(R.drawable.coach_touxiang).cacheInMemory(true).cacheOnDisc(true).build();
    }

    @Override
    public void convert(ViewHolder viewHolder, CoachBean data, int itemPosition) {
        TextView coachAddressTxtV = (TextView) viewHolder.getView(R.id.coach_address);
        TextView coachDistanceTxtV = (TextView) viewHolder.getView(R.id.coach_distance);
        ImageView starImage = (ImageView) viewHolder.getView(R.id.coach_score_star);
        TextView atShcoolTxtV = (TextView) viewHolder.getView(R.id.coach_at_shcool);
        TextView coachBtnTxtV = (TextView) viewHolder.getView(R.id.coach_btn);
        TextView coachSortTitleTxtV = (TextView) viewHolder.getView(R.id.coach_sort_title);
        CircleImageView coachImgView = (CircleImageView) viewHolder.getView(R.id.coach_img);

        // 设置数据
        viewHolder.setText(R.id.coach_name, data.getFullName());

        // 设置数据
        AndroidUtil.showStarRating(starImage, null, data.getGeneralStar());
        viewHolder.setText(R.id.coach_transaction_num, String.valueOf(data.getOrders()));

        // The school label stays invisible in both branches; its text is filled only when a label
        // exists.
        if (data.getSchoolLabel() != null) {
            atShcoolTxtV.setText(String.format("%s%s", "@", data.getSchoolLabel()));
            atShcoolTxtV.setVisibility(View.INVISIBLE);
        } else {
            atShcoolTxtV.setVisibility(View.INVISIBLE);
        }

        // A non-blank head URL is treated as relative and joined to AppConfig.imgBaseUrl.
        if (AppUtils.isNotBlank(data.getHeadUrl())) {
            ImageLoader.getInstance().displayImage(String.format("%s%s", AppConfig.imgBaseUrl, data.getHeadUrl()), coachImgView, mOptions);
        }

        switch (type) {
            case 1:
                coachAddressTxtV.setText(data.getTrainAddress());
                coachDistanceTxtV.setVisibility(View.INVISIBLE);
                // The distance text is filled even though the view was just hidden in this mode.
                coachDistanceTxtV.setText(AppUtils.formatSeconds(data.getDistance()) + "km");
                coachBtnTxtV.setText(context.getString(R.string.class_sign));
                coachBtnTxtV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 跳转到预约页面
                        Intent intent = new Intent(context, AppointmentActivity.class);
                        Bundle bundle = new Bundle();
                        // 教练编号
                        intent.putExtra("cId", String.valueOf(data.getCid()));
                        if (studentCouponBean != null) {
                            intent.putExtra("classType", studentCouponBean.getClassType());
                        } else {
                            intent.putExtra("classType", -1);
                        }
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                coachSortTitleTxtV.setVisibility(View.GONE);
                break;
            case 2:
                coachAddressTxtV.setVisibility(View.GONE);
                // Distance is computed only when both coordinates are non-zero; getDimension() is
                // passed where the latitude goes, and the user's position comes from
                // MainActivity.myLatLng.
                if (data.getLongitude() != 0.0 && data.getDimension() != 0.0) {
                    double distance = GeoUtil.getDistance(data.getLongitude(), data.getDimension(), MainActivity.myLatLng.getLongitude(), MainActivity.myLatLng.getLatitude());
                    coachDistanceTxtV.setText(AppUtils.formatSeconds(distance) + "km");
                    coachDistanceTxtV.setVisibility(View.VISIBLE);
                } else {
                    coachDistanceTxtV.setVisibility(View.INVISIBLE);
                }

                coachBtnTxtV.setText(context.getString(R.string.determine_choice));

                coachBtnTxtV.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Binding needs confirmation first; the request is sent only from
                        // onSureClick.
                        MessageDialog msgDialog = new MessageDialog(context, context.getString(R.string.bind_coach), context.getString(R.string.is_bind_coach), false, context.getString(R.string.cancel), context.getString(R.string.sure), true);

                        msgDialog.setListener(new MessageDialog.ActionListener() {

                            @Override
                            public void onSureClick(View v) {
                                // Sends the coach id with status "1"; both callbacks dismiss the
                                // progress dialog opened below.
                                StudentInfoBiz.updateOrderStatus(String.valueOf(data.getCid()), null, "1", new ApiRequests.ResultCallback<NetBaseBean>() {

                                    @Override
                                    public void callback(NetBaseBean result) {
                                        context.reqDialogDismiss();
                                        if (result.isSuccess()) {

                                            try {
                                                // On success the bound coach is returned with result
                                                // code 1 and the host activity finishes; a
                                                // JSONException is only printed, and the activity
                                                // stays open.
                                                BindCoachBean bindCoachBean = result.getObjectData(BindCoachBean.class);
                                                context.showToast(result.getMsg());
                                                Intent dataIntent = new Intent();
                                                dataIntent.putExtra("bindCoachBean", bindCoachBean);
                                                context.setResult(1, dataIntent);
                                                context.finish();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        } else {

                                            // Code -3 is handled as a login failure and goes
                                            // through loginOut; other failures just show the
                                            // server message.
                                            if (result.getCode() == -3) {
                                                context.loginOut(result.getMsg());
                                            } else {
                                                context.showToast(result.getMsg());
                                            }

                                        }
                                    }

                                    @Override
                                    public void onError() {
                                        context.reqDialogDismiss();
                                        context.showToast(context.getString(R.string.net_error));
                                    }
                                });
                                // The progress dialog opens right after the request is sent and
                                // cannot be cancelled, so it stays up until a callback dismisses
                                // it.
                                context.reqDialogShow();
                                context.reqDialog.setProgressText(context.getString(R.string.is_being_binded));
                                context.reqDialog.setCancelable(false);
                            }

                            @Override
                            public void onCancelClick(View v) {

                            }
                        });
                        // dialog显示
                        msgDialog.show();
                    }
                });

                // Only the first row carries the search result heading; other rows hide it,
                // because recycled rows would otherwise keep it visible.
                if (itemPosition == 0) {
                    coachSortTitleTxtV.setVisibility(View.VISIBLE);
                    coachSortTitleTxtV.setText(context.getString(R.string.search_result));
                } else {
                    coachSortTitleTxtV.setVisibility(View.GONE);
                }
                break;
        }
    }
}
