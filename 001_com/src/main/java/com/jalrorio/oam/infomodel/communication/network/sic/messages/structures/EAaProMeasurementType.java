/*
 * Fixed int codes for three measurement types, exposed through FaultEnum as getName (the
 * constant's name) and getValue.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.messages.structures;

import com.jalrorio.oam.infomodel.communication.network2.alarms.definitions.FaultEnum;

public enum EAaProMeasurementType implements FaultEnum
{
    EAaProMeasurementType_Normal(0),
    EAaProMeasurementType_Background(1),
    EAaProMeasurementType_Irq(2);

    private final int value;

    private EAaProMeasurementType(int value) {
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
        // Prints the name and code together, for example "EAaProMeasurementType_Irq (2)".
        return String.format("%s (%d)", name(), value);
    }
}
