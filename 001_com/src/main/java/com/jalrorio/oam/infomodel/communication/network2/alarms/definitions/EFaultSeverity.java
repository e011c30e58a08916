/*
 * Fixed int codes for fault severity, running from Critical 0 to Warning 3, exposed through
 * FaultEnum.
 */
package com.jalrorio.oam.infomodel.communication.network2.alarms.definitions;

public enum EFaultSeverity implements FaultEnum
{
    EFaultSeverity_Critical(0),
    EFaultSeverity_Major(1),
    EFaultSeverity_Minor(2),
    EFaultSeverity_Warning(3);

    private final int value;

    private EFaultSeverity(int value) {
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
        // For example "EFaultSeverity_Minor (2)".
        return String.format("%s (%d)", name(), value);
    }
}
