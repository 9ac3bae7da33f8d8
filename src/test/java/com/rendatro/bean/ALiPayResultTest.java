/*
 * Checks that ALiPayResult copies the resultStatus, result and memo entries of the SDK result map
 * into its getters unchanged, and that a null map leaves the status null instead of throwing.
 */
package com.rendatro.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ALiPayResultTest {

    @Test
    public void readsTheSdkResultMap() {
        Map<String, String> raw = new HashMap<>();
        raw.put("resultStatus", "9000");
        raw.put("result", "{\"alipay_trade_app_pay_response\":{}}");
        raw.put("memo", "");
        ALiPayResult r = new ALiPayResult(raw);
        assertEquals("9000", r.getResultStatus());
        assertEquals("{\"alipay_trade_app_pay_response\":{}}", r.getResult());
        // An empty memo comes back as an empty string, not as null.
        assertEquals("", r.getMemo());
        assertNull(new ALiPayResult(null).getResultStatus());
    }
}
