/*
 * Holds a response made of an 80-byte name and six ints. read decodes it from the start of a
 * buffer, and getDataAsByteArray encodes it again in the same order.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.messages;

import java.io.IOException;
import java.nio.ByteBuffer;

public class AaConfigSvcRegGetRspMsg
  implements ISerializable
{
  public byte[] name;
  public int major_version;
  public int minor_version;
  public int scope;
  public int num_services;
  public int minor;
  public int sicad;
  public static final int ID = 7973; 

  @Override
  public int getMessageId() {
    return ID;
  }

  @Override
  public short getSize() {
    // 80 name bytes plus six 4-byte ints: 80 + 24 = 104.
    return 104;
  }

  @Override
  public byte[] getDataAsByteArray() throws IOException {
    ByteBuffer buf = ByteBuffer.allocate(getSize());

    // name is put as it is, so the ints that follow land at their expected offsets only when name
    // is exactly 80 bytes long.
    buf.put(name);
    buf.putInt(major_version);
    buf.putInt(minor_version);
    buf.putInt(scope);
    buf.putInt(num_services);
    buf.putInt(minor);
    buf.putInt(sicad);

    return buf.array();
  }

  @Override
  public void read(ByteBuffer os)
    throws IOException
  {
    // Rewinds first, so decoding starts at index 0 wherever the caller left the position.
    os.rewind();
    name = new byte[80];
    os.get(name);
    major_version = os.getInt();
    minor_version = os.getInt();
    scope = os.getInt();
    num_services = os.getInt();
    minor = os.getInt();
    sicad = os.getInt();
  }
}
