/*
 * Reads the OperationalState entry of a StateInfo parameter and treats any value ending in
 * Enabled, case-sensitively, as enabled, so Enabled matches and Disabled does not.
 */
package com.jalrorio.oam.infomodel;

import infomodel.dump.DumpObject;
import infomodel.dump.Param;

import java.util.Map;

public class StateInfo {
	  
	  public static boolean isEnabled(Param stateInfo) {
	    String value = get(IMConstants.OPERATIONAL_STATE_PARAM, stateInfo);
	    return value.endsWith(IMConstants.OPERATIONAL_STATE_ENABLED_PARAM);
	  }
	  
	  private static String get(String paramName, Param stateInfo) {
	    DumpObject stateInfoObject = (DumpObject) stateInfo.getValue();
	    Map<String, Param> stateInfoParams = stateInfoObject.parameters;
	    // A missing entry makes this line throw NullPointerException rather than return null.
	    return stateInfoParams.get(paramName).getValue().toString();   
	  }
	}
