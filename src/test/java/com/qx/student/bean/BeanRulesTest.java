/*
 * Exercises rules kept inside the bean classes. These are status texts chosen from counts and
 * codes, a JSON key that differs from the getter name, a Parcel round trip, and index letters for
 * school names. Each test sets fields directly and compares the derived value.
 */
package com.qx.student.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.google.gson.Gson;
import com.rendatro.bean.ExamVideoSkuBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BeanRulesTest {

    @Test
    public void coursePlanShowsRemainingPlacesOnlyWhenBookable() {
        CoursePlanBean plan = new CoursePlanBean();
        plan.setMaxresnumer("10");
        plan.setUseresnumer("3");
        // The remaining places come from max minus used: 10 - 3 = 7.
        assertEquals("剩余：7", plan.getZGStatus());
        plan.setUseresnumer("12");
        // When used exceeds max (12 > 10), or is not a number ("x"), the text falls back to the
        // bookable label instead of a negative count or an exception.
        assertEquals("可约课", plan.getZGStatus());
        plan.setUseresnumer("x");
        assertEquals("可约课", plan.getZGStatus());
        // issimreserve 2 overrides the counts and gives the full label.
        plan.setIssimreserve(2);
        assertEquals("已约满", plan.getZGStatus());
    }

    @Test
    public void orderStatusReadsByOrderType() {
        OrderInfoBean order = new OrderInfoBean();
        order.setOrdertype(1);
        order.setStatus(1);
        assertEquals("支付成功", order.getStatusStr());
        // The same status 1 reads differently by ordertype, and ordertype 3 gives an empty string.
        order.setOrdertype(2);
        assertEquals("支付(冻结)成功", order.getStatusStr());
        order.setOrdertype(3);
        assertEquals("", order.getStatusStr());
    }

    @Test
    public void auditStatusNamesCodes() {
        AuditStatusBean audit = new AuditStatusBean();
        // The code "dct06" names the class C1. Status 2 reads as not passed, and an unlisted 7
        // reads as pending.
        audit.setDrivecartype("dct06");
        assertEquals("C1", audit.getDriveTypeStr());
        audit.setStatus(2);
        assertEquals("审核不通过", audit.getStatusText());
        audit.setStatus(7);
        assertEquals("待审核", audit.getStatusText());
    }

    @Test
    public void photoBeanReadsTheTrainTimeUnderTheServersKey() {
        // The lowercase server key "traintime" must land in getTrainTime.
        assertEquals(4620, new Gson().fromJson("{\"traintime\":4620}", PhotoBean.class).getTrainTime());
    }

    @Test
    public void examVideoSkuSurvivesAParcel() {
        ExamVideoSkuBean sku = new ExamVideoSkuBean();
        sku.setSkuName("科目一");
        sku.setSellPrice(29.9);
        Parcel p = Parcel.obtain();
        sku.writeToParcel(p, 0);
        // The parcel is rewound to position 0 before reading, so the creator reads what was just
        // written. Fields never set come back null.
        p.setDataPosition(0);
        ExamVideoSkuBean back = ExamVideoSkuBean.CREATOR.createFromParcel(p);
        assertEquals("科目一", back.getSkuName());
        assertEquals(29.9, back.getSellPrice(), 0);
        assertNull(back.getPrdList());
        assertNull(back.getActivityPrice());
    }

    @Test
    public void schoolListParseGivesIndexLetters() {
        List<SchoolInfoBean> list = new SchoolInfoBeanPars().parse("[{\"schoolname\":\"北京驾校\",\"schoolcode\":\"s1\"},"
                + "{\"schoolname\":\"重庆\"},{\"schoolname\":\"\"},{\"schoolname\":\"1号驾校\"}]");
        assertEquals("s1", list.get(0).schoolcode);
        // Each name's first character gives an upper-case letter (北 gives B, 重 gives C).
        assertEquals("B", list.get(0).sortLetters);
        assertEquals("C", list.get(1).sortLetters);
        // An empty name, and one that starts with a digit, both get "#".
        assertEquals("#", list.get(2).sortLetters);
        assertEquals("#", list.get(3).sortLetters);
        // A null input gives an empty list rather than an exception.
        assertEquals(0, new SchoolInfoBeanPars().parse(null).size());
    }
}
