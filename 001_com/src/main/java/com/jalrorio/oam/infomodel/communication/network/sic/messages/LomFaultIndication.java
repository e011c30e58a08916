/*
 * A fault indication made of five ints and a twelve-int array, written and read by reflection
 * through MessageSerializer.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.messages;

import java.io.IOException;
import java.nio.ByteBuffer;

public class LomFaultIndication
  implements ISerializable
{
  public int faultId;
  public int faultState;
  public int faultSeverity;
  public int locationtype;
  public int faultLocation;
  public int[] extraFaultInfo;

  public static final int MAX_NUM_OF_FAULT_INFO = 12;
  public static final int ID = 9236;

  /**
   * extraFaultInfo stays null here; read allocates it before decoding.
   */
  public LomFaultIndication() {
  }
  public LomFaultIndication(int faultId, int faultState, int faultSeverity, int locationtype, int faultLocation, int[] extraFaultInfo) {
    this.faultId = faultId;
    this.faultState = faultState;
    this.faultSeverity = faultSeverity;
    this.locationtype = locationtype;
    this.faultLocation = faultLocation;
    this.extraFaultInfo = extraFaultInfo;
  }

  @Override
  public int getMessageId()
  {
    return ID;
  }

  @Override
  public short getSize() {
    // Five 4-byte ints plus twelve extra info ints: 20 + 48 = 68. This holds only when
    // extraFaultInfo has twelve elements.
    return 68;
  }

  @Override
  public byte[] getDataAsByteArray() throws IOException {
    return MessageSerializer.directSerialize(this);
  }

  @Override
  public void read(ByteBuffer os)
    throws IOException
  {
    // The serializer fills arrays only up to their present length, so the array must already exist
    // with twelve slots before deserialize runs.
    this.extraFaultInfo = new int[MAX_NUM_OF_FAULT_INFO];
    MessageSerializer.deserialize(this, os);
  }
}
