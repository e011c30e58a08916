package com.jalrorio.oam.infomodel.common.utils;

import java.util.Arrays;
import java.util.zip.CRC32;

/**
 * Simple CRC32 calculator for byte arrays.
 */
public class CrcCalculator {

    /**
     *
     * @param body the buffer to calculate crc for
     * @param crcLength the length of crc from the end of body
     * @return crc32 checksum as calculated by all but last <tt>crcLength</tt> bytes from <tt>body</tt>
     */
    public static long calculateCrc(byte[] body, int crcLength) {
        CRC32 crcCalculator = new CRC32();
        // The trailing crcLength bytes are left out because they hold the checksum itself. For
        // example, a 10-byte body with crcLength 4 hashes bytes 0 to 5. A crcLength above
        // body.length makes the copy throw.
        byte[] crcInput = Arrays.copyOfRange(body, 0, body.length - crcLength);
        crcCalculator.update(crcInput);
        return crcCalculator.getValue();
    }

}
