/*
 * Two name-only fault constants; like SoapFaultSeverity, getValue always throws, so code handling
 * a generic FaultEnum must rely on getName.
 */
package com.jalrorio.oam.infomodel.communication.network2.alarms.definitions.soap;

import com.jalrorio.oam.infomodel.communication.network2.alarms.definitions.FaultEnum;

public enum SoapFaultState implements FaultEnum {
	active, cleared;

	@Override
	public String getName() {
		return name();
	}

	@Override
	public int getValue() {
		throw new UnsupportedOperationException("Not supported when used with SOAP faults.");
	}
}
