/*
 * Robolectric tests, each aimed at one small helper: SpUtils keeping typed values,
 * PinyinComparator ordering the index letters, PayResult parsing an Alipay-style result string,
 * RandomIndexPicker's index ranges, and FlutterBridge passing a method call and its answer through
 * a bare DartExecutor. The tests share only the application context.
 */
package toplevel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.rendatro.bean.SortModelBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import channel.FlutterBridge;
import io.flutter.embedding.engine.dart.DartExecutor;
import payment.PayResult;
import pinyin.PinyinComparator;
import random.RandomIndexPicker;
import stats.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class TopLevelRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Login-time flags are read back as the type of their default, and a null put clears them. */
    @Test
    public void spUtilsKeepsTypedValuesAndClearsThem() {
        SpUtils.put(context, "is_promoter", true);
        SpUtils.put(context, "new_yorker_count_down_time", 1700000000000L);
        SpUtils.put(context, "coach_extra_info", "{\"a\":1}");
        // Any write posted to the main looper has finished before the values are read back.
        ShadowLooper.idleMainLooper();
        assertEquals(Boolean.TRUE, SpUtils.get(context, "is_promoter", false));
        // The default 0L makes the stored value come back as a long, so the unboxing cast works.
        assertEquals(1700000000000L, (long) SpUtils.get(context, "new_yorker_count_down_time", 0L));
        assertEquals("{\"a\":1}", SpUtils.get(context, "coach_extra_info", ""));

        // A null put clears the key, so the default false is returned.
        SpUtils.put(context, "is_promoter", null);
        assertEquals(Boolean.FALSE, SpUtils.get(context, "is_promoter", false));
    }

    @Test
    public void pinyinComparatorPutsAtFirstAndHashLast() {
        List<SortModelBean> cities = new ArrayList<>();
        // A null sort letter is among the inputs, next to "#", "@" and two letters.
        for (String letters : new String[]{"#", "S", "@", "B", null}) {
            SortModelBean bean = new SortModelBean();
            bean.setSortLetters(letters);
            cities.add(bean);
        }
        Collections.sort(cities, new PinyinComparator());
        List<String> order = new ArrayList<>();
        for (SortModelBean bean : cities) {
            order.add(bean.getSortLetters());
        }
        // "@" comes first, then the letters in order, then "#", and null comes last.
        assertEquals(Arrays.asList("@", "B", "S", "#", null), order);
    }

    @Test
    public void payResultReadsAlipayResultString() {
        // Each value is read from inside its braces. The result keeps the JSON's own braces
        // because only the outer pair is stripped.
        PayResult paid = new PayResult("resultStatus={9000};memo={};result={{\"out_trade_no\":\"1\"}}");
        assertEquals("9000", paid.getResultStatus());
        assertEquals("{\"out_trade_no\":\"1\"}", paid.getResult());
        // An empty string gives a null status rather than an exception.
        assertNull(new PayResult("").getResultStatus());
    }

    @Test
    public void randomIndexesStayInRangeAndDoNotRepeatWhileTheyCan() {
        // Three indexes below 5 must all be different.
        int[] three = RandomIndexPicker.pick(5, 3);
        Set<Integer> seen = new HashSet<>();
        for (int i : three) {
            assertTrue(i >= 0 && i < 5);
            seen.add(i);
        }
        assertEquals(3, seen.size());
        // Asking 5 indexes from a range of 2 still returns 5, so repeats cannot be avoided here.
        int[] more = RandomIndexPicker.pick(2, 5);
        assertEquals(5, more.length);
        for (int i : more) {
            assertTrue(i == 0 || i == 1);
        }
    }

    /** A channel call reaches the registered handler, its answer comes back, and a second answer is refused. */
    @Test
    public void flutterBridgeCallReachesHandlerAndAnswersOnce() {
        FlutterBridge bridge = new FlutterBridge(new DartExecutor(), "com.wedo.flutter.project/Global");
        final FlutterBridge.MethodResultCallback[] pending = new FlutterBridge.MethodResultCallback[1];
        // The handler answers at once and keeps the result object, so a second reply can be tried
        // later.
        bridge.setMethodCallHandler((call, result) -> {
            assertEquals("signData", call.method);
            result.success(call.arguments + "-signed");
            pending[0] = result;
        });
        final Object[] answer = new Object[1];
        bridge.invokeMethodWithCallback("signData", "abc", new FlutterBridge.MethodResultCallback() {
            @Override
            public void onSuccess(Object result) {
                answer[0] = result;
            }

            @Override
            public void onError(String errorCode, String errorMessage, Object errorDetails) {
                fail(errorCode);
            }

            @Override
            public void onNotImplemented() {
                fail("not implemented");
            }
        });
        // The answer is already there right after the invoke, with no looper idle in between.
        assertArrayEquals(new Object[]{"abc-signed"}, answer);
        try {
            // Replying to a result that has already been answered throws IllegalStateException.
            pending[0].reply(true);
            fail("a second answer must be refused");
        } catch (IllegalStateException expected) {
        }
    }
}
