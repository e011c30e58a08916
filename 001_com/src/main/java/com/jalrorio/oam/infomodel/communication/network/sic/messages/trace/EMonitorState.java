/*
 * Lists trace monitor states with integer codes 0 to 2. Outgoing bytes come from
 * MessageSerializer, while read and getMessageId throw UnsupportedOperationException, so a state
 * can only be written, never parsed by itself.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.messages.trace;

import com.jalrorio.oam.infomodel.communication.network.sic.messages.ISerializable;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.MessageSerializer;

import java.io.IOException;
import java.nio.ByteBuffer;

public enum EMonitorState implements ISerializable {
	EMonitorState_None(0),
	EMonitorState_Enable(1),
	EMonitorState_Disable(2);

	private int value = 0;
	
	private EMonitorState(int value)
	{
		this.value = value;
	}
	
    public int getValue()
    {
        return value;
    }

    /**
     * Scans the constants for a matching code and returns null when there is none, for example
     * valueOf(3).
     */
    public static EMonitorState valueOf(int value)
    {
        for (EMonitorState state : values())
        {
            if (state.value == value)
            {
                return state;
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
		return MessageSerializer.directSerialize(this);
	}

	public void read(ByteBuffer os) throws IOException {
		throw new UnsupportedOperationException();		
	}
}
