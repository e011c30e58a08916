/*
 * Fixed int codes for the fault location type, None 0 and Unit 1, exposed through FaultEnum.
 */
package com.jalrorio.oam.infomodel.communication.network2.alarms.definitions;

public enum EFaultLocationType implements FaultEnum
{
    EFaultLocationType_None(0),
    EFaultLocationType_Unit(1);

    private final int value;

    private EFaultLocationType(int value) {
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
        // For example "EFaultLocationType_Unit (1)".
        return String.format("%s (%d)", name(), value);
    }
}
