/*
 * Checks how WXEntryActivity forwards WeChat responses on the default EventBus. The test registers
 * itself as a subscriber around each test and records the results of both event kinds in two
 * lists. Each test opens the screen through Robolectric, hands it a response, then checks the
 * recorded results and that the screen is finishing.
 */
package com.evnonia.student.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qx.student.utils.event.WxProgramPayEvent;
import com.rendatro.bean.WxPayEvent;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The WeChat return screen: it opens from WeChat's intent and hands the payment answer on to the
 * pay screens (a payment's error code as it came, a mini-program payment as 0 or -1), then closes.
 */
@RunWith(RobolectricTestRunner.class)
public class WxPayReturnTest {

    /**
     * JUnit makes a new instance for each test method, so both lists start empty in each test.
     */
    private final List<Integer> payResults = new ArrayList<>();
    private final List<Integer> programResults = new ArrayList<>();

    @Subscribe
    public void onPay(WxPayEvent event) {
        payResults.add(event.getResult());
    }

    @Subscribe
    public void onProgramPay(WxProgramPayEvent event) {
        programResults.add(event.getResult());
    }

    @Before
    public void listen() {
        // Without registering, the @Subscribe methods receive nothing; unregistering afterwards
        // keeps the shared default bus from holding this instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    private static WXEntryActivity open() {
        return Robolectric.buildActivity(WXEntryActivity.class).setup().get();
    }

    @Test
    public void paymentAnswerIsPassedOnAsItCameAndTheScreenCloses() {
        WXEntryActivity screen = open();
        PayResp cancelled = new PayResp();
        // -2 must arrive as -2, unchanged.
        cancelled.errCode = -2;
        screen.onResp(cancelled);
        assertEquals(List.of(-2), payResults);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void miniProgramPaymentIsPaidOnlyForExactlyZero() {
        WXLaunchMiniProgram.Resp paid = new WXLaunchMiniProgram.Resp();
        paid.extMsg = "0";
        WXEntryActivity screen = open();
        screen.onResp(paid);
        assertTrue(screen.isFinishing());

        WXLaunchMiniProgram.Resp failed = new WXLaunchMiniProgram.Resp();
        // "00" must yield -1, so only the exact text "0" counts as paid; "0", "00" and no message
        // give [0, -1, -1].
        failed.extMsg = "00";
        open().onResp(failed);
        open().onResp(new WXLaunchMiniProgram.Resp()); // no message at all
        assertEquals(List.of(0, -1, -1), programResults);
        // Mini-program responses must post no WxPayEvent.
        assertTrue(payResults.isEmpty());
    }
}
