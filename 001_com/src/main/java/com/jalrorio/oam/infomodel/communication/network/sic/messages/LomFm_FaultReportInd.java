/*
 * A fault report made of five ints and an int array, written and read by reflection through
 * MessageSerializer.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.messages;

import java.io.IOException;
import java.nio.ByteBuffer;

public class LomFm_FaultReportInd
  implements ISerializable
{
  public static final int MAX_NUM_OF_FAULT_INFO = 12;

  public static final int ID = 13808;

  public int id;

  public int state;

  public int severity;

  public int objectType;

  public int location;

  /**
   * The constructor replaces this twelve-slot default with the varargs array. The number of ints
   * passed as data is therefore how many get written and read.
   */
  public int[] info = new int[MAX_NUM_OF_FAULT_INFO];

  public LomFm_FaultReportInd(int id, int state, int severity, int objectType, int location, int... data)
  {
    this.id = id;
    this.state = state;
    this.severity = severity;
    this.objectType = objectType;
    this.location = location;
    this.info = data;
  }

  @Override
  public int getMessageId() {
    return ID;
  }

  @Override
  public short getSize() {
    return 72;
  }

  @Override
  public byte[] getDataAsByteArray() throws IOException {
    return MessageSerializer.directSerialize(this);
  }

  @Override
  public void read(ByteBuffer os)
    throws IOException
  {
    // Fills info only up to the length it was given at construction.
    MessageSerializer.deserialize(this, os);
  }
}
