/*
 * Wraps a single int state into a 4-byte request. Both encoding and decoding hand this object to
 * MessageSerializer.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.messages;

import java.io.IOException;
import java.nio.ByteBuffer;

public class SBbcUtilFaultSimChangeCpuLoadSimReq implements ISerializable {
	public static final int ID = 0x902E;
	public int state;

	public SBbcUtilFaultSimChangeCpuLoadSimReq(int state) {
		this.state = state;
	}

	@Override
	public int getMessageId() {
		return ID;
	}

	@Override
	public short getSize() {
		// Matches the one int field, state, at 4 bytes.
		return 4;
	}

	@Override
	public byte[] getDataAsByteArray() throws IOException {
		return MessageSerializer.directSerialize(this);
	}

	@Override
	public void read(ByteBuffer data) throws IOException {
		MessageSerializer.deserialize(this, data);
	}

}
