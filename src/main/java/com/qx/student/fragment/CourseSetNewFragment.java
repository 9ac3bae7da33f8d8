/*
 * Builds the page for one course package from its fragment arguments. It reads the package and the
 * school id, fills the name, note, price and detail views, and wires the sign-up button. A click
 * passes the package's id, name and whole-number price, with the school id, to
 * RegistrationActivity. Both arguments must be set before the view is made.
 */
package com.qx.student.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qx.student.R;
import com.qx.student.activity.student.RegistrationActivity;
import com.rendatro.bean.PackageBean;

import app.util.AppUtils;

/**
 * One course package of a school, a page of CourseSetActivity: its name, note, price and details,
 * and the button that signs up for it (arguments "PackBean" and "schoolId").
 */
public class CourseSetNewFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_course_set_new, container, false);
        context = getActivity();
        // Both arguments are required: if the package is missing, the next lines throw on item.
        final PackageBean item = (PackageBean) getArguments().getSerializable("PackBean");
        // The school id is read with getSerializable, which works because a String is
        // Serializable.
        final String schoolId = (String) getArguments().getSerializable("schoolId");
        ((TextView) v.findViewById(R.id.course_set_name)).setText(item.getLabel());
        ((TextView) v.findViewById(R.id.course_set_discount)).setText(item.getSimpleNote());
        ((TextView) v.findViewById(R.id.course_set_price)).setText(String.valueOf((int) item.getRechargePrice()));
        ((TextView) v.findViewById(R.id.course_set_detail)).setText(AppUtils.isBlank(item.getNote())
                ? getString(R.string.no_package_details) : item.getNote());
        // The click reuses the package and school id captured when the view was made, so no
        // argument is read again.
        v.findViewById(R.id.course_set_registration_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), RegistrationActivity.class);
                intent.putExtra("showSet", true);
                intent.putExtra("choiceSetID", String.valueOf(item.getId()));
                intent.putExtra("choiceSetName", item.getLabel());
                // The price is cut to an int in the same way as on screen, so 199.9 becomes 199
                // both here and in the price view.
                intent.putExtra("choiceSetPrice", (int) item.getRechargePrice());
                intent.putExtra("schoolId", schoolId);
                startActivity(intent);
            }
        });
        return v;
    }
}
