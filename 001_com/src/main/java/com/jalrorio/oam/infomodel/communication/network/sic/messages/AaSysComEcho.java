/*
 * A one-int echo message whose payload starts at a fixed value. It is written and read by
 * reflection through MessageSerializer.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.messages;

import java.io.IOException;
import java.nio.ByteBuffer;

public class AaSysComEcho
  implements ISerializable
{
  public int payload;
  public static final int ID = 291;

  public AaSysComEcho()
  {
    this.payload = -559038737;
  }

  @Override
  public int getMessageId() {
    return ID;
  }

  @Override
  public short getSize() {
    // Only payload is serialized, as one 4-byte int.
    return 4;
  }

  @Override
  public byte[] getDataAsByteArray() throws IOException {
    return MessageSerializer.directSerialize(this);
  }

  @Override
  public void read(ByteBuffer os)
    throws IOException
  {
    MessageSerializer.deserialize(this, os);
  }
}
