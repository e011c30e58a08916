/*
 * Common type for decoded frame events, each of which writes itself to an output stream.
 */
package com.jalrorio.oam.infomodel.communication.ims2.ims2file;

import java.io.IOException;
import java.io.OutputStream;

public interface IMEvent
{
    void writeTo(OutputStream outputStream) throws IOException;
}
