/*
 * Writes a frame's payload bytes to a stream.
 */
package com.jalrorio.oam.infomodel.communication.ims2.ims2file;

import java.io.IOException;
import java.io.OutputStream;

public interface FrameContent {

    void writeTo(OutputStream oStream) throws IOException;
}
