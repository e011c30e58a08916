/*
 * Reads the file header: a version int, a header size, then a size-prefixed additional-info
 * string. Any padding is skipped, so the stream ends up at the first frame.
 */
package com.jalrorio.oam.infomodel.communication.ims2.readers;

import com.jalrorio.oam.infomodel.communication.ims2.ims2file.Header;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class HeaderReader {

	public Header read(DataInputStream iStream) throws IOException {

		int version = iStream.readInt();
		// headerSize counts the 4-byte info length field plus the info and any padding, which is
		// why it must be at least 4; headerSize 20 with an info size of 10, for example, reads 10
		// bytes and skips 6.
		int headerSize = iStream.readInt();
		if (headerSize < 4)
			throw new RuntimeException("HeaderSize is too short");
		int additionalInfoSize = iStream.readInt();
		if (additionalInfoSize > headerSize - 4)
			throw new RuntimeException("AdditionalInfo is larger than Header");
		byte[] additionalInfo = readBytes(iStream, additionalInfoSize);
		if (additionalInfoSize < headerSize - 4)
			iStream.skipBytes(headerSize - 4 - additionalInfoSize);

		// The info bytes are decoded with the platform default charset.
		return new Header(version, new String(additionalInfo));
	}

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
