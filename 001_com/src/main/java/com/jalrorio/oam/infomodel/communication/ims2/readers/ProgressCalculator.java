/*
 * Estimates read progress as 1 minus the bytes still available over the total.
 */
package com.jalrorio.oam.infomodel.communication.ims2.readers;

import java.io.IOException;
import java.io.InputStream;

public class ProgressCalculator {

	private final InputStream inputStream;

	private final long bytesNumber;

	public ProgressCalculator(InputStream inputStream, long bytesNumber) {
		this.inputStream = inputStream;
		this.bytesNumber = bytesNumber;
	}

	double calculateProgress() throws IOException {
		// With 250 of 1000 bytes available, this gives 0.75.
		return 1.0 - (double) inputStream.available() / bytesNumber;
	}
}
