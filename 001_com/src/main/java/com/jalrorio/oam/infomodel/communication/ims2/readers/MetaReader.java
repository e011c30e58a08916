/*
 * Reads a META payload of exactly size bytes into a Meta, throwing RuntimeException if the stream
 * ends first or size is negative.
 */
package com.jalrorio.oam.infomodel.communication.ims2.readers;

import com.jalrorio.oam.infomodel.communication.ims2.ims2file.Meta;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class MetaReader {

	public Meta read(DataInputStream is, int size) throws IOException {
		byte[] metaBytes = readBytes(is, size);
		if (metaBytes.length == size) {
			return new Meta(metaBytes);
		}
		throw new RuntimeException("Could not read full Meta.");
	}

	/**
	 * Reads in chunks of at most 8192 bytes, so size 10000 takes reads of 8192 and 1808; the
	 * result is shorter only when the stream ends.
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
