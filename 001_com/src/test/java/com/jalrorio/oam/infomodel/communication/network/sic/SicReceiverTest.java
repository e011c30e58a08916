/*
 * Feeds SicReceiver one in-memory frame whose message id 4711 has no message class and checks that
 * the deprecated receive gives null.
 */
package com.jalrorio.oam.infomodel.communication.network.sic;

import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.nio.ByteBuffer;

import org.junit.Test;

public class SicReceiverTest {

    /** a frame of an id with no message class: header, then 4 bytes of payload */
    @Test
    public void deprecatedReceiveGivesNullForAnUnknownMessage() throws Exception {
        // Twenty bytes: a 16-byte header of three ints and two shorts, then a 4-byte payload.
        ByteBuffer frame = ByteBuffer.allocate(20).putInt(4711).putInt(1).putInt(2).putShort((short) 20).putShort((short) 0).putInt(7);
        SicReceiver receiver = new SicReceiver(new DataInputStream(new ByteArrayInputStream(frame.array())), false);
        try {
            assertNull(receiver.receive(false));
        } finally {
            receiver.disconnect();
        }
    }
}
