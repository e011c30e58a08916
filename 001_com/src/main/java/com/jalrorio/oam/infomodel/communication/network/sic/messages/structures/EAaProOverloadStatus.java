/*
 * Fixed int codes for the two overload states, exposed through FaultEnum. getValue reads the
 * stored field, not ordinal(), so reordering the constants keeps their codes.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.messages.structures;

import com.jalrorio.oam.infomodel.communication.network2.alarms.definitions.FaultEnum;

public enum EAaProOverloadStatus implements FaultEnum
{
    EAaProOverloadStatus_NoOverload(0),
    EAaProOverloadStatus_Overload(1);

    private final int value;

    private EAaProOverloadStatus(int value) {
        this.value = value;
    }

    @Override
    public String getName() {
        return name();
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        // For example "EAaProOverloadStatus_Overload (1)".
        return String.format("%s (%d)", name(), value);
    }
}
