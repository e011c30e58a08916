/*
 * Carries a trace monitoring indication made of mode, type, a sequence number, four extra ints,
 * and a variable-length data block preceded by its length. getDataAsByteArray and read walk these
 * fields in the same order, so a change to one must be mirrored in the other to keep the layout
 * symmetric.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.messages.trace;

import com.jalrorio.oam.infomodel.communication.network.sic.messages.ISerializable;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AaTraceMonIndMsg implements ISerializable {

    final private static Logger LOG = LoggerFactory.getLogger(AaTraceMonIndMsg.class);
    
    private static final int AATRACE_MAX_MONITOR_EXTRA = 4;
    
	public static final int MSG_ID = 0x2991;
	
	public EMonitorType type = EMonitorType.EMonitorType_None;
	
	public EMonitorMode mode = EMonitorMode.EMonitorMode_None;
    
    public int sequence = 0;
    
    public int[] extra = new int[AATRACE_MAX_MONITOR_EXTRA];
    
    public int dataLen = 0;
    
    public byte[] data = {};
    
	public int getMessageId() {
		return MSG_ID;
	}

	public short getSize() {
		// The fixed header is 32 bytes: mode 4, type 4, sequence 4, extra 4 × 4, and dataLen 4. A
		// 10-byte data array therefore gives a size of 42.
		return (short) (32 + data.length);
	}

	public byte[] getDataAsByteArray() throws IOException {
		// Written in the order read reads: mode, then type. The array is getSize() bytes long.
		ByteBuffer bytes = ByteBuffer.allocate(getSize());
        bytes.put(mode.getDataAsByteArray());
        bytes.put(type.getDataAsByteArray());
        bytes.putInt(sequence);
        for (int elem : extra)
        	bytes.putInt(elem);
        bytes.putInt(dataLen);
        bytes.put(data);
        return bytes.array();
	}

	public void read(ByteBuffer os) throws IOException {
		// An unknown mode or type code yields null from valueOf rather than an exception.
		mode = EMonitorMode.valueOf(os.getInt());
        type = EMonitorType.valueOf(os.getInt());
        sequence = os.getInt();
        for (int i = 0; i < AATRACE_MAX_MONITOR_EXTRA; i++)
        	extra[i] = os.getInt();
        dataLen = os.getInt();
        // Rejects a negative length, or one larger than the bytes left, before allocating. For
        // example, dataLen 10 with 6 bytes remaining throws IOException instead of failing inside
        // get.
        if (dataLen < 0 || dataLen > os.remaining())
        	throw new IOException("Invalid data length " + dataLen + ", remaining " + os.remaining());
        data = new byte[dataLen];
        os.get(data);
	}

}
