/*
 * Builds a send-only registration request: an 80-byte zero-terminated name and six ints, written
 * by reflection through MessageSerializer. read throws.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.messages;

import com.jalrorio.oam.infomodel.communication.network.sic.Tools;

import java.io.IOException;
import java.nio.ByteBuffer;

public class AaConfigSvcRegistry
  implements ISerializable
{
  public byte[] name;
  public int major;
  public int minor;
  public int scope;
  public int sicad;
  public int eeId;
  public int resend;
  public static final int ID = 7065;
  static final int MAX_NAME_LENGTH = 80;

  public AaConfigSvcRegistry(String name, int major, int minor, int scope, boolean reverseStrings)
  {
    // The name bytes, as given or as returned by Tools.mangle, plus the zero must fit in 80 bytes,
    // or put throws BufferOverflowException.
    ByteBuffer br = ByteBuffer.allocate(MAX_NAME_LENGTH);
    byte[] nameBytes = name.getBytes();
    if (reverseStrings) {
      br.put(Tools.mangle(nameBytes));
    } else {
      br.put(nameBytes);
    }
    br.put((byte)0);
    this.name = br.array();
    this.major = major;
    this.minor = minor;
    this.scope = scope;
    // sicad and eeId start at 0 and resend starts at 1. Because they are public, they are
    // serialized with the other fields.
    this.sicad = 0;
    this.eeId = 0;
    this.resend = 1;
  }

  @Override
  public int getMessageId() {
    return ID;
  }

  @Override
  public short getSize() {
    // 80 name bytes plus major, minor, scope, sicad, eeId and resend: 80 + 6 × 4 = 104.
    return 104;
  }

  @Override
  public byte[] getDataAsByteArray() throws IOException {
    return MessageSerializer.directSerialize(this);
  }

  @Override
  public void read(ByteBuffer os)
    throws IOException
  {
    throw new UnsupportedOperationException("Not supported yet.");
  }
}
