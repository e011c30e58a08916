/*
 * Carries a memory overload indication as three big-endian 32-bit fields in this order: a fixed
 * measurement id of 6, the overload status code and the memory usage. Encoding writes these fields
 * by hand, while decoding is passed to MessageSerializer.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.messages;

import com.jalrorio.oam.infomodel.communication.network.sic.messages.structures.EAaProOverloadStatus;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Memory Overload Indication Message is sent by CE to OMS when the
 * Overload Status has to be updated
 */
public class SAaProCeMemoryOverloadIndMsg implements ISerializable {
	public static final int ID = 0x0B4A;
	public int measurementId = 0x06;
	public int overloadStatus;
	public int memoryUsage;

	public SAaProCeMemoryOverloadIndMsg(int overloadStatus, int memory) {
		this.memoryUsage = memory;
		this.overloadStatus = overloadStatus;
	}

	/**
	 * Stores the enum's numeric code. A null status throws NullPointerException.
	 */
	public SAaProCeMemoryOverloadIndMsg(EAaProOverloadStatus overloadStatus, int memory) {
		this.memoryUsage = memory;
		this.overloadStatus = overloadStatus.getValue();
	}

	@Override
	public int getMessageId() {
		return ID;
	}

	@Override
	public short getSize() {
		return 12;
	}

	@Override
	public byte[] getDataAsByteArray() throws IOException {
		// The buffer is sized by getSize(): three 4-byte ints make 12. A fourth put without
		// raising that size throws BufferOverflowException.
		ByteBuffer b = ByteBuffer.allocate(getSize());
		b.putInt(measurementId);
		b.putInt(overloadStatus);
		b.putInt(memoryUsage);
		return b.array();
	}

	@Override
	public void read(ByteBuffer os) throws IOException {
		MessageSerializer.deserialize(this, os);
	}

}
