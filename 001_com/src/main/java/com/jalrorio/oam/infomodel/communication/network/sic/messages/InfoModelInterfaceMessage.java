/*
 * Wraps an opaque payload with an id set from outside, so one class can stand for several message
 * ids.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.messages;

import java.io.IOException;
import java.nio.ByteBuffer;

public class InfoModelInterfaceMessage implements ISerializable, IGenericMessage {

    short size;
    int id;
    byte[] data;

    @Override
    public int getMessageId() {
        return id;
    }

    @Override
    public short getSize() {
        return size;
    }

    @Override
    public byte[] getDataAsByteArray() throws IOException {
        return data;
    }

    @Override
    public void read(ByteBuffer os) throws IOException {
        // slice starts at the current position and leaves os where it is. All remaining bytes are
        // copied, and size becomes their count cast to short.
        ByteBuffer sliced = os.slice();
        data = new byte[sliced.remaining()];
        sliced.get(data);
        size = (short)data.length;
    }

    @Override
    public void setMessageId(int id) {
        this.id = id;
    }
    
}
