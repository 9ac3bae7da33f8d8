/*
 * Shows whether storage, location and camera access are granted, and links each row to the system
 * screen where they can be changed. The storage, camera and location rows open the app's system
 * details page. The autostart row opens the autostart setting through AutoStartUtil. The labels
 * read "允许访问" (allowed) or "不允许" (not allowed). They are refreshed in onResume, so they also
 * update after the user returns from those settings screens.
 */
package com.qx.student.activity.student;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.activity.BaseBaseActivity;
import com.qx.student.utils.AutoStartUtil;

public class PermissionManagerActivity extends BaseActivity {
    private TextView storage_on_off;
    private TextView camera_on_off;
    private TextView gps_on_off;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_manager);
        // The location, camera and storage rows all open the same app-details page. Permissions
        // are changed there instead of being requested from inside this screen.
        findViewById(R.id.permission_gps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseBaseActivity.gotoAppDetailIntent(PermissionManagerActivity.this);
            }
        });
        findViewById(R.id.permission_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseBaseActivity.gotoAppDetailIntent(PermissionManagerActivity.this);
            }
        });
        findViewById(R.id.permission_storage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseBaseActivity.gotoAppDetailIntent(PermissionManagerActivity.this);
            }
        });
        findViewById(R.id.permission_autostart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoStartUtil.startToAutoStartSetting(PermissionManagerActivity.this);
            }
        });

        // These views must be assigned here, because onResume, which runs after onCreate, writes
        // to them.
        storage_on_off = (TextView) findViewById(R.id.storage_on_off);
        camera_on_off = (TextView) findViewById(R.id.camera_on_off);
        gps_on_off = (TextView) findViewById(R.id.gps_on_off);

        TitleBar mTitleBar = findViewById(R.id.setting_titlebar);
        mTitleBar.bindActivity(this);

    }

    @Override
    public void onResume() {
        // Rechecking on every resume picks up permission changes made in system settings while
        // this screen was in the background.
        super.onResume();

        // Storage status reflects only WRITE_EXTERNAL_STORAGE. Read access is not checked.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            storage_on_off.setText("不允许");
        }else{
            storage_on_off.setText("允许访问");
        }

        // Only coarse location is checked, so granting coarse location alone shows the location
        // row as allowed.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            gps_on_off.setText("不允许");
        }else{
            gps_on_off.setText("允许访问");
        }

        // Camera status comes from the CAMERA permission alone. It uses the same two labels as the
        // other rows.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            camera_on_off.setText("不允许");
        }else{
            camera_on_off.setText("允许访问");
        }
    }
}
