/*
 * Shares a selected CoursePlanBean list and a boolean flag between whatever components observe
 * this AndroidViewModel. Values are set through select and shoAll with setValue, which LiveData
 * requires to be called on the main thread.
 */
package com.qx.student.fragment;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.qx.student.bean.CoursePlanBean;

import java.util.List;

public class AppointmentCourseViewModel extends AndroidViewModel {
    private final MutableLiveData<List<CoursePlanBean>> selected = new MutableLiveData<>();
    private final MutableLiveData<Boolean> isAll = new MutableLiveData<>();

    public AppointmentCourseViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Returns the mutable holder itself, so callers can also set the flag directly, bypassing
     * shoAll.
     */
    public MutableLiveData<Boolean> getIsAll() {
        return isAll;
    }

    public LiveData<List<CoursePlanBean>> getSelected() {
        return selected;
    }


    public void select(List<CoursePlanBean> item) {
        selected.setValue(item);
    }

    public void shoAll(boolean isall){
        isAll.setValue(isall);
    }

}
