package com.qx.student.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qx.student.activity.student.ZhanGangPlaceActivity;
import com.qx.student.bean.SimulationPlaceBean;

/**
 * The places where a student can book a standing-post session: the simulation place list of one
 * train type, where a tap opens the place's booking screen, ZhanGangPlaceActivity.
 */
public class ZhanGangPlaceFragment extends SimulationPlaceFragment {
    // The key under which SimulationPlaceFragment reads the train type.
    private static final String KEY_TRAIN_TYPE = "TRAIN_TYPE";

    public static ZhanGangPlaceFragment newInstance(int trainType) {
        Bundle args = new Bundle();
        args.putInt(KEY_TRAIN_TYPE, trainType);
        ZhanGangPlaceFragment fragment = new ZhanGangPlaceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        SimulationPlaceBean placeBean = (SimulationPlaceBean) adapter.getItem(position);
        if (placeBean != null) {
            ZhanGangPlaceActivity.start(getActivity(), placeBean, getArguments().getInt(KEY_TRAIN_TYPE));
        }
    }
}
