package com.qx.student.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Prices as the pay screens show them: they split the formatted price at the dot into yuan and
 * cents, so it must always carry two decimals.
 */
@RunWith(RobolectricTestRunner.class)
public class PriceFormatTest {

    @Test
    public void pricesAlwaysShowTwoDecimals() {
        assertEquals("80.50", NumberUtils.formatFloatNumber(80.5));
        assertEquals("199.00", NumberUtils.formatFloatNumber(199));
        assertEquals("0.50", NumberUtils.formatFloatNumber(0.5));
        assertEquals("1234.50", OrderUtils.getPayMoney(1234.5));
        String[] parts = NumberUtils.formatFloatNumber(0.125).split("\\.");
        assertEquals("0", parts[0]);
        assertEquals("13", parts[1]);
        assertEquals("0.60", NumberUtils.getMoneyWithTwo(100 * 0.006));
    }

    @Test
    public void amountsAndDurationsDropOrPadDigits() {
        assertEquals("2", NumberUtils.doubleTrans(2.0));
        assertEquals("2.5", NumberUtils.doubleTrans(2.5));
        assertEquals("05", NumberUtils.formatTimeNumber(5));
        assertEquals("12", NumberUtils.formatTimeNumber(12));
    }

    @Test
    public void priceArithmeticRoundsAsDocumented() {
        // add and mul truncate, sub rounds half up.
        assertEquals("1.23", BigDecimalUtils.add("1.239", "0", 2));
        assertEquals("1.24", BigDecimalUtils.sub("1.235", "0", 2));
        assertFalse(BigDecimalUtils.compare("1.0", "1.00"));
        assertTrue(BigDecimalUtils.compare("1.01", "1.00"));
        assertTrue(BigDecimalUtils.isZero(0));
        assertTrue(BigDecimalUtils.isZero(-0.01));
    }
}
