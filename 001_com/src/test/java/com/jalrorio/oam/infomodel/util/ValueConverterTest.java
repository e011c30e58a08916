package com.jalrorio.oam.infomodel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ValueConverterTest {

    @Test
    public void convertsTextToValuesAndValuesToText() {
        assertEquals(42, ValueConverter.convert(int.class, "42"));
        assertEquals(7L, ValueConverter.convert(Long.class, "7"));
        assertEquals(true, ValueConverter.convert(Boolean.class, "TRUE"));
        assertEquals(TimeUnit.SECONDS, ValueConverter.convert(TimeUnit.class, "SECONDS"));
        assertEquals("", ValueConverter.convert(String.class, ""));
        assertNull(ValueConverter.convert(Double.class, ""));
        assertEquals("10000000", ValueConverter.removeScientificNotationFromDoubleAndFloat(1.0E7));
        assertEquals("42", ValueConverter.removeScientificNotationFromDoubleAndFloat(42));
    }
}
