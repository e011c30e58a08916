package com.jalrorio.oam.infomodel.communication.network.sic.messages;

/**
 * Represents the content of a SIC+/SICA message. It consists of a message
 * header wrapping the actual payload message. The latter may be any kind of
 * message, introducing a new {@link MessageHeader} is not required.
 */
public class SicMessage {

	private MessageHeader header;
	private ISerializable payload;

	/**
	 * Neither header nor payload is checked for null. Both can later be replaced through the
	 * setters.
	 */
	public SicMessage(MessageHeader header, ISerializable payload) {
		setHeader(header);
		setPayload(payload);
	}

	public MessageHeader getHeader() {
		return header;
	}

	public void setHeader(MessageHeader header) {
		this.header = header;
	}

	public ISerializable getPayload() {
		return payload;
	}

	public void setPayload(ISerializable payload) {
		this.payload = payload;
	}
}
