package com.jalrorio.oam.infomodel.communication.network.sic.messages;

import java.io.IOException;
import java.nio.ByteBuffer;

public class RawDataMessage implements ISerializable, IGenericMessage
{

    short size;
    int id;
    byte[] data;

    /**
     * Returns the message type
     * @return message type
     */
    @Override
    public int getMessageId() {
        return id;
    }

    /**
     * Returns the message size
     * @return Message size
     */
    @Override
    public short getSize() {
        return size;
    }

    /**
     * Returns the data as the byte array
     * @return data
     * @throws java.io.IOException
     */
    @Override
    public byte[] getDataAsByteArray() throws IOException {
        return data;
    }

    @Override
    public void setMessageId(int id) {
        this.id = id;
    }

    @Override
    public void read(ByteBuffer bb) throws IOException {
        // Takes the whole backing array and ignores position and limit. A buffer without an
        // accessible array throws here. The id is not read here; it is set only through
        // setMessageId.
        data = bb.array();
        // The cast wraps above 32767 bytes: a length of 40000 gives -25536.
        size = (short)data.length;
    }

}
