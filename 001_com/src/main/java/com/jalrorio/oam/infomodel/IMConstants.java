/*
 * Gathers shared string constants: object class names, parameter keys such as the OperationalState
 * key that StateInfo looks up in a dump object's parameters, and a few literal values. Every
 * member is a public static final String initialised from a literal, so javac inlines it into each
 * class that uses it, and changing a value means recompiling those classes.
 */
package com.jalrorio.oam.infomodel;

public class IMConstants {
    //Hardware Management classes
    public static final String EQM_L = "EQM_L";
    public static final String LCELL = "LCELL";
    public static final String CHANNEL = "CHANNEL";
    public static final String TRMOD_L = "TRMOD_L";
    public static final String SMOD_L = "SMOD_L";
    public static final String BBMOD_L = "BBMOD_L";
    public static final String RMOD_L = "RMOD_L";
    public static final String PHYANT_L = "PHYANT_L";
    public static final String MHA_L = "MHA_L";
    public static final String CONNECTOR_L = "CONNECTOR_L";
    public static final String LED_L = "LED_L";
    public static final String QSFP_L = "QSFP_L";
    public static final String FACTORY_L = "FACTORY_L";
    public static final String HWTOP_L = "HWTOP_L";
    public static final String BBTOP_L = "BBTOP_L";
    public static final String HWLINK_L = "HWLINK_L";
    public static final String CABLNK_L = "CABLNK_L";
    public static final String ALARM_L = "ALARM_L";
    public static final String STORAGE_L = "STORAGE_L";
    public static final String HWPORT_L = "HWPORT_L";
    public static final String HWLINK_NG_L = "HWLINK_NG_L";
    public static final String SMOD_EXT_L = "SMOD_EXT_L";
    public static final String CCU_L = "CCU_L";
    public static final String TEMP_SENSOR = "TEMP_SENSOR";
    public static final String FAN = "FAN";
    /**
     * FAN and FAN_L are distinct strings, as are LNCEL and LNCEL_A, so a lookup by one never
     * matches the other.
     */
    public static final String FAN_L = "FAN_L";
    public static final String BBU_L = "BBU_L";

    //Logical cell classes
    public static final String LNCEL_A = "LNCEL_A";
    public static final String LNBTS_A = "LNBTS_A";
    
    //Multiple space holders for certain objects
    public static final String MEMORY_L = "MEMORY_L";
    public static final String MOUNTING_POINT_L = "MOUNTING_POINT_L";
    public static final String SUBCELL = "SUBCELL";
    public static final String DSP_L = "DSP_L";
    public static final String CPU_L = "CPU_L";
    public static final String RU_L = "RU_L";
    public static final String CORE_L = "CORE_L";
    public static final String RET_L = "RET_L";
    public static final String ALDU_L = "ALDU_L";
    public static final String RX_PU_L = "RX_PU_L";
    public static final String TX_PU_L = "TX_PU_L";
    public static final String RX_L = "RX_L";
    public static final String TX_L = "TX_L";
    
          
    //other
    public static final String CPLANE = "CPLANE";
    public static final String LNCEL = "LNCEL";
    public static final String SFP_L = "SFP_L";
    public static final String TRU_L = "TRU_L";
    public static final String LNMME = "LNMME";
    public static final String LNADJ = "LNADJ";
    public static final String LCR = "LCR";
    public static final String LNADJL = "LNADJL";
    public static final String TIMINGS_L = "TIMINGS_L";
    public static final String LNREL = "LNREL";
    public static final String LNRELW = "LNRELW";
    public static final String LNRELG = "LNRELG";
    public static final String LNADJG = "LNADJG";
    public static final String LNADJW = "LNADJW";
    public static final String BBSWITCH_L = "BBSWITCH_L";
    public static final String PLMN = "PLMN";
    public static final String UPLANE = "UPLANE";
    public static final String GTPU_PATH = "GTPU_PATH";
    public static final String TRS_DATA = "TRS_DATA";
    public static final String LINKSWITCH_L = "LINKSWITCH_L";
    public static final String BBCONV_L = "BBCONV_L";

    /**
     * It contains no regular-expression metacharacters, so it matches the same text whether it is
     * used as a plain substring or as a pattern.
     */
    public static final String BLUEPRINT_UNIQUE_PATTERN = "_BP_";
    
    //params
    public static final String POSITION_PARAM = "Position";
    public static final String LED_STATE_PARAM = "LedState";
    public static final String STATE_INFO_PARAM = "StateInfo";
    /**
     * This decapitalizes to devicesDNInPathList, which still differs from the meta name below, so
     * the two are not interchangeable.
     */
    public static final String DEVICES_DN_IN_PATH_LIST_PARAM = "DevicesDNInPathList";
    public static final String DEVICES_DN_IN_PATH_LIST_PARAM_META = "devicesDNInPath";
    public static final String EPOSITION_FRONTEND_VALUE = "frontend";
    /**
     * The key already starts in lower case, so the parser's decapitalized retry would only repeat
     * the same key.
     */
    public static final String SOURCE_DN_PARAM = "sourceDistName";
    public static final String DESTINATION_DN_PARAM = "destinationDistName";
    public static final String PHYSICAL_PORT_NO_PARAM = "physicalPortNo";
    public static final String COMMISSIONING_PORT_NO_PARAM = "commissioningPortNo";
    public static final String NODE_ID_PARAM = "nodeId";
    public static final String TEMPERATURE_PARAM = "Temperature";
    /**
     * Its first two letters are capitals, so Introspector.decapitalize leaves it unchanged, and
     * the parser's retry never tries a lower-case form.
     */
    public static final String LCELL_DN_PARAM = "LCELL_DN";
    /**
     * These _A constants sit under the params heading but follow the naming of LNCEL_A and
     * LNBTS_A, and each value equals its name.
     */
    public static final String LNREL_A = "LNREL_A";

    public static final String LNRELW_A = "LNRELW_A";
    public static final String LNRELG_A = "LNRELG_A";
    public static final String LNADJ_A = "LNADJ_A";
    public static final String LNADJL_A = "LNADJL_A";
    public static final String LNADJW_A = "LNADJW_A";
    public static final String LNADJG_A = "LNADJG_A";
    public static final String OPTICAL_VALUE = "optical";
    public static final String ELECTRICAL_VALUE = "electrical";
    public static final String USED_CAPACITY_PARAM = "usedCapacity";
    public static final String TOTAL_CAPACITY_PARAM = "totalCapacity";
    public static final String DIRECTION_PARAM = "Direction";
    public static final String DIRECTION_TX_VALUE = "TX";
    public static final String DIRECTION_RX_VALUE = "RX";
    public static final String OPERATIONAL_STATE_PARAM = "OperationalState";
    /**
     * This is not a key: StateInfo.isEnabled compares the end of the OperationalState value with
     * it.
     */
    public static final String OPERATIONAL_STATE_ENABLED_PARAM = "Enabled";
    /**
     * Capacities are kept as strings with a trailing .0, so string equality matches 3072.0 but not
     * 3072 or 3072.00.
     */
    public static final String LINK_CAPACITY_0= "0.0";
    public static final String LINK_CAPACITY_3072= "3072.0";
    public static final String LINK_CAPACITY_6144= "6144.0"; 
    /**
     * This capitalized key is separate from the lower-case usedCapacity and totalCapacity keys;
     * the parser's retry would try linkMaxPhysicalCapacity.
     */
    public static final String LINK_MAX_PHYSICAL_CAPACITY = "LinkMaxPhysicalCapacity";
    
    public static final String IP_ADDR_PRIM_PARAM = "ipAddrPrim";
    /**
     * Unlike its neighbours it is in snake case, which decapitalize leaves as it is.
     */
    public static final String IP_VALUE_PARAM = "ip_value";
    public static final String SGW_IP_ADDR_PARAM = "sgwIpAddr";
    public static final String UPLANE_IP_ADDR_PARAM = "uPlaneIpAddr";
    
    public static final String ECGI_LCR_ID ="ecgiLcrId";
    public static final String UTARGET_CIP = "uTargetCid";
    public static final String GTARGET_CI = "gTargetCi";
    

   // Faults
    public static final String UNIT_INFORMATION = "UnitInformation"; 
    public static final String ALARM_FAULTID ="FaultId";
    public static final String ALARM_INFORMATION = "AlarmInformation";
    /**
     * The constant holds AlarmNumber, so code reading through ALARM_NAME reads the AlarmNumber
     * entry.
     */
    public static final String ALARM_NAME = "AlarmNumber";
    public static final String ALARM_SEVERITY = "AlarmSeverity";
    public static final String ALARM_TEXT = "AlarmText";
    public static final String ALARM_DETAIL = "AlarmDetail";
    public static final String UNIT_ALARMINGRESOURCE = "AlarmingResource";
    
    // SON
    public static final String EVENT_TYPE ="EventType";
    public static final String OBSERVATION_TIME ="ObservationTime";
    public static final String DURATION ="duration";
    public static final String OPTIMAL_VALUE ="optimalValue"; 
    public static final String PROCEDURE_NAME ="procedureName"; 
    public static final String START_TICK ="startTick"; 
    /**
     * RawFaultId is a different key from FaultId in ALARM_FAULTID, so each value must be read
     * through its own constant.
     */
    public static final String UNIT_FAULTID = "RawFaultId";
}
