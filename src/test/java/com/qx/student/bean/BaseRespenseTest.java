/*
 * Checks how the two response wrappers read server JSON. BaseRespense.fromJson fills a token bean
 * from an OAuth-style body. It decides success from the code field rather than the success flag,
 * and turns data into beans through getObj and getObjList. NetBaseBean.getObjectFromJson counts
 * code 0 as success and -3 as failure, and lists its response array.
 */
package com.qx.student.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rendatro.bean.PackageBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseRespenseTest {

    @Test
    public void tokenBodyFillsOauthBeanOnly() {
        BaseRespense r = BaseRespense.fromJson("{\"access_token\":\"a1\",\"token_type\":\"bearer\","
                + "\"expires_in\":\"7200\",\"refresh_token\":\"r1\"}");
        assertEquals("a1", r.getOauthBean().getAccess_token());
        assertEquals("r1", r.getOauthBean().getRefresh_token());
        // expires_in is kept as a string ("7200" parses to 7200). isSuccess is false here because
        // the body has no code field at all.
        assertEquals(7200, Integer.parseInt(r.getOauthBean().getExpires_in()));
        assertFalse(r.isSuccess());
    }

    @Test
    public void code200IsSuccessAndDataParsesIntoTheBean() throws Exception {
        // The body says success:false, yet isSuccess is true: code 200 is what decides.
        BaseRespense r = BaseRespense.fromJson("{\"code\":200,\"success\":false,\"data\":{\"open\":true,"
                + "\"deviceList\":[{\"id\":\"d1\",\"licnum\":\"浙A1\",\"remainTime\":12}]}}");
        assertTrue(r.isSuccess());
        RoadCarInfoBean car = r.getObj(RoadCarInfoBean.class);
        assertTrue(car.isOpen());
        assertEquals("浙A1", car.getDeviceList().get(0).getLicnum());
        assertEquals(12, car.getDeviceList().get(0).getRemainTime());
    }

    @Test
    public void otherCodesFailAndUnparsableDataGivesNothing() throws Exception {
        // This is the reverse case: success:true with code 500 still fails. Because data is the
        // plain string "x", getObj gives null and getObjList gives an empty list, not null.
        BaseRespense r = BaseRespense.fromJson("{\"code\":500,\"success\":true,\"data\":\"x\"}");
        assertFalse(r.isSuccess());
        assertNull(r.getObj(QrCodeBean.class));
        assertTrue(r.getObjList(QrCodeBean.class).isEmpty());
    }

    @Test
    public void netBaseBeanFailsOnlyBelowZeroAndListsItsResponse() throws Exception {
        NetBaseBean ok = NetBaseBean.getObjectFromJson("{\"code\":0,\"response\":[{\"id\":7,\"label\":\"C1\","
                + "\"rechargePrice\":3980.0}]}");
        assertTrue(ok.isSuccess());
        List<PackageBean> list = ok.getArrayData(PackageBean.class);
        // id is compared as a long (7L), and the price 3980.0 is cast to int, giving 3980.
        assertEquals(7L, list.get(0).getId());
        assertEquals(3980, (int) list.get(0).getRechargePrice());
        assertFalse(NetBaseBean.getObjectFromJson("{\"code\":-3}").isSuccess());
    }
}
