/*
 * Parses a single change record: a name with an unsigned-short length, a one-byte type code, then
 * a body whose layout depends on the type. read handles the name, and readChange dispatches on the
 * code to one body reader per ChangeType. Each body reader consumes exactly its own fields, so the
 * stream stays aligned for the next change. An unknown type code or a short read throws
 * RuntimeException, and the class holds no state between calls.
 */
package com.jalrorio.oam.infomodel.communication.ims2.readers;

import com.jalrorio.oam.infomodel.communication.ims2.ims2file.change.Change;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.change.ChangeType;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.change.ExecutionRequestingChange;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.change.ExecutionRequestingChangeOld;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.change.ExecutionStatusChange;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.change.RemovingChange;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.change.UpdatingChange;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.OperationStatus;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class ChangeReader {

	public Change read(DataInputStream is) throws IOException {
		// Masking with 0xFFFF treats the length as unsigned, so it ranges from 0 to 65535; a
		// stored short of -1 becomes 65535 rather than a negative array size.
		int nameLength = is.readShort() & 0xFFFF;
		byte[] nameCharArray = new byte[nameLength];
		// Reads until the name is complete; only the end of the stream is treated as failure.
		if (IOUtils.read(is, nameCharArray, 0, nameLength) != nameLength)
			throw new RuntimeException("Could not read change");
		// Decodes with the platform default charset.
		String name = new String(nameCharArray);

		return readChange(is, name);
	}

	private Change readChange(DataInputStream is, String name)
			throws IOException {
		byte changeType = is.readByte();
		// Codes are compared against each ChangeType's id; a REMOVING change has no body beyond
		// the type byte.
		if (changeType == ChangeType.REMOVING.getTypeId())
			return new RemovingChange(name);

		if (changeType == ChangeType.UPDATING.getTypeId())
			return readUpdatingChange(is, name);

		if (changeType == ChangeType.EXECUTION_REQUESTING_OLD.getTypeId())
			return readExecutionRequestingChangeOld(is, name);

		if (changeType == ChangeType.EXECUTION_REQUESTING.getTypeId())
			return readExecutionRequestingChange(is, name);

		if (changeType == ChangeType.EXECUTION_STATUS.getTypeId()) {
			return readExecutionStatusChange(is, name);
		}

		throw new RuntimeException("Could not read change with type: "
				+ changeType);
	}

	private Change readUpdatingChange(DataInputStream is, String name)
			throws IOException {
		// The updating body is a 4-byte length followed by that many opaque bytes; a negative
		// length fails in readBytes.
		int changeSize = is.readInt();
		byte[] change = readBytes(is, changeSize);
		if (change.length != changeSize)
			throw new RuntimeException("Could not read change");
		return new UpdatingChange(name, change);
	}

	private Change readExecutionRequestingChangeOld(DataInputStream is,
			String name) throws IOException {
		// The old request layout is a sender address int followed by length-prefixed execution
		// data, with no sender name or request id.
		int senderSicAddress = is.readInt();

		int changeSize = is.readInt();
		byte[] executionData = readBytes(is, changeSize);
		if (executionData.length != changeSize)
			throw new RuntimeException("Could not read change");

		return new ExecutionRequestingChangeOld(name, senderSicAddress,
				executionData);
	}

	private Change readExecutionRequestingChange(DataInputStream is,
			String name) throws IOException {
		int senderSicAddress = is.readInt();

		// The sender name uses the same unsigned-short length prefix as the change name. It must
		// be consumed fully so that the request id and data that follow are read from the right
		// offset.
		int senderNameLength = is.readShort() & 0xFFFF;
		byte[] senderNameCharArray = new byte[senderNameLength];
		if (IOUtils.read(is, senderNameCharArray, 0, senderNameLength) != senderNameLength)
			throw new RuntimeException("Could not read change");

		int requestId = is.readInt();
		int changeSize = is.readInt();
		byte[] executionData = readBytes(is, changeSize);
		if (executionData.length != changeSize)
			throw new RuntimeException("Could not read change");

		return new ExecutionRequestingChange(name, senderSicAddress, requestId,
				executionData);
	}

	private Change readExecutionStatusChange(DataInputStream is, String name)
			throws IOException {
		int senderSicAddress = is.readInt();

		int senderNameLength = is.readShort() & 0xFFFF;
		byte[] senderNameCharArray = new byte[senderNameLength];
		if (IOUtils.read(is, senderNameCharArray, 0, senderNameLength) != senderNameLength)
			throw new RuntimeException("Could not read change");

		int requestId = is.readInt();

		// The status is a 4-byte id mapped through OperationStatus.getById.
		int statusIdNumber = is.readInt();

		return new ExecutionStatusChange(name, senderSicAddress, requestId,
				OperationStatus.getById(statusIdNumber));
	}

	/**
	 * Reads at most 8192 bytes per call and returns a shorter array if the stream ends, which
	 * callers detect by comparing the length with changeSize.
	 */
	private static byte[] readBytes(DataInputStream is, int size)
			throws IOException {
		if (size < 0)
			throw new RuntimeException("Invalid length: " + size);
		int chunk = Math.min(size, 8192);
		ByteArrayOutputStream out = new ByteArrayOutputStream(chunk);
		byte[] buffer = new byte[chunk];
		int remaining = size;
		while (remaining > 0) {
			int n = is.read(buffer, 0, Math.min(buffer.length, remaining));
			if (n < 0)
				break;
			out.write(buffer, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}
}
