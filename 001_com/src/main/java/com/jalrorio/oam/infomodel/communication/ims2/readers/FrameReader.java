/*
 * Reads one frame at a time. readHeader checks the magic and reads the type, compression and
 * payload size, then the body is dispatched by type to ChangesListReader, MetaReader or
 * ResetReader. For GZIP frames the payload is first read in full and decompressed, and the body is
 * parsed from an in-memory stream whose length replaces the declared payload size; other frames
 * are parsed straight from the caller's stream. Listeners registered here are copied onto a fresh
 * ChangesListReader for every CHANGESET frame, together with the shared ProgressCalculator.
 */
package com.jalrorio.oam.infomodel.communication.ims2.readers;

import com.google.common.collect.Lists;
import com.jalrorio.oam.infomodel.common.utils.compression.GZipCompressor;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.CompressionType;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.Frame;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.FrameContent;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.FrameHeader;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.FrameType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class FrameReader {

	/**
	 * Adding or removing a listener takes effect from the next CHANGESET frame, since each frame
	 * copies the list when it starts.
	 */
	private List<Ims2LazyLoadingListener> listeners = Lists.newArrayList();

	private ProgressCalculator progressCalculator;

	public FrameReader(ProgressCalculator progressCalculator) {
		this.progressCalculator = progressCalculator;
	}

	public Frame read(DataInputStream is) throws IOException {
		FrameHeader frameHeader = readHeader(is);
		FrameContent event;
		// The compressed bytes are read from the outer stream before any parsing, so after this
		// frame the outer stream sits at the next frame header.
		if (frameHeader.getCompressionType() == CompressionType.GZIP_COMPRESSION) {
			byte[] decompressedBytes = decompressGZip(is, frameHeader);
			DataInputStream inputStream = new DataInputStream(
					new ByteArrayInputStream(decompressedBytes));
			// Passes the decompressed length; a 300-byte GZIP payload that expands to 1200 bytes,
			// for example, gives the changeset loop a 1200-byte countdown.
			event = readFrameContent(inputStream, frameHeader.getFrameType(),
					decompressedBytes.length);
		} else
			event = readFrameContent(is, frameHeader.getFrameType(),
					frameHeader.getPayloadSize());

		return new Frame(frameHeader, event);
	}

	private byte[] decompressGZip(DataInputStream is, FrameHeader frameHeader)
			throws IOException {
		// Here payloadSize counts compressed bytes.
		byte[] bytes = readBytes(is, frameHeader.getPayloadSize());
		return GZipCompressor.decompress(bytes);
	}

	/**
	 * Reads at most 8192 bytes per call and returns fewer bytes if the stream ends; size 0 yields
	 * an empty array.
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

	public FrameHeader readHeader(DataInputStream is) throws IOException {
		byte[] readMagicString = new byte[Frame.MAGIC_STRING.length];
		// Reads until the magic string is complete; only the end of the stream fails here.
		int readBytes = IOUtils.read(is, readMagicString, 0, Frame.MAGIC_STRING.length);
		// The magic must be read in full and match Frame.MAGIC_STRING before any header int is
		// read.
		if (readBytes != Frame.MAGIC_STRING.length)
			throw new RuntimeException("could not read fully magic string");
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
			FrameType frameType, int payloadSize) throws IOException {

		switch (frameType) {
		case CHANGESET:
			return createChangesListReader().read(iStream, payloadSize);

		case META:
			return new MetaReader().read(iStream, payloadSize);

		case RESET:
			return new ResetReader().read(iStream, payloadSize);

		default:
			throw new RuntimeException("Unexpected frameType");
		}
	}

	private ChangesListReader createChangesListReader() {
		ChangesListReader changesListReader = new ChangesListReader(
				progressCalculator);
		for (Ims2LazyLoadingListener listener : listeners) {
			changesListReader.addIms2LazyLoadingListener(listener);
		}
		return changesListReader;
	}

	public void addIms2LazyLoadingListener(Ims2LazyLoadingListener listener) {
		listeners.add(listener);
	}

	public void removeIms2LazyLoadingListener(Ims2LazyLoadingListener listener) {
		listeners.remove(listener);
	}

}
