/*
 * Streams an IMS2 file to a single listener. start reads the header, then one frame expected to be
 * META, then further frames until no more bytes are available or stop is called. Changesets reach
 * the listener through the FrameReader's ChangesListReader, while META and RESET frames are
 * reported here. One file stream is shared by the frame reading and the ProgressCalculator, and it
 * is closed when start returns or throws.
 */
package com.jalrorio.oam.infomodel.communication.ims2.readers;

import com.google.common.base.Throwables;
import com.google.common.io.Closeables;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.Frame;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.FrameType;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.Header;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.Meta;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.Reset;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class Ims2FileLazyReader {

	private final DataInputStream inputStream;
	private long bytesInFile;

	private Ims2LazyLoadingListener listener;

	/**
	 * Volatile so that a stop() from another thread is seen by the read loop, which checks the
	 * flag only between frames.
	 */
	private volatile boolean isStopped = false;

	private FrameReader frameReader;

	public Ims2FileLazyReader(File file) {
		try {
			inputStream = new DataInputStream((new FileInputStream(file)));
			bytesInFile = file.length();

		} catch (IOException e) {
			throw Throwables.propagate(e);
		}
	}

	public void start(Ims2LazyLoadingListener listener) throws IOException {
		isStopped = false;
		this.listener = listener;
		frameReader = new FrameReader(new ProgressCalculator(inputStream,
				bytesInFile));
		frameReader.addIms2LazyLoadingListener(listener);

		try {
			tryToReadIms2File();
		} finally {
			// Closes quietly, swallowing any IOException from close; since the stream is never
			// reopened, start is usable once per instance.
			Closeables.close(inputStream, true);
		}
	}

	private void tryToReadIms2File() throws IOException {
		readHeader();
		readMeta();

		readFrames();
	}

	private void readHeader() throws IOException {
		Header header = new HeaderReader().read(inputStream);
		listener.headerLoaded(header);
	}

	private void readMeta() throws IOException {
		Frame frame = this.frameReader.read(inputStream);
		// Only a META first frame is passed to metaLoaded; a changeset frame in this position
		// still reaches the listener through FrameReader.
		if (frame.getFrameType() == FrameType.META)
			this.listener.metaLoaded((Meta) frame.getContent());
	}

	private void readFrames() throws IOException {
		while (shouldReadMoreData()) {
			readNextFrame();
		}
	}

	private boolean shouldReadMoreData() throws IOException {
		return inputStream.available() > 0 && !isStopped;
	}

	private void readNextFrame() throws IOException {
		Frame frame = this.frameReader.read(inputStream);
		switch (frame.getFrameType()) {
		case CHANGESET:

			break;
		case META:
			this.listener.metaLoaded((Meta) frame.getContent());
			break;
		case RESET:
			this.listener.resetLoaded((Reset) frame.getContent());
			break;
		default:
			throw new RuntimeException("Unexpected frameType in ims2 file");
		}
	}

	public void stop() {
		this.isStopped = true;
	}
}
