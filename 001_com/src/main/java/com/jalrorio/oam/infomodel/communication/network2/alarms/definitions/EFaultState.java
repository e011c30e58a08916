/*
 * Fixed int codes for the fault state, Cleared 0 and Active 1, exposed through FaultEnum.
 */
package com.jalrorio.oam.infomodel.communication.network2.alarms.definitions;

public enum EFaultState implements FaultEnum
{
    EFaultState_Cleared(0),
    EFaultState_Active(1);

    private final int value;

    private EFaultState(int value) {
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
        // For example "EFaultState_Active (1)".
        return String.format("%s (%d)", name(), value);
    }
}
