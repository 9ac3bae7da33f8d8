package com.qx.student.bean;

import com.chad.library.adapter.base.entity.JSectionEntity;

/**
 * A row of the grouped video list: a header holding the group name (a String), or an item holding
 * a CourseListItem.
 */
public class VideoGroupSection extends JSectionEntity {

    private final boolean isHeader;
    private final Object object;

    public VideoGroupSection(boolean isHeader, Object object) {
        this.isHeader = isHeader;
        this.object = object;
    }

    @Override
    public boolean isHeader() {
        return isHeader;
    }

    public Object getObject() {
        return object;
    }
}
