package com.jalrorio.oam.infomodel.communication.network.imi.messages;

import com.google.protobuf.ByteString;

/**
 * One operation of a change or execution request: its type, the object's dist name and the
 * encoded object.
 */
public class OperationItem
{
    public final OperationType type;
    public final String distName;
    public final ByteString payload;

    public OperationItem(OperationType type, String distName, ByteString payload)
    {
        this.type = type;
        this.distName = distName;
        this.payload = payload;
    }

    @Override
    public String toString()
    {
        return "OperationItem{type=" + type + ", distName=" + distName + ", payload size="
                + (payload == null ? 0 : payload.size()) + "}";
    }
}
