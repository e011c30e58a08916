/*
 * Enumerates link identifiers that the fault model reports through the FaultEnum contract. Each
 * constant pairs its name with an integer code, which getValue exposes and toString combines with
 * the name.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.messages.structures;

import com.jalrorio.oam.infomodel.communication.network2.alarms.definitions.FaultEnum;

public enum EBbcUtilLinkId implements FaultEnum
{
    EBbcUtilLinkId_Unknown(0),
    EBbcUtilLinkId_RP30(1),
    EBbcUtilLinkId_RP31(2),
    EBbcUtilLinkId_RP32(3),
    EBbcUtilLinkId_RP33(4),
    EBbcUtilLinkId_RP34(5),
    EBbcUtilLinkId_RP35(6),
    EBbcUtilLinkId_RP36(7),
    EBbcUtilLinkId_RP37(8),
    EBbcUtilLinkId_RP38(9),
    EBbcUtilLinkId_RP3010(10),
    EBbcUtilLinkId_RP3011(11),
    EBbcUtilLinkId_RP3012(12),
    EBbcUtilLinkId_RP3013(13),
    EBbcUtilLinkId_RP3014(14),
    EBbcUtilLinkId_RP3015(15),
    EBbcUtilLinkId_Cpri0(16),
    EBbcUtilLinkId_Cpri1(17),
    EBbcUtilLinkId_Cpri2(18),
    EBbcUtilLinkId_Cpri3(19),
    EBbcUtilLinkId_Cpri4(20),
    EBbcUtilLinkId_Cpri5(21);

    /**
     * Numeric code of the constant. In this list every code equals the constant's declaration
     * position, running from 0 for Unknown to 21 for Cpri5.
     */
    private final int value;

    private EBbcUtilLinkId(int value) {
        this.value = value;
    }

    @Override
    public java.lang.String getName() {
        return name();
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Renders name and code together, for example EBbcUtilLinkId_Cpri0 (16).
        return String.format("%s (%d)", name(), value);
    }
}
