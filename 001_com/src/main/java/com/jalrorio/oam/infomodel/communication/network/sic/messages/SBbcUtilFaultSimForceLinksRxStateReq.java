/*
 * Builds a request from three ints: forcing state, link id and Rx state. They come either from
 * enum constants or from raw numbers. The request is encoded as 12 big-endian bytes in that order.
 * Only the sending side is supported, so decoding this message always throws.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.messages;

import com.jalrorio.oam.infomodel.communication.network.sic.messages.structures.EBbcUtilLinkId;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.structures.EBbcUtilRp3LinkRxState;
import com.jalrorio.oam.infomodel.communication.network2.alarms.definitions.EBbcUtilState;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Serializer of the message SBbcUtilFaultSimForceLinksRxStateReq
 */
public class SBbcUtilFaultSimForceLinksRxStateReq implements ISerializable {
	public static final int ID = 0x9032;
	public int forcingState;
	public int linkId;
	public int rxState;

	/**
	 * Each enum is reduced to its getValue() code. A null argument throws NullPointerException
	 * before the object is fully built.
	 */
	public SBbcUtilFaultSimForceLinksRxStateReq(EBbcUtilState forcingState, EBbcUtilLinkId linkId, EBbcUtilRp3LinkRxState rxState) {
		this.forcingState = forcingState.getValue();
		this.linkId = linkId.getValue();
		this.rxState = rxState.getValue();
	}
	
	public SBbcUtilFaultSimForceLinksRxStateReq(int forcingState, int linkId, int rxState) {
		this.forcingState = forcingState;
		this.linkId = linkId;
		this.rxState = rxState;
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
		// The order of the puts fixes the wire layout: bytes 0–3 forcing state, 4–7 link id, 8–11
		// Rx state.
		ByteBuffer buf = ByteBuffer.allocate(getSize());
		buf.putInt(forcingState);
		buf.putInt(linkId);
		buf.putInt(rxState);
		return buf.array();
	}

	@Override
	public void read(ByteBuffer os) throws IOException {
		// This is an unchecked RuntimeException, not an IOException, so callers that catch only
		// IOException will not catch it.
		throw new RuntimeException("Cannot decode SBbcUtilFaultSimForceLinksRxStateReq");
	}
}
