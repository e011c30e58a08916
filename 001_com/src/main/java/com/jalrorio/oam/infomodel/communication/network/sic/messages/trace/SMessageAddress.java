/*
 * Holds a message address made of a board, a cpu and a task, serialized and parsed through
 * MessageSerializer.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.messages.trace;

import com.jalrorio.oam.infomodel.communication.network.sic.messages.ISerializable;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.MessageSerializer;

import java.io.IOException;
import java.nio.ByteBuffer;

public class SMessageAddress implements ISerializable {

	public byte board;
	public byte cpu;
	public short task;
	
    public int getMessageId() {
        throw new UnsupportedOperationException();
    }

    public short getSize() {
        // The size is 4 bytes: one byte for board, one for cpu and two for the short task.
        return 4;
    }

    public byte[] getDataAsByteArray() throws IOException {
        return MessageSerializer.directSerialize(this);
    }

    public void read(ByteBuffer os) throws IOException {
        MessageSerializer.deserialize(this, os);
    }

}
