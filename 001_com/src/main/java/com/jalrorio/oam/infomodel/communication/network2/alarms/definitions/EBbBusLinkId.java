/*
 * Gives each bus-link constant a fixed integer code through FaultEnum, so a fault can carry either
 * the name or the number. Codes run 0 through 18 without gaps, then jump to 50 for the last six
 * constants.
 */
package com.jalrorio.oam.infomodel.communication.network2.alarms.definitions;

public enum EBbBusLinkId implements FaultEnum {
	EBbBusLinkId_RP30(0),
	EBbBusLinkId_RP31(1),
	EBbBusLinkId_RP32(2),
	EBbBusLinkId_RP33(3),
	EBbBusLinkId_RP34(4),

	EBbBusLinkId_RP35(5),
	EBbBusLinkId_RP36(6),
	EBbBusLinkId_RP37(7),
	EBbBusLinkId_RP38(8),
	EBbBusLinkId_RP3010(9),

	EBbBusLinkId_RP3011(10),
	EBbBusLinkId_RP3012(11),

	EBbBusLinkId_RP3013(12),
	EBbBusLinkId_RP3014(13),
	EBbBusLinkId_RP3015(14),
	EBbBusLinkId_Unknown(15),

	EBbBusLinkId_Trap1(16),
	EBbBusLinkId_Trap2(17),
	EBbBusLinkId_Trap3(18),
	
	EBbBusLinkId_Cpri0(50),
	EBbBusLinkId_Cpri1(51),
	EBbBusLinkId_Cpri2(52),
	EBbBusLinkId_Cpri3(53),
	EBbBusLinkId_Cpri4(54),
	EBbBusLinkId_Cpri5(55);

	private int value;

	private EBbBusLinkId(int value) {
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
		// Prints name and code together, e.g. EBbBusLinkId_Cpri0 becomes "EBbBusLinkId_Cpri0
		// (50)".
		return String.format("%s (%d)", name(), value);
	}
}
