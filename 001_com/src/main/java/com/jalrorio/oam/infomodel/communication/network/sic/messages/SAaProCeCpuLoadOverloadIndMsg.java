/*
 * A CPU-load overload indication of six ints, written by hand in a fixed order and read back by
 * reflection through MessageSerializer.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.messages;

import com.jalrorio.oam.infomodel.communication.network.sic.messages.structures.EAaProMeasurementType;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.structures.EAaProOverloadStatus;

import java.io.IOException;
import java.nio.ByteBuffer;

public class SAaProCeCpuLoadOverloadIndMsg
  implements ISerializable
{
  /**
   * Starts at 5 in both constructors. As a public field, it is also written first and is
   * overwritten by read.
   */
  public int measurementId = 5;

  public int overloadStatus;

  public int measurementType;

  public int currentNormalCpuLoad;

  public int currentBackgroundCpuLoad;

  public int currentIrqCpuLoad;

  public static final int ID = 2889;

  public SAaProCeCpuLoadOverloadIndMsg(EAaProOverloadStatus overloadStatus, EAaProMeasurementType measurementType, int currentNormalCpuLoad, int currentBackgroundCpuLoad, int currentIrqCpuLoad)
  {
    // The enum constructor stores each enum's getValue, so both constructors fill the same int
    // fields.
    this.overloadStatus = overloadStatus.getValue();
    this.measurementType = measurementType.getValue();

    this.currentBackgroundCpuLoad = currentBackgroundCpuLoad;
    this.currentIrqCpuLoad = currentIrqCpuLoad;
    this.currentNormalCpuLoad = currentNormalCpuLoad;
  }

  public SAaProCeCpuLoadOverloadIndMsg(int overloadStatus, int measurementType, int currentNormalCpuLoad, int currentBackgroundCpuLoad, int currentIrqCpuLoad)
  {
    this.overloadStatus = overloadStatus;
    this.measurementType = measurementType;

    this.currentBackgroundCpuLoad = currentBackgroundCpuLoad;
    this.currentIrqCpuLoad = currentIrqCpuLoad;
    this.currentNormalCpuLoad = currentNormalCpuLoad;
  }

  @Override
  public int getMessageId()
  {
    return ID;
  }

  @Override
  public short getSize() {
    // Six 4-byte ints: 6 × 4 = 24.
    return 24;
  }

  @Override
  public byte[] getDataAsByteArray() throws IOException {
    // Writes in an explicit order: measurementId, overloadStatus, measurementType, then normal,
    // background and IRQ load. The constructors set background and IRQ before normal, but only
    // this order reaches the wire.
    ByteBuffer b = ByteBuffer.allocate(getSize());
    b.putInt(this.measurementId);
    b.putInt(this.overloadStatus);
    b.putInt(this.measurementType);
    b.putInt(this.currentNormalCpuLoad);
    b.putInt(this.currentBackgroundCpuLoad);
    b.putInt(this.currentIrqCpuLoad);
    return b.array();
  }

  @Override
  public void read(ByteBuffer os)
    throws IOException
  {
    // Decoding uses reflection over the public fields and rewinds to index 0 first.
    MessageSerializer.deserialize(this, os);
  }
}
