package com.jalrorio.oam.infomodel.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CrcCalculatorTest {

    /** the standard CRC-32 check value of "123456789"; the 4 trailing checksum bytes are left out */
    @Test
    public void calculateCrcLeavesOutTheTrailingChecksum() {
        assertEquals(0xCBF43926L, CrcCalculator.calculateCrc("123456789CRC!".getBytes(), 4));
    }
}
