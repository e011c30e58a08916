/*
 * Assigns each file constant an integer code through FaultEnum and prints both in toString. Codes
 * are sparse and do not follow declaration order: 7, 8, 10, 11, 14, 15, 31, 32 and 63 to 73 are
 * unused, and 9 is declared after 62. No method here maps a code back to its constant.
 */
package com.jalrorio.oam.infomodel.communication.network2.alarms.definitions;

public enum EFileId implements FaultEnum {
	EFileId_AnyAll(0), EFileId_McuBootCore(1), EFileId_McuBootSw1(2), EFileId_McuBootSw2(3), EFileId_McuRtSw1(4), EFileId_McuRtSw2(5), EFileId_McuPtRtSw(6), EFileId_McuRtSw1Fs(12), EFileId_McuRtSw2Fs(13), EFileId_LCP_S_OS(16), EFileId_LCP_A_OS(17), EFileId_LCP_S_PF(18), EFileId_LCP_A_PF(19), EFileId_LCP_OAMPF(20), EFileId_LSP_OS(21), EFileId_LSP_LTE_DSP(22), EFileId_LSP_LTE_CPAP(23), EFileId_LSP_3G_DSP(24), EFileId_LSP_3G_PF(25), EFileId_LSP_3G_SVAP(26), EFileId_LSP_3G_CPAP(27), EFileId_LNI(28), EFileId_LCA(29), EFileId_LBR(30), EFileId_FpgaSw1(33), EFileId_FpgaSw2(34), EFileId_DspRakeIp(35), EFileId_DspRakeId(36), EFileId_DspRakeEd1(37), EFileId_DspRakeEd2(38), EFileId_DspCodecIp(39), EFileId_DspCodecId(40), EFileId_DspCodecEd1(41), EFileId_DspCodecEd2(42), EFileId_AtmHostBootSw(43), EFileId_AtmHostRtSw(44), EFileId_AtmMcuBootSw(45), EFileId_AtmMcuRtSw(46), EFileId_OicFpgaSw(47), EFileId_FaradayBootSw(48), EFileId_FaradayTupRtSw(49), EFileId_FaradayDspRtSw(50), EFileId_RansuFpgaSw(51), EFileId_FecFpgaSw(52), EFileId_McuFileSystem1(53), EFileId_McuFileSystem2(54), EFileId_McuFileSystem3(55), EFileId_McuFileSystem4(56), EFileId_NyquistInitSw(57), EFileId_McuFileSystem1_Fallback(58), EFileId_McuFileSystem2_Fallback(59), EFileId_McuFileSystem3_Fallback(60), EFileId_McuFileSystem4_Fallback(61),
	/**
	 * EFileId_SwSelectionActive carries code 9 but sits after code 62, so its ordinal() differs
	 * from getValue(); anything converting to or from the wire value must use getValue, not
	 * ordinal or position.
	 */
	EFileId_CpriMonFpgaSw(62), EFileId_SwSelectionActive(9),
	EFileId_SwSelectionPassive(74), EFileId_FpgaSwRun(75), EFileId_SsdFwSw(76), EFileId_SsdFwSw1(77),
            EFileId_D4PFpgaSw(78), EFileId_CpriIfFpgaSw(79), EFileId_TriumphFpgaSw_Active(80),
        EFileId_TriumphFpgaSw_Passive(81), EFileId_SidecarFpgaSw_Active(82), EFileId_SidecarFpgaSw_Passive(83),
        EFileId_HarleyFpgaSw_Active(84), EFileId_HarleyFpgaSw_Passive(85), EFileId_AgustaFpgaSw_Active(86),
    EFileId_AgustaFpgaSw_Passive(87);
	private int value;

	private EFileId(int value) {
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
		// Same format as EBbBusLinkId, e.g. "EFileId_FpgaSwRun (75)".
		return String.format("%s (%d)", name(), value);
	}
}
