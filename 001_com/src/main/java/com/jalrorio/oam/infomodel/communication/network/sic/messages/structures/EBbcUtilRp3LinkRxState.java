/*
 * Fixed int codes for the link receive state, Down 0 and Up 1, exposed through FaultEnum as name
 * and value.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.messages.structures;

import com.jalrorio.oam.infomodel.communication.network2.alarms.definitions.FaultEnum;

public enum EBbcUtilRp3LinkRxState implements FaultEnum
{
    EBbcUtilRp3LinkRxState_Down(0),
    EBbcUtilRp3LinkRxState_Up(1);

    private final int value;

    private EBbcUtilRp3LinkRxState(int value) {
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
        // For example "EBbcUtilRp3LinkRxState_Up (1)".
        return String.format("%s (%d)", name(), value);
    }
}
