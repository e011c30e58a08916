/*
 * Carries a trace monitoring control request: a mode, a type, two message-id filters and two ints.
 * getDataAsByteArray writes them into a fixed 656-byte buffer, and read parses them back in the
 * same field order.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.messages.trace;

import com.jalrorio.oam.infomodel.communication.network.sic.messages.ISerializable;

import java.io.IOException;
import java.nio.ByteBuffer;

public class AaTraceMonCtrlReqMsg implements ISerializable {
    private static int TASSU_INTERN_BASE = 0x1800;
    /**
     * Works out to 0x1800 + 25, that is 0x1819.
     */
    public static int ID = TASSU_INTERN_BASE + 25;
    /**
     * valueOf(0) resolves to the None constants, so a fresh request starts with None mode and None
     * type.
     */
    public EMonitorMode mode = EMonitorMode.valueOf(0);
    public EMonitorType type = EMonitorType.valueOf(0);
    public SAaTraceMsgIdFilter sAaTraceMsgIdFilter = new SAaTraceMsgIdFilter();
    public SAaTraceMsgIdHeavyLoadFilter sAaTraceMsgIdHeavyLoadFilter = new SAaTraceMsgIdHeavyLoadFilter();
    public int routingTarget = 0;
    public int ifFormat = 0;
   
    public int getMessageId()
    {
        return ID;
    }

    public short getSize()
    {
        // 656 is the sum of the parts: 4 for mode, 4 for type, 576 for the filter, 64 for the
        // heavy-load filter, and 4 each for routingTarget and ifFormat.
        return 656;
    }

    public byte[] getDataAsByteArray() throws IOException
    {        
        ByteBuffer bytes = ByteBuffer.allocate(656);
        bytes.put(mode.getDataAsByteArray());
        bytes.put(type.getDataAsByteArray());
        bytes.put(sAaTraceMsgIdFilter.getDataAsByteArray());
        bytes.put(sAaTraceMsgIdHeavyLoadFilter.getDataAsByteArray());
        bytes.putInt(routingTarget);
        bytes.putInt(ifFormat);        
        return bytes.array();
    }

    public void read(ByteBuffer os) throws IOException
    {
        // Mode and type are read here as plain ints because the enums' own read throws
        // UnsupportedOperationException. An unmatched code leaves the field null.
        mode = EMonitorMode.valueOf(os.getInt());
        type = EMonitorType.valueOf(os.getInt());
        sAaTraceMsgIdFilter.read(os);
        sAaTraceMsgIdHeavyLoadFilter.read(os);
        routingTarget = os.getInt();
        ifFormat = os.getInt();
    }
}
