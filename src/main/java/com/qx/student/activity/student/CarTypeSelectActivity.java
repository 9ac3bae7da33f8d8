/*
 * Fills a list with every car type from DriverCarTypeUtil, marks the one whose getCarType equals
 * the stored car type name, and returns the tapped row's position as its result. The position is
 * an index in the order of getCarDriverTypeListAll, so the receiving screen must read it against
 * that same list.
 */
package com.qx.student.activity.student;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.adapter.CarTypeAdapter;
import com.qx.student.bean.CarTypeBean;
import com.qx.student.utils.DriverCarTypeUtil;
import com.rendatro.ui.component.TitleBar;

import java.util.List;

import app.util.AppPreferences;

/**
 * Chooses the car type to study for: the whole car type list, the stored one marked; a tap returns
 * its position under "car_type_select_position".
 */
public class CarTypeSelectActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_type_select);
        TitleBar titleBar = findViewById(R.id.car_type_select_titlebar);
        titleBar.bindActivity(this);
        titleBar.setTitleName(getString(R.string.car_type_select_title));

        List<CarTypeBean> data = DriverCarTypeUtil.getCarDriverTypeListAll();
        CarTypeAdapter adapter = new CarTypeAdapter();
        adapter.setNewInstance(data);
        String current = AppPreferences.getCarTypeName();
        // The loop never breaks, so when several entries match, the last one is selected; when
        // none match, no row is marked.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getCarType().equals(current)) {
                adapter.setSelectedPosition(i);
            }
        }
        adapter.setOnItemClickListener((a, view, position) -> {
            Intent result = new Intent();
            result.putExtra("car_type_select_position", position);
            // Leaving any other way sets no result here, so the caller gets no position.
            setResult(RESULT_OK, result);
            finish();
        });
        RecyclerView list = findViewById(R.id.rv_car_type_select);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }
}
