/*
 * Lists the kinds of change, each tagged with a one-byte id. Each Change subclass reports its kind
 * through getType.
 */
package com.jalrorio.oam.infomodel.communication.ims2.ims2file.change;

public enum ChangeType {
    UPDATING((byte) 0),
    REMOVING((byte) 1),
    EXECUTION_REQUESTING_OLD((byte) 2),
    EXECUTION_REQUESTING((byte) 3),
    EXECUTION_STATUS((byte) 4);

    private final byte typeId;

    ChangeType(byte typeId) {
        this.typeId = typeId;
    }

    public byte getTypeId() {
        return typeId;
    }
}
