/*
 * Lists trace monitor modes as 4-byte integer codes. Constants can be written out but not read
 * back or sent as a message on their own, since read and getMessageId throw
 * UnsupportedOperationException.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.messages.trace;

import com.google.common.primitives.Ints;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.ISerializable;

import java.io.IOException;
import java.nio.ByteBuffer;

public enum EMonitorMode implements ISerializable {
	EMonitorMode_None(0),
	EMonitorMode_All(1),
	EMonitorMode_TxOnly(2),
	EMonitorMode_RxOnly(3);

	private int value = 0;
	
	private EMonitorMode(int value)
	{
		this.value = value;
	}
	
    public int getValue()
    {
        return value;
    }

    /**
     * Searches the constants linearly by code and returns null when none matches, for example
     * valueOf(4).
     */
    public static EMonitorMode valueOf(int value)
    {
        for (EMonitorMode mode : values())
        {
            if (mode.value == value)
            {
                return mode;
            }
        }
        return null;
    }

	public int getMessageId() {
		throw new UnsupportedOperationException();
	}

	public short getSize() {
		return 4; // Integer
	}
	
	public byte[] getDataAsByteArray() throws IOException 
	{
		// Ints.toByteArray is big-endian, so EMonitorMode_TxOnly becomes 00 00 00 02, which
		// matches ByteBuffer's default order used by the enclosing messages.
		return Ints.toByteArray(value);
	}

	public void read(ByteBuffer os) throws IOException 
	{
		throw new UnsupportedOperationException();		
	}
}
