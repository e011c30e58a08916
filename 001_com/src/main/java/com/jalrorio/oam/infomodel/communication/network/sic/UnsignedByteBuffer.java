package com.jalrorio.oam.infomodel.communication.network.sic;

import java.nio.ByteBuffer;

/**
 * Unsigned 16-bit values in a big-endian {@link ByteBuffer}.
 */
public class UnsignedByteBuffer {

    public static int getUnsignedShort(ByteBuffer buffer) {
        return buffer.getShort() & 0xffff;
    }

    public static void putUnsignedShort(ByteBuffer buffer, int value) {
        buffer.putShort((short) (value & 0xffff));
    }
}
