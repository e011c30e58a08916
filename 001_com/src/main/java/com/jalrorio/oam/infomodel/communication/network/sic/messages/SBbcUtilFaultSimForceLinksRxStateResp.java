/*
 * Decodes a response of two big-endian ints, link id then result, from the buffer's current
 * position. Encoding yields an empty array.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.messages;

import java.io.IOException;
import java.nio.ByteBuffer;

public class SBbcUtilFaultSimForceLinksRxStateResp implements ISerializable {
	public static final int ID = 0x9033;
	public int linkId;
	public int result;

	@Override
	public int getMessageId() {
		return ID;
	}

	@Override
	public short getSize() {
		return 8;
	}

	@Override
	public byte[] getDataAsByteArray() throws IOException {
		return new byte[0];
	}

	@Override
	public void read(ByteBuffer os) throws IOException {
		// Reading advances the buffer by 8 bytes. Fewer than 8 remaining throws
		// BufferUnderflowException.
		linkId = os.getInt();
		result = os.getInt();
	}
}
