/*
 * Orders school entries by sortLetters, with "@" first, "#" last and other values in natural
 * String order.
 */
package com.qx.student.utils;

import com.qx.student.bean.SchoolInfoBean;

import java.util.Comparator;

public class SchoolComparator implements Comparator<SchoolInfoBean> {

    @Override
    public int compare(SchoolInfoBean o1, SchoolInfoBean o2) {
        // Both sortLetters must be non-null. For example, "@" against "B" gives -1, "#" against
        // "B" gives 1, and "A" against "B" gives a negative compareTo result.
        if (o1.sortLetters.equals(o2.sortLetters)) {
            return 0;
        }
        if (o1.sortLetters.equals("@")
                || o2.sortLetters.equals("#")) {
            return -1;

        } else if (o1.sortLetters.equals("#")
                || o2.sortLetters.equals("@")) {
            return 1;
        } else {
            return o1.sortLetters.compareTo(o2.sortLetters);
        }
    }


}
