/*
 * Lists status results with fixed integer codes exposed through FaultEnum. Codes fall in separate
 * blocks: 0 to 15, 300 to 316, 400 and 401, 32769 and 32770, and 36865 to 36867. Unlike
 * EBbBusLinkId and EFileId, toString is not overridden, so printing a constant yields only its
 * name.
 */
package com.jalrorio.oam.infomodel.communication.network2.alarms.definitions;

public enum EStatus implements FaultEnum {
	EStatus_NoError(0),
	EStatus_UndefinedError(1),
	EStatus_UserInSync(2),
	EStatus_UserOutOfSync(3),
	EStatus_InvalidParam(4),
	EStatus_Timeout(5),
	EStatus_Initialized(6),
	EStatus_NotInitialized(7),
	EStatus_Active(8),
	EStatus_InActive(9),
	EStatus_ParallelOperationOngoing(10),
	EStatus_DummyUserConfError(11),
	EStatus_CommonEdchResourceConfError(12),
	EStatus_CommonEdchFpError(13),
	EStatus_CommonEdchResUpdateError(14),
	EStatus_NotPresent(15),

	// HSPA  startNumber:  300
	EStatus_ErroneusValueInMessage(300),
	EStatus_CellIdAlreadyInUse(301),
	EStatus_NoSpaceForCell(302),
	EStatus_UnknownCellID(303),
	EStatus_LinkOutOfService(304),
	EStatus_ErroneusCellState(305),
	EStatus_CellNotConfigured(306),
	EStatus_NoWspResources(307),
	EStatus_NoResponseFromCoPro(308),
	EStatus_FeatureAlreadyActivated(309),
	EStatus_WspcPpcLoadLimitAdjusted(310),
	EStatus_PseudoLoadAdjusted(311),
	EStatus_UnknownAtmMcu(312),
	EStatus_UnknownWspId(313),
	EStatus_UnknownAal2Id(314),
	EStatus_UserRemovalFailure(315),
	EStatus_CellRemovalFailure(316),
	
	/**
	 * Codes 317 to 399 are unused; this block starts at 400 right after the 300 block.
	 */
	EStatus_RbusSynchronizationFailure(400),
	EStatus_ResourceUnavailable(401),

	//BB
	EStatus_BB_AlreadyActivated(32769),
	EStatus_BB_NotActivated(32770),
	
	//WTR
	EStatus_WTR_NotInitialised(36865),
	EStatus_WTR_InvalidFrequencyBand(36866),
	EStatus_WTR_ChannelIsBarred(36867);
	private int value;

	private EStatus(int value) {
		this.value = value;
	}

	public String getName() {
		return name();
	}

	public int getValue() {
		return value;
	}
}
