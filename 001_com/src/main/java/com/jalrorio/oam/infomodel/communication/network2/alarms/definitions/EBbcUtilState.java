/*
 * Fixed int codes for the utility state, Disabled 0 and Enabled 1, exposed through FaultEnum.
 */
package com.jalrorio.oam.infomodel.communication.network2.alarms.definitions;

public enum EBbcUtilState implements FaultEnum
{
    EBbcUtilState_Disabled(0),
    EBbcUtilState_Enabled(1);

    private final int value;

    private EBbcUtilState(int value) {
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
        // For example "EBbcUtilState_Enabled (1)".
        return String.format("%s (%d)", name(), value);
    }
}
