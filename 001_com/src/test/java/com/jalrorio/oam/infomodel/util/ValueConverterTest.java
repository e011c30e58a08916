/*
 * Checks ValueConverter in both directions: text to a typed value, and a double or float to text
 * without an exponent.
 */
package com.jalrorio.oam.infomodel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.DecimalFormatSymbols;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ValueConverterTest {

    @Test
    public void convertsTextToValuesAndValuesToText() {
        assertEquals(42, ValueConverter.convert(int.class, "42"));
        assertEquals(7L, ValueConverter.convert(Long.class, "7"));
        assertEquals(true, ValueConverter.convert(Boolean.class, "TRUE"));
        assertEquals(TimeUnit.SECONDS, ValueConverter.convert(TimeUnit.class, "SECONDS"));
        // Empty text gives "" for String but null for Double.
        assertEquals("", ValueConverter.convert(String.class, ""));
        assertNull(ValueConverter.convert(Double.class, ""));
        // 1.0E7 comes out with neither exponent nor fraction, and so does the int 42.
        assertEquals("10000000", ValueConverter.removeScientificNotationFromDoubleAndFloat(1.0E7));
        assertEquals("42", ValueConverter.removeScientificNotationFromDoubleAndFloat(42));
        // The separator is taken from the default locale, so the expected text matches on any
        // machine.
        char separator = DecimalFormatSymbols.getInstance().getDecimalSeparator();
        assertEquals("0" + separator + "0000001234", ValueConverter.removeScientificNotationFromDoubleAndFloat(1.234E-7));
        // The float prints as 3.14159, not as the longer decimal of its double widening.
        assertEquals("3" + separator + "14159", ValueConverter.removeScientificNotationFromDoubleAndFloat(3.14159f));
    }
}
