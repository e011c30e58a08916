/*
 * Lists trace monitor types, each tied to an integer code written as 4 big-endian bytes.
 * valueOf(int) maps a received code back to a constant. read and getMessageId throw
 * UnsupportedOperationException, so the enclosing message decodes the code itself and calls
 * valueOf.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.messages.trace;

import com.google.common.primitives.Ints;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.ISerializable;

import java.io.IOException;
import java.nio.ByteBuffer;

public enum EMonitorType implements ISerializable {
    EMonitorType_None(0),
    EMonitorType_ApiHeader(1),
    EMonitorType_DscBus(2),
    EMonitorType_CdBus(3),
    EMonitorType_PciBus(4),
    EMonitorType_AtmVc(5),
    EMonitorType_AtmAal2(6),
    EMonitorType_AtmAal5(7),
    EMonitorType_BtsFp(8),
    EMonitorType_Ethernet(9),
    EMonitorType_Ip(10),
    EMonitorType_SwBus(11),
    EMonitorType_UdpPort(12),
    /**
     * Codes run from 0 to 12 and then jump to 99, so valueOf with any value from 13 through 98
     * returns null.
     */
    EMonitorType_Raw(99);
	
	private int value = 0;
	
	private EMonitorType(int value)
	{
		this.value = value;
	}
	
    public int getValue()
    {
        return value;
    }

    public static EMonitorType valueOf(int value)
    {
        // Searches values() linearly. This overload takes an int, unlike the built-in
        // valueOf(String).
        for (EMonitorType type : values())
        {
            if (type.value == value)
            {
                return type;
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

	public byte[] getDataAsByteArray() throws IOException {
		return Ints.toByteArray(value);
	}

	public void read(ByteBuffer os) throws IOException {
		throw new UnsupportedOperationException();		
	}
}
