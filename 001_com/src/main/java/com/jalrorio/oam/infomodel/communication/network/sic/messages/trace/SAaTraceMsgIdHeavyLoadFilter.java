/*
 * Holds the heavy-load message-id filter of a trace monitoring request as two arrays of eight ints
 * each. Serialization and parsing are delegated to MessageSerializer.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.messages.trace;

import com.jalrorio.oam.infomodel.communication.network.sic.messages.ISerializable;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.MessageSerializer;

import java.io.IOException;
import java.nio.ByteBuffer;

public class SAaTraceMsgIdHeavyLoadFilter implements ISerializable {
  
    public int[] msgId2 = new int[8];   // AATRACE_HEAVY_LOAD_ID_INTERVAL_COUNT

    public int[] extraFilter = new int[8];  // AATRACE_HEAVY_LOAD_ID_INTERVAL_COUNT
         
    public int getMessageId() {
        throw new UnsupportedOperationException();
    }

    public short getSize() {
        // 0x40 is 64 bytes: 8 ints in msgId2 plus 8 ints in extraFilter, at 4 bytes each.
        return 0x40;
    }
    
    public byte[] getDataAsByteArray() throws IOException {
        return MessageSerializer.directSerialize(this);
    }
    
    public void read(ByteBuffer os) throws IOException {
        MessageSerializer.deserialize(this, os);
    }
    
}
