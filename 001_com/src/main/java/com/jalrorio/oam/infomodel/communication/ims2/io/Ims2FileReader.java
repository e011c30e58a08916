/*
 * Parses a whole IMS2 stream eagerly into one Ims2File. HeaderReader consumes the file header
 * first, then frames are read back to back, each as a header (magic bytes, then frame type,
 * compression type and payload size as big-endian ints) followed by a payload that
 * readFrameContent parses by frame type. Payloads are parsed straight from the stream without
 * looking at the compression type. A malformed structure throws RuntimeException, while a
 * fixed-size field cut off by the end of the stream throws EOFException.
 */
package com.jalrorio.oam.infomodel.communication.ims2.io;

import com.jalrorio.oam.infomodel.communication.ims2.ims2file.Changeset;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.ChangesetList;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.CompressionType;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.Frame;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.FrameContent;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.FrameHeader;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.FrameType;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.Header;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.Ims2File;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.Meta;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.Reset;
import com.jalrorio.oam.infomodel.communication.ims2.readers.ChangeReader;
import com.jalrorio.oam.infomodel.communication.ims2.readers.HeaderReader;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.commons.io.IOUtils;

public class Ims2FileReader {

	public Ims2File read(InputStream inputStream) throws InterruptedException,
			IOException {
		DataInputStream iStream = new DataInputStream(inputStream);
		Header header = new HeaderReader().read(iStream);
		Ims2File ims2File = new Ims2File(header.getAdditionalInfo(),
				header.getVersion());

		// Relies on available() to detect the end. An interrupt is checked only between frames;
		// the loop then returns the frames read so far instead of throwing.
		while (iStream.available() > 0
				&& !Thread.currentThread().isInterrupted())
			ims2File.addFrame(readFrame(iStream));
		return ims2File;
	}

	private Frame readFrame(DataInputStream is) throws IOException {
		FrameHeader frameHeader = readFrameHeader(is);
		FrameContent event = readFrameContent(is, frameHeader);
		return new Frame(frameHeader, event);
	}

	private FrameHeader readFrameHeader(DataInputStream is) throws IOException {
		byte[] readMagicString = new byte[Frame.MAGIC_STRING.length];
		// Reads until the magic string is complete; only the end of the stream fails here.
		int readBytes = IOUtils.read(is, readMagicString, 0, Frame.MAGIC_STRING.length);
		// The whole magic must be present and equal to Frame.MAGIC_STRING before any header int is
		// read, so a stream out of alignment fails here rather than yielding a bogus type or size.
		if (readBytes != Frame.MAGIC_STRING.length) {
			throw new RuntimeException("could not read fully magic string");
		}
		if (!Arrays.equals(readMagicString, Frame.MAGIC_STRING))
			throw new RuntimeException("Magic string does not match");

		int frameTypeInt = is.readInt();
		FrameType frameType = FrameType.valueOf(frameTypeInt);
		int compressionInt = is.readInt();
		CompressionType compressionType = CompressionType.valueOf(compressionInt);
		int payloadSize = is.readInt();
		return new FrameHeader(payloadSize, frameType, compressionType);
	}

	public FrameContent readFrameContent(DataInputStream iStream,
			FrameHeader frameHeader) throws IOException {
		switch (frameHeader.getFrameType()) {
		case CHANGESET:
			return readChangesetList(iStream, frameHeader.getPayloadSize());

		case META:
			return readMeta(iStream, frameHeader.getPayloadSize());

		case RESET:
			return readReset(iStream, frameHeader.getPayloadSize());

		default:
			throw new RuntimeException("Unexpected frameType");
		}
	}

	private ChangesetList readChangesetList(DataInputStream is, int size)
			throws IOException {
		ChangesetList changesetList = new ChangesetList();
		// Counts the payload size down by each changeset's reported size; the loop ends at zero or
		// below, so a payload size of 0 gives an empty list.
		while (size > 0) {
			Changeset changeset = readChangeSet(is);
			changesetList.addChangeset(changeset);
			size -= changeset.getSize();
		}
		return changesetList;
	}

	private Changeset readChangeSet(DataInputStream is) throws IOException {
		// Changeset layout is an 8-byte timestamp, a 4-byte change count, then that many changes
		// parsed by ChangeReader. A negative count reads no changes.
		long timestamp = is.readLong();
		int numberOfChanges = is.readInt();
		Changeset changeset = new Changeset(timestamp);
		for (int i = 0; i < numberOfChanges; i++) {
			changeset.addChange(new ChangeReader().read(is));
		}
		return changeset;
	}

	private Meta readMeta(DataInputStream is, int size) throws IOException {
		byte[] metaBytes = readBytes(is, size);
		// readBytes returns fewer bytes only when the stream ends early, so a length mismatch
		// means the Meta was cut off.
		if (metaBytes.length == size) {
			return new Meta(metaBytes);
		}
		throw new RuntimeException("Could not read full Meta.");
	}

	/**
	 * Reads size bytes in chunks of at most 8192, so memory grows only with the bytes actually
	 * delivered; size 20000, for example, is read as 8192, 8192 and 3616. The end of the stream
	 * stops the loop early and returns the shorter array, and size 0 returns an empty array.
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

	private Reset readReset(DataInputStream is, int size) throws IOException {
		// A Reset payload is exactly one big-endian long, so any other declared size is rejected
		// before reading.
		if (size != 8)
			throw new RuntimeException("Reset length is not 8");
		return new Reset(is.readLong());
	}

}
