/*
 * Holds the message-id filter of a trace monitoring request as 128 ints followed by 64 bytes. It
 * is serialized and parsed through MessageSerializer.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.messages.trace;

import com.jalrorio.oam.infomodel.communication.network.sic.messages.ISerializable;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.MessageSerializer;

import java.io.IOException;
import java.nio.ByteBuffer;

public class SAaTraceMsgIdFilter implements ISerializable  {
	
	public int[] msgId2 = new int[128]; // AATRACE_MSG_ID_INTERVAL_COUNT

	public byte[] extraFilter = new byte[64]; // AATRACE_MSG_ID_INTERVAL_COUNT / 2
	
    public int getMessageId() {
        throw new UnsupportedOperationException();
    }

    public short getSize() {
        // 0x240 is 576 bytes: 128 ints at 4 bytes each make 512, plus the 64 bytes of extraFilter.
        return 0x240;
    }

    public byte[] getDataAsByteArray() throws IOException {
        return MessageSerializer.directSerialize(this);
    }

    public void read(ByteBuffer os) throws IOException {
        MessageSerializer.deserialize(this, os);
    }

}
