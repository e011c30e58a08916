/*
 * Builds a send-only request: an 80-byte zero-terminated name and three ints, written by
 * reflection through MessageSerializer. read throws.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.messages;

import com.jalrorio.oam.infomodel.communication.network.sic.Tools;

import java.io.IOException;
import java.nio.ByteBuffer;

public class AaConfigLookupService
  implements ISerializable
{
  public byte[] name;
  public int major;
  public int minor;
  public int scope;
  public static final int ID = 7972;
  static final int MAX_NAME_LENGTH = 80;

  /**
   * This field is static, so the serializer skips it and it is not part of the wire layout.
   */
  public static final int AACONFIG_SVC_REG_MINOR_VERSION_WILDCARD = -1;

  public AaConfigLookupService(String name, int major, int minor, int scope, boolean reverseStrings)
  {
    // The name bytes, as given or as returned by Tools.mangle, plus the terminating zero must fit
    // in 80 bytes. A 79-byte name fits exactly; an 80-byte name makes put throw
    // BufferOverflowException.
    ByteBuffer br = ByteBuffer.allocate(MAX_NAME_LENGTH);
    if (reverseStrings) {
      br.put(Tools.mangle(name.getBytes()));
    } else {
      br.put(name.getBytes());
    }
    br.put((byte)0);
    this.name = br.array();
    this.major = major;
    this.minor = minor;
    this.scope = scope;
  }

  @Override
  public int getMessageId() {
    return ID;
  }

  @Override
  public short getSize() {
    // 80 name bytes plus major, minor and scope as 4-byte ints: 80 + 3 × 4 = 92.
    return 92;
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
