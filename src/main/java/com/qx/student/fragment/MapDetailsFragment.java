/*
 * Shows a detail card for one map marker, either a driving school or a coach, chosen by the
 * classType argument: -2 inflates the school layout, any other value the coach layout. Each branch
 * binds its layout's views into shared fields, then fills them from the serialized "listData"
 * argument, which must be that branch's bean type. Both layouts send clicks to onClick, which
 * tells the two modes apart by view id and opens details, booking, dialing or login screens.
 */
package com.qx.student.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendatro.bean.CoachBean;
import com.rendatro.bean.SchoolBean;
import com.rendatro.ui.component.CircleImageView;
import com.rendatro.ui.component.TopCircleImageView;
import com.qx.student.R;
import com.qx.student.activity.passport.LoginActivity;
import com.qx.student.activity.student.AppointmentActivity;
import com.qx.student.activity.student.CoachDetailsNewActivity;
import com.qx.student.activity.student.SchoolDetailsNewActivity;
import com.qx.student.activity.student.WebActivity;

import app.config.AppConfig;

import app.util.AndroidUtil;
import app.util.BitmapUtils2;
import app.util.AppPreferences;
import app.util.AppUtils;

/**
 * 描述：地图驾校/教练详细Fragment
 */
public class MapDetailsFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Only the bean matching classType is set; onClick reads the one that belongs to the clicked
     * button's layout.
     */
    private CoachBean coachBean;
    private SchoolBean schoolBean;

    //驾校详细
    private ImageView schoolStar;
    private TextView address;
    private TextView schoolLabel;
    private TextView distance;
    private TextView leftBtn;
    private TextView rightBtn;
    private TopCircleImageView schoolImg;
    //教练详细
    private TextView coachName;
    private ImageView coachPhone;
    private ImageView coachMessage;
    private CircleImageView coachImg;
    private TextView coachOrders;
    /**
     * Placeholder for a failed image load, set during view binding so it is ready before the data
     * step loads the image.
     */
    private int failImage;

    private void common(int failImage) {
        this.failImage = failImage;
    }


    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // Needs an arguments bundle holding classType; calling getInt on a missing bundle throws a
        // NullPointerException.
        if(getArguments().getInt("classType") == -2) {
            view = inflater.inflate(R.layout.item_map_details_school, null);
            initSchool(view);
        }
        else {
            view = inflater.inflate(R.layout.item_map_details_coach, null);
            initCoach(view);
        }
        return view;
    }

    private void initSchool(View view) {
        // Views are bound first because the data step writes to them and uses the failImage set
        // there.
        initSchoolView(view);
        initSchoolData();
    }

    private void initSchoolData() {
        schoolBean = (SchoolBean) getArguments().getSerializable("listData");
        AndroidUtil.showStarRating(schoolStar, null, schoolBean.getGeneralStar());
        address.setText(schoolBean.getAddress());
        schoolLabel.setText(schoolBean.getLabel());
        // The school card shows only the formatted value with km, while the coach card also adds a
        // leading label.
        distance.setText(AppUtils.formatSeconds(schoolBean.getDistance()) + "km");
        BitmapUtils2.displayImageIfChanged(schoolBean.getSchoolImgUrl(), schoolImg, failImage, false);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }

    private void initSchoolView(View view) {
        schoolStar = view.findViewById(R.id.map_detail_school_star);
        address = view.findViewById(R.id.map_detail_school_address);
        schoolLabel = view.findViewById(R.id.map_detail_school_name);
        distance = view.findViewById(R.id.map_detail_school_distance);
        leftBtn = view.findViewById(R.id.map_detail_school_left);
        rightBtn = view.findViewById(R.id.map_detail_school_right);
        schoolImg = view.findViewById(R.id.map_detail_school_img);
        common(R.drawable.school_touxiang);
    }

    private void initCoach(View view) {
        initCoachView(view);
        initCoachData();
    }

    private void initCoachData() {
        coachBean = (CoachBean) getArguments().getSerializable("listData");
        coachName.setText(coachBean.getFullName());
        // schoolStar here is the coach layout's star view, bound in initCoachView.
        AndroidUtil.showStarRating(schoolStar, null, coachBean.getGeneralStar());
        address.setText(coachBean.getTrainAddress());
        schoolLabel.setText(coachBean.getSchoolLabel());
        distance.setText(String.format("%s%s%s", getString(R.string.distance_you_colon), AppUtils.formatSeconds(coachBean.getDistance()), "km"));
        coachOrders.setText(String.format("%s%s",getString(R.string.total_order_colon),String.valueOf(coachBean.getOrders())));
        BitmapUtils2.displayImageIfChanged(coachBean.getHeadUrl(), coachImg, failImage, false);
        // This runs only on the coach path, where classType is not -2, so every coach card gets
        // these labels.
        if(getArguments().getInt("classType") != -2) {
            leftBtn.setText(getString(R.string.coach_details));
            rightBtn.setText(getString(R.string.class_sign));
        }
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        coachPhone.setOnClickListener(this);
        coachMessage.setOnClickListener(this);
    }

    private void initCoachView(View view) {
        schoolStar = view.findViewById(R.id.map_detail_coach_star);
        coachName = view.findViewById(R.id.map_detail_coach_name);
        address = view.findViewById(R.id.map_detail_coach_address);
        schoolLabel = view.findViewById(R.id.map_detail_coach_school);
        distance = view.findViewById(R.id.map_detail_coach_distance);
        leftBtn = view.findViewById(R.id.map_detail_coach_left);
        rightBtn = view.findViewById(R.id.map_detail_coach_right);
        coachPhone = view.findViewById(R.id.map_detail_coach_phone);
        coachMessage = view.findViewById(R.id.map_detail_coach_message);
        coachImg = view.findViewById(R.id.map_detail_coach_headimg);
        coachOrders = view.findViewById(R.id.map_detail_coach_orders);
        common(R.drawable.coach_touxiang);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.map_detail_coach_left:
                // Passes classType and the coach id as a string, with null as the last argument.
                CoachDetailsNewActivity.actionActivity(getActivity(), getArguments().getInt("classType"),
                        String.valueOf(coachBean.getCid()), null);
                break;
            case R.id.map_detail_coach_right:
                // The booking screen gets the whole coach bean in a bundle plus classType as its
                // own extra.
                Intent intent = new Intent(getActivity(), AppointmentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("coachBean", coachBean);
                intent.putExtras(bundle);
                intent.putExtra("classType", getArguments().getInt("classType"));
                startActivity(intent);
                break;
            case R.id.map_detail_school_left:
                SchoolDetailsNewActivity.actionActivity(getActivity(), String.valueOf(schoolBean.getId()), false);
                break;
            case R.id.map_detail_school_right:
                // Schools whose city code is the literal "111111" go to login when
                // AppConfig.cityName is null and to WebActivity with type 6 otherwise; any other
                // school opens its details with true, where the left button passes false.
                if (schoolBean.getCityCode() != null &&
                        schoolBean.getCityCode().equals("111111")) {
                    if (AppConfig.cityName == null) {
                        Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(loginIntent);
                    } else {
                        Intent jumpPageIntent = new Intent(getActivity(), WebActivity.class);
                        jumpPageIntent.putExtra("type", 6);
                        startActivity(jumpPageIntent);
                    }
                } else {
                    SchoolDetailsNewActivity.actionActivity(getActivity(), String.valueOf(schoolBean.getId()), true);
                }
                break;
            case R.id.map_detail_coach_phone:
                // Needs a saved token; ACTION_DIAL only opens the dialer with the coach's account
                // filled in as a tel: number and places no call.
                if(AppPreferences.getToken(getActivity())!=null){
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(String.format("%s%s", "tel:", coachBean.getUserAccout())));
                    startActivity(dialIntent);
                }else{
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.map_detail_coach_message:
                // Without a saved token the user is sent to the login screen.
                if(AppPreferences.getToken(getActivity())==null){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            default:break;
        }
    }
}
