/*
 * Checks Tools helpers: a file's MD5 shown as hex, word mangling, a SIC address taken from an IP,
 * and optional byte reversal.
 */
package com.jalrorio.oam.infomodel.communication.network.sic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ToolsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void md5OfAFileInHex() throws Exception {
        File file = tmp.newFile();
        Files.write(file.toPath(), "abc".getBytes());
        // The MD5 of "abc", with each byte written as two lowercase hex digits followed by a
        // space, the last byte included.
        assertEquals("90 01 50 98 3c d2 4f b0 d6 96 3f 7d 28 e1 7f 72 ", Tools.getHexString(Tools.calculateMD5(file)));
    }

    @Test
    public void mangleReversesEachPaddedWordAndSicAddressComesFromTheLastTwoIpBytes() {
        // Five bytes are padded with zeros to two 4-byte words and each word is reversed: 1 2 3 4
        // becomes 4 3 2 1, and 5 0 0 0 becomes 0 0 0 5.
        assertArrayEquals(new byte[] {4, 3, 2, 1, 0, 0, 0, 5}, Tools.mangle(new byte[] {1, 2, 3, 4, 5}));
        // The IP's last two bytes, 200 and 7, appear as c8 and 07 in the low two bytes of the
        // address.
        assertEquals(0xfee0c807, Tools.getSicAddressBasedOnIp("192.168.200.7"));
        assertEquals(ByteBuffer.wrap(new byte[] {4, 3, 2, 1}),
                Tools.reverseMessageDataIfNeeded(ByteBuffer.wrap(new byte[] {1, 2, 3, 4}), true));
    }
}
