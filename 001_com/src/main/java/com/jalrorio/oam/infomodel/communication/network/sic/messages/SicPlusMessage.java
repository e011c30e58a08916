/*
 * Decodes a SicPlus chunk. It reads five 32-bit header ints (sequence id, data offset, message id,
 * message size, data size), then copies data_size payload bytes out of the buffer. If
 * setHeaderDataReversalNeeded was called before read, each header int is passed through
 * Tools.mangle right after reading, so the size check sees the converted value. Setters and
 * getters expose every field. getMessageId returns a fixed sequence constant, and getSize and
 * getDataAsByteArray throw UnsupportedOperationException.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.messages;

import com.jalrorio.oam.infomodel.communication.network.sic.Tools;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles a SicPlus message header followed by its data chunk.
 */
public class SicPlusMessage implements ISerializable {

	private static final Logger LOG = LoggerFactory.getLogger(SicPlusMessage.class);

	public static final int BM_LIBSICPLUS_MESSAGE_SEQ = 0x3681;
	private int seq_id;
	private int data_offset;
	private int msg_id;
	private int msg_size;
	private int data_size;
	private byte[] data;

	/**
	 * Set only through setHeaderDataReversalNeeded and never cleared, so once set it applies to
	 * every later read on this instance.
	 */
	private boolean headerDataReversalNeeded = false;

	@Override
	public void read(ByteBuffer is) throws IOException {
		LOG.debug("Reading SicPlusMessage.");

		seq_id = is.getInt();
		data_offset = is.getInt();
		msg_id = is.getInt();
		msg_size = is.getInt();
		data_size = is.getInt();

		// Must run before the size check and allocation below, because both rely on data_size.
		if (headerDataReversalNeeded) {
			reverseHeaderData();
		}

		LOG.debug("Reading SicPlus chunk. Reported size is " + data_size + " that is 0x" + Integer.toHexString(data_size));

		// Rejects a negative size or one larger than the remaining bytes before allocating. For
		// example, data_size 100 with 40 bytes remaining throws IOException rather than creating
		// an array that cannot be filled.
		if (data_size < 0 || data_size > is.remaining()) {
			throw new IOException("Invalid SicPlus chunk size " + data_size + ", " + is.remaining() + " bytes available");
		}

		data = new byte[data_size];
		is.get(data);
	}

	private void reverseHeaderData() {
		LOG.debug("SicPlusMessage header needs data reversal - assuming it is K3 testing environment.");
		// Each field is written as 4 big-endian bytes, passed through Tools.mangle and read back
		// as an int.
		seq_id = ByteBuffer.wrap(Tools.mangle(ByteBuffer.allocate(4).putInt(seq_id).array())).getInt();
		data_offset = ByteBuffer.wrap(Tools.mangle(ByteBuffer.allocate(4).putInt(data_offset).array())).getInt();
		msg_id = ByteBuffer.wrap(Tools.mangle(ByteBuffer.allocate(4).putInt(msg_id).array())).getInt();
		msg_size = ByteBuffer.wrap(Tools.mangle(ByteBuffer.allocate(4).putInt(msg_size).array())).getInt();
		data_size = ByteBuffer.wrap(Tools.mangle(ByteBuffer.allocate(4).putInt(data_size).array())).getInt();
	}

	/**
	 * Must be called before read to take effect.
	 */
	public void setHeaderDataReversalNeeded() {
		this.headerDataReversalNeeded = true;
	}

	public void setSeq_id(int seq_id) {
		this.seq_id = seq_id;
	}

	public void setData_offset(int data_offset) {
		this.data_offset = data_offset;
	}

	public void setMsg_id(int msg_id) {
		this.msg_id = msg_id;
	}

	public void setMsg_size(int msg_size) {
		this.msg_size = msg_size;
	}

	public void setData_size(int data_size) {
		this.data_size = data_size;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public int getMsg_id() {
		return msg_id;
	}

	public int getSeq_id() {
		return seq_id;
	}

	public int getData_offset() {
		return data_offset;
	}

	public int getMsg_size() {
		return msg_size;
	}

	public int getData_size() {
		return data_size;
	}

	public byte[] getData() {
		return data;
	}

	@Override
	public int getMessageId() {
		return BM_LIBSICPLUS_MESSAGE_SEQ;
	}

	@Override
	public short getSize() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public byte[] getDataAsByteArray() throws IOException {
		throw new UnsupportedOperationException("Not supported yet.");
	}
}
