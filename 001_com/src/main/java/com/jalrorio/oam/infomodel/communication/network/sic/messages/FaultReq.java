/*
 * A fault request with nine int fields and a twelve-int info array. The fields are set through
 * chained setters and written by reflection through MessageSerializer, in the order getFields
 * returns the public fields.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.messages;

import java.io.IOException;
import java.nio.ByteBuffer;

public class FaultReq implements ISerializable
{

  public static final int ID = 32810;

  /**
   * Length of the info array that the constructor allocates, and the length that getSize counts
   * on.
   */
  public static final int MAX_NUM_OF_FAULT_INFO = 12;

  public int faultId;

  public int faultyUnit;

  public int faultySubUnit;

  public int faultyCpid;

  public int faultState;

  public int faultSeverity;

  public int objectType;

  public int detectingUnit;

  public int detectingSubUnit;

  /**
   * Serialized as one 4-byte int per element, so its length sets how many bytes follow the nine
   * single ints.
   */
  public int[] faultInfo;

  public FaultReq(int faultId)
  {
    // Allocated at full length, so a request built without setFaultInfo still serializes to 84
    // bytes, with every info value zero.
    this.faultInfo = new int[MAX_NUM_OF_FAULT_INFO];
    this.faultId = faultId;
  }

  public FaultReq setFaultyUnit(int faultyUnit)
  {
    this.faultyUnit = faultyUnit;

    return this;
  }

  public FaultReq setFaultySubUnit(int faultySubUnit)
  {
    this.faultySubUnit = faultySubUnit;

    return this;
  }

  public FaultReq setFaultyCpid(int faultyCpid)
  {
    this.faultyCpid = faultyCpid;

    return this;
  }

  public FaultReq setFaultState(int faultState)
  {
    this.faultState = faultState;

    return this;
  }

  public FaultReq setFaultSeverity(int faultSeverity)
  {
    this.faultSeverity = faultSeverity;

    return this;
  }

  public FaultReq setObjectType(int objectType)
  {
    this.objectType = objectType;

    return this;
  }

  public FaultReq setDetectingUnit(int detectingUnit)
  {
    this.detectingUnit = detectingUnit;

    return this;
  }

  public FaultReq setDetectingSubUnit(int detectingSubUnit)
  {
    this.detectingSubUnit = detectingSubUnit;

    return this;
  }

  /**
   * Replaces the array as given. A shorter array leaves trailing zero bytes in the 84-byte output,
   * a longer one makes serialization throw BufferOverflowException, and null also makes
   * serialization throw.
   */
  public FaultReq setFaultInfo(int[] faultInfo)
  {
    this.faultInfo = faultInfo;

    return this;
  }

  @Override
  public int getMessageId()
  {
    return ID;
  }

  @Override
  public short getSize()
  {
    // Nine 4-byte ints plus twelve info ints: 36 + 48 = 84.
    return 84;
  }

  @Override
  public byte[] getDataAsByteArray() throws IOException
  {
    return MessageSerializer.directSerialize(this);
  }

  @Override
  public void read(ByteBuffer os) throws IOException
  {
  }
}
