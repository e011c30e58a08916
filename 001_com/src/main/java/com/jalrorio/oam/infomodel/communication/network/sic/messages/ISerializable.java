/*
 * Contract for messages: each supplies an id and a byte size, encodes itself to bytes, and decodes
 * itself from a buffer.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.messages;

import java.io.IOException;
import java.nio.ByteBuffer;

public abstract interface ISerializable
{
  public abstract int getMessageId();

  public abstract short getSize();

  public abstract byte[] getDataAsByteArray()
    throws IOException;

  public abstract void read(ByteBuffer buffer)
    throws IOException;
}
