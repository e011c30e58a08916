/*
 * Reads one changeset (8-byte timestamp, 4-byte change count, then the changes). A nearly
 * exhausted stream or an all-zero header is treated as the end: every available byte is then
 * drained and an empty changeset is returned.
 */
package com.jalrorio.oam.infomodel.communication.ims2.readers;

import com.jalrorio.oam.infomodel.communication.ims2.ims2file.Changeset;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChangesetReader {

	private static final Logger LOG = LoggerFactory.getLogger(ChangesetReader.class);

	private static final int TIMESTAMP_BYTE_SIZE = 8;

	private static final int NUMBER_OF_CHANGES_BYTE_SIZE = 4;

	public Changeset read(DataInputStream is) throws IOException {
		// The check is <=, so exactly 8 remaining bytes also count as the end; an available() of 8
		// gives an empty changeset with timestamp 0.
		if (is.available() <= TIMESTAMP_BYTE_SIZE) {
			// Timestamp takes 8 bytes.
			LOG.debug("Not enough bytes in stream to read timestamp");
			return createLastChangeset(is, 0L);
		}

		long timestamp = is.readLong();

		if (is.available() <= NUMBER_OF_CHANGES_BYTE_SIZE) {
			// Number of changes takes 4 bytes.
			LOG.debug("Not enough bytes in stream to read number of changes");
			return createLastChangeset(is, timestamp);
		}

		int numberOfChanges = is.readInt();

		// A zero timestamp with zero changes is taken as the end marker. The stream is drained so
		// that the caller's loop sees no more data.
		if (timestamp == 0 && numberOfChanges == 0) {
			LOG.debug("Time stamp and number of changes are equal to zero");
			return createLastChangeset(is, timestamp);
		}

		Changeset changeset = new Changeset(timestamp);
		for (int i = 0; i < numberOfChanges; i++) {
			changeset.addChange(new ChangeReader().read(is));
		}
		return changeset;
	}

	private Changeset createLastChangeset(DataInputStream is, long timestamp)
			throws IOException {
		clearInputStream(is);
		return new Changeset(timestamp);
	}

	private void clearInputStream(InputStream is) throws IOException {
		// Drains one byte at a time until available() reports 0.
		while (is.available() > 0) {
			is.read();
		}
		LOG.debug("Input stream is cleared");
	}
}
