/*
 * Reads a RESET payload, which must be exactly one 8-byte long.
 */
package com.jalrorio.oam.infomodel.communication.ims2.readers;

import com.jalrorio.oam.infomodel.communication.ims2.ims2file.Reset;

import java.io.DataInputStream;
import java.io.IOException;

public class ResetReader {

	public Reset read(DataInputStream is, int size) throws IOException {
		if (size != 8)
			throw new RuntimeException("Reset length is not 8");
		return new Reset(is.readLong());
	}

}
