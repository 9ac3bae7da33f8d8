/*
 * Shows one practice place on a screen that is opened through an Intent carrying a place bean, a
 * display name and two coordinates. startAction packs these under the KEY_ constants, and
 * getIntentData reads them back. onCreate sets the layout and then runs init, which looks up
 * views, reads the extras, fills the header, asks for coarse location and builds the map-choice
 * popup, in that order. Tapping the navigation row opens that popup, and the popup hands the
 * chosen map app to gotoBaiDuMap or gotoGaoDeMap.
 */
package com.qx.student.activity.student;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.dialog.MessageDialog;
import app.empty.MapPickPopup;
import app.util.AppUtils;

import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.SimulationPlaceBean;
import com.qx.student.utils.CallPhoneUtils;
import com.qx.student.utils.DialogUtils;
import com.qx.student.utils.MapNavigationUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class SimulatorPlaceMapActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar mTitleBar; //标题栏
    private TextView mPlaceNameTv; //地点名称
    private TextView mDistanceTv; //距离
    private ImageView mNavigationIv;//导航按钮

    /**
     * Header views for the place detail block; initHeadView fills them only when a place bean
     * arrived in the extras.
     */
    private TextView mHeadPlaceNameTv, mHeadPlaceTv, mHeadTypeTv,mHeadAddressTv;
    private ImageView mHeadCallPhoneIv;

    /**
     * Read from the KEY_LONGITUDE extra; Bundle.getDouble yields 0.0 when the key is absent.
     */
    private double mLongitude; //经度
    /**
     * Holds whatever startAction stored as dimension; the field comment marks it as latitude.
     */
    private double mDimension; //纬度
    /**
     * Null when there were no extras or the caller passed null; initHeadView switches between its
     * two layouts on this.
     */
    private SimulationPlaceBean mPlaceBean;
    private LinearLayout mPlaceDetailLl;
    private String mPlaceName;
    private static final String KEY_LONGITUDE = "LONGITUDE";
    private static final String KEY_DIMENSION = "DIMENSION";
    private static final String KEY_PLACE_INFO = "PLACE_INFO";
    private static final String KEY_PLACE_NAME = "PLACE_NAME";
    private MapPickPopup mPopupWindow;

    private double myLongitude = 0;
    private double myLatitude = 0;

    /**
     * When the intent or its extras are missing, this returns early and leaves every field at its
     * default: 0.0 for the doubles and null for the bean and name.
     */
    private void getIntentData() {
        if (getIntent() == null) {
            return;
        }
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        mLongitude = extras.getDouble(KEY_LONGITUDE);
        mDimension = extras.getDouble(KEY_DIMENSION);
        mPlaceBean = extras.getParcelable(KEY_PLACE_INFO);
        mPlaceName = extras.getString(KEY_PLACE_NAME);
    }

    private String getPlaceName() {
        String destination = "目的地";
        if (AppUtils.isNotBlank(mPlaceName)) {
            destination = mPlaceName;
        } else if (mPlaceBean != null && AppUtils.isNotBlank(mPlaceBean.getSchoolname())) {
            destination = mPlaceBean.getSchoolname();
        }
        return destination;
    }

    /**
     * Order matters. initView must come first because initData writes into the looked-up views,
     * and getIntentData must run before initData because the header reads mPlaceBean.
     */
    private void init() {
        initView();
        getIntentData();
        initData();
        requestPermission();
        initPopWindow();
    }

    private void initData() {
        mTitleBar.bindActivity(this);
        initHeadView();
    }

    private void initHeadView() {
        // Without a bean, the detail block is hidden and only the name label is set, and only when
        // mPlaceName is not blank; otherwise the label keeps its layout text.
        if (mPlaceBean == null) {
            mPlaceDetailLl.setVisibility(View.GONE);
            if (AppUtils.isNotBlank(mPlaceName)) {
                mPlaceNameTv.setText(mPlaceName);
            }
            return;
        }
        mPlaceDetailLl.setVisibility(View.VISIBLE);
        mHeadPlaceNameTv.setText(mPlaceBean.getSchoolname());
        // The school name is written to three views: the header title, the main name label and the
        // header place field.
        mPlaceNameTv.setText(mPlaceBean.getSchoolname());
        mHeadPlaceTv.setText(mPlaceBean.getSchoolname());
        mHeadAddressTv.setText(mPlaceBean.getAddress());
        mHeadTypeTv.setText(mPlaceBean.getSchignModeStr());
        // The call icon is hidden when the bean has a blank phone number, so the click listener
        // below can only be reached when a number exists.
        mHeadCallPhoneIv.setVisibility(AppUtils.isBlank(mPlaceBean.getMobilephone())?View.GONE:View.VISIBLE);
        // The listener reads mPlaceBean when the tap happens, not when it is registered.
        mHeadCallPhoneIv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallPhoneUtils.call(SimulatorPlaceMapActivity.this, mPlaceBean.getMobilephone());
            }
        });
    }

    private void initLocationData() {
        clear();
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.map_titlebar);
        mPlaceDetailLl = (LinearLayout) findViewById(R.id.simulation_place_detail_layout);
        mPlaceNameTv = (TextView) findViewById(R.id.simulator_place_name_tv);
        mDistanceTv = (TextView) findViewById(R.id.simulator_distance_tv);
        mNavigationIv = (ImageView) findViewById(R.id.icon_fly);
        mHeadPlaceNameTv = findViewById(R.id.simulation_place_map_tv);
        mHeadPlaceTv = findViewById(R.id.appointment_place_tv);
        mHeadTypeTv = findViewById(R.id.appointment_type_tv);
        mHeadAddressTv = findViewById(R.id.appointment_address_tv);
        mHeadCallPhoneIv = findViewById(R.id.call_phone_iv);
        // When this check is true, the icon is hidden and the navigation row gets no click
        // listener, so tapping it does nothing.
        if (MapNavigationUtils.isNotInstallBaiDuAndGaoDe(this)) {
            mNavigationIv.setVisibility(View.GONE);
        } else {
            mNavigationIv.setVisibility(View.VISIBLE);
            findViewById(R.id.navigation_ll).setOnClickListener(this);
        }
    }

    private void requestPermission() {
        // The dialog appears only while coarse location is not granted. Cancel just closes it;
        // "allow" starts an AndPermission runtime request, a denial shows a toast, and a grant
        // triggers nothing further here.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            DialogUtils.showAlertDialogWithBtn(this, "APP需要访问位置权限，用于根据当前位置地图展示和规划线路", "拒绝访问", "允许访问", new MessageDialog.ActionListener() {
                @Override
                public void onCancelClick(View v) {

                }

                @Override
                public void onSureClick(View v) {
                    AndPermission.with(SimulatorPlaceMapActivity.this)
                            .runtime()
                            .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                            .onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {

                                }
                            })
                            .onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    showToast("您要为本应用打开【位置信息】权限，才能正常使用此页面功能");
                                }
                            }).start();
                }
            });
        }
    }

    /**
     * The popup forwards the user's pick to the matching goto method; onClick shows it.
     */
    private void initPopWindow() {
        mPopupWindow = new MapPickPopup(this);
        mPopupWindow.setListener(new MapPickPopup.MapSelectListener() {
            @Override
            public void onSelectBaiDu() {
                gotoBaiDuMap();
            }

            @Override
            public void onSelectGaoDe() {
                gotoGaoDeMap();
            }
        });
    }

    private void clear() {

    }

    /**
     * Static launcher. The keys used here must match the ones getIntentData reads, or the fields
     * keep their defaults. For example, passing dimension 31.2 stores it under KEY_DIMENSION, and
     * it comes back as mDimension.
     */
    public static void startAction(Activity activity, SimulationPlaceBean simulationPlaceBean, String placeName, double longitude, double dimension) {
        Intent intent = new Intent(activity, SimulatorPlaceMapActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_PLACE_INFO, simulationPlaceBean);
        bundle.putDouble(KEY_LONGITUDE, longitude);
        bundle.putDouble(KEY_DIMENSION, dimension);
        bundle.putString(KEY_PLACE_NAME, placeName);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be set before init, because init's findViewById lookups need the
        // inflated views.
        setContentView(R.layout.activity_simulator_place_map);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void gotoBaiDuMap() {
    }

    private void gotoGaoDeMap() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The install check is repeated at tap time, so the popup is not shown if the result has
        // changed since onCreate. The null check covers a tap arriving before initPopWindow has
        // run. The popup is anchored to the title bar.
        if (id == R.id.navigation_ll) {
            //导航
            if (mPopupWindow != null && !MapNavigationUtils.isNotInstallBaiDuAndGaoDe(this)) {
                mPopupWindow.show(mTitleBar);
            }
        }
    }


}
