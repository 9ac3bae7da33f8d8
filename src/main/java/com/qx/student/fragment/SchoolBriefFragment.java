/*
 * Shows a driving school's details: name, star rating, address, up to two licence types,
 * description, a list of addresses and a dial button. Views are bound in onCreateView. The data
 * arrives later through setViewData, which fills the views and keeps the phone number that onClick
 * dials.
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

import app.util.AndroidUtil;
import app.util.AppPreferences;

import com.rendatro.bean.SchoolDetailsBean;
import com.rendatro.bean.SchoolLocationBean;
import com.rendatro.ui.component.AddItemLayout;
import com.qx.student.R;
import com.qx.student.activity.passport.LoginActivity;

import java.util.ArrayList;

public class SchoolBriefFragment extends BaseFragment implements View.OnClickListener {
    private TextView schoolName;
    private ImageView starLevel;
    private TextView schoolAddress;
    private TextView licenseType1;
    private TextView licenseType2;
    private TextView schoolContent;
    private AddItemLayout addressList;
    private ArrayList<SchoolLocationBean> locationBeans = new ArrayList<>();
    private ImageView phoneCall;
    private String schoolPhone;

    /**
     * Maps a licence code to its description string. Only an exact "C1" or "C2" matches; anything
     * else returns null, which a TextView shows as empty text.
     */
    private String addContent(String trainCarType) {
        if (trainCarType.equals("C1")) {
            return getString(R.string.C1_text);
        } else if (trainCarType.equals("C2")) {
            return getString(R.string.C2_text);
        }
        return null;
    }

    private void init(View view) {
        initView(view);
        initData();
    }

    private void initData() {
        phoneCall.setOnClickListener(this);
        addressList.setOnAddItemClickListener(new AddItemLayout.OnItemClickListener2() {
            @Override
            public void onItemClick(int nodeID) {

            }
        });
    }

    private void initView(View view) {
        schoolName = (TextView) view.findViewById(R.id.school_brief_name);
        starLevel = (ImageView) view.findViewById(R.id.school_brief_score_star);
        schoolAddress = (TextView) view.findViewById(R.id.school_brief_address);
        licenseType1 = (TextView) view.findViewById(R.id.school_brief_license_type1);
        licenseType2 = (TextView) view.findViewById(R.id.school_brief_license_type2);
        addressList = (AddItemLayout) view.findViewById(R.id.school_brief_address_list);
        schoolContent = (TextView) view.findViewById(R.id.school_brief_content);
        phoneCall = (ImageView) view.findViewById(R.id.school_brief_phone);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.school_brief_phone) {
            // Dialing needs a stored token; without one, the login screen opens instead.
            // ACTION_DIAL only opens the dialer with the number filled in, built as "tel:"
            // followed by schoolPhone.
            if (AppPreferences.getToken(getActivity()) != null) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(String.format("%s%s", "tel:", schoolPhone))));
            } else {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_school_brief, null, true);
        init(view);
        return view;
    }

    public void setViewData(SchoolDetailsBean response) {
        // schoolName is null until onCreateView has run, so a call before the views exist is
        // dropped and nothing keeps the response for later.
        if (schoolName == null) {
            return;
        }
        schoolName.setText(response.getLabel());
        AndroidUtil.showStarRating(starLevel, null, response.getGeneralStar());
        schoolAddress.setText(response.getAddress());
        if (response.getTrainCarType() != null) {
            // Only the first two comma-separated codes are shown. "C1,C2" fills both views, "C1"
            // fills one and hides the second, and "C1,C2,D" ignores "D".
            String[] trainCarType = response.getTrainCarType().split(",");
            if (trainCarType.length == 1) {
                licenseType1.setText(addContent(trainCarType[0]));
                licenseType2.setVisibility(View.GONE);
            } else {
                licenseType1.setText(addContent(trainCarType[0]));
                licenseType2.setText(addContent(trainCarType[1]));
                licenseType2.setVisibility(View.VISIBLE);
            }
        } else {
            // When no type is given, the first view shows the now_no text and the second is
            // emptied, while its visibility is left as it was.
            licenseType1.setText(getString(R.string.now_no));
            licenseType2.setText("");
        }
        schoolContent.setText(response.getNote());
        schoolPhone = response.getSchoolTelephone();
        // locationBeans is never cleared here, so each call appends to the entries from earlier
        // calls, and every entry is added to the list view again. An empty result gets one
        // placeholder row with the now_no text.
        locationBeans.addAll(response.getAddressList());
        if (locationBeans.size() == 0) {
            SchoolLocationBean locationBean = new SchoolLocationBean();
            locationBean.setAddress(getString(R.string.now_no));
            locationBeans.add(locationBean);
        }
        for (int i = 0; i < locationBeans.size(); i++) {
            addressList.addNavChildText(locationBeans.get(i).getAddress());
        }
    }
}
