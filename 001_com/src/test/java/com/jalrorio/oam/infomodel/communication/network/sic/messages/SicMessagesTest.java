/*
 * Writes and reads SMessageAddress and AaTraceMonIndMsg to show that each message reads back what
 * it writes.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.messages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.jalrorio.oam.infomodel.communication.network.sic.messages.trace.AaTraceMonIndMsg;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.trace.EMonitorMode;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.trace.EMonitorType;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.trace.SMessageAddress;

import java.nio.ByteBuffer;

import org.junit.Test;

public class SicMessagesTest {

    @Test
    public void messagesReadBackWhatTheyWrite() throws Exception {
        SMessageAddress address = new SMessageAddress();
        address.board = 1;
        address.cpu = 2;
        address.task = 0x0304;
        // board and cpu take one byte each and task takes two bytes, high byte first, so 0x0304
        // gives 3 4.
        assertArrayEquals(new byte[] {1, 2, 3, 4}, address.getDataAsByteArray());
        SMessageAddress read = new SMessageAddress();
        read.read(ByteBuffer.wrap(new byte[] {5, 6, 7, 8}));
        // Reading 7 8 back as task gives 0x0708, which is 1800.
        assertEquals("5 6 1800", read.board + " " + read.cpu + " " + read.task);

        AaTraceMonIndMsg indication = new AaTraceMonIndMsg();
        indication.type = EMonitorType.EMonitorType_Ethernet;
        indication.mode = EMonitorMode.EMonitorMode_RxOnly;
        // dataLen matches the three data bytes set next.
        indication.dataLen = 3;
        indication.data = new byte[] {9, 8, 7};
        AaTraceMonIndMsg traced = new AaTraceMonIndMsg();
        // The bytes one instance writes fill a fresh instance, and then type, mode and data are
        // compared.
        traced.read(ByteBuffer.wrap(indication.getDataAsByteArray()));
        assertEquals(EMonitorType.EMonitorType_Ethernet, traced.type);
        assertEquals(EMonitorMode.EMonitorMode_RxOnly, traced.mode);
        assertArrayEquals(new byte[] {9, 8, 7}, traced.data);
    }
}
