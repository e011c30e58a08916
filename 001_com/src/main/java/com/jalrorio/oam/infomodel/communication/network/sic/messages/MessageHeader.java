/*
 * The 16-byte header placed before a message: three ints, a two-byte length and a short of flags.
 * write and read handle them in the same order.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.messages;

import com.jalrorio.oam.infomodel.communication.network.sic.UnsignedByteBuffer;

import java.io.IOException;
import java.io.Serializable;
import java.nio.ByteBuffer;

public class MessageHeader
  implements ISerializable, Serializable
{
  public int id;

  public int receiver;

  public int sender;

  public int messageLength;

  public short flags;

  /**
   * 4 + 4 + 4 for id, receiver and sender, 2 for the length and 2 for flags: 16.
   */
  public static int HEADER_SIZE = 16;

  public MessageHeader()
  {
  }

  public MessageHeader(int id, int receiver, int sender, int messageLength, short flags) {
    this.id = id;
    this.receiver = receiver;
    this.sender = sender;
    // Stored with the header included: a 92-byte payload gives 108.
    this.messageLength = (messageLength + HEADER_SIZE);
    this.flags = flags;
  }

  public void write(ByteBuffer os) throws IOException
  {
    os.putInt(this.id);
    os.putInt(this.receiver);
    os.putInt(this.sender);
    // Written through UnsignedByteBuffer as the two-byte length field.
    UnsignedByteBuffer.putUnsignedShort(os, this.messageLength);
    os.putShort(this.flags);
  }

  public void read(ByteBuffer is) throws IOException
  {
    this.id = is.getInt();
    this.receiver = is.getInt();
    this.sender = is.getInt();
    // Subtracts HEADER_SIZE, so after read the field holds the payload length: a wire value of 108
    // gives 92.
    this.messageLength = (UnsignedByteBuffer.getUnsignedShort(is) - HEADER_SIZE);
    this.flags = is.getShort();
  }

  public byte[] getDataAsByteArray()
    throws IOException
  {
    ByteBuffer byteBuffer = ByteBuffer.allocate(HEADER_SIZE);
    write(byteBuffer);
    return byteBuffer.array();
  }

  public int getMessageId()
  {
    return this.id;
  }

  public short getSize()
  {
    return (short)HEADER_SIZE;
  }
}
