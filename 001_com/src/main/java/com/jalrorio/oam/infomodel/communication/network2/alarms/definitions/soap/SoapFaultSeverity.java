/*
 * Four name-only fault constants; getValue always throws UnsupportedOperationException, so only
 * getName yields usable data where a FaultEnum is expected.
 */
package com.jalrorio.oam.infomodel.communication.network2.alarms.definitions.soap;

import com.jalrorio.oam.infomodel.communication.network2.alarms.definitions.FaultEnum;

public enum SoapFaultSeverity implements FaultEnum {
	critical, major, minor, warning;

	@Override
	public String getName() {
		return name();
	}

	@Override
	public int getValue() {
		throw new UnsupportedOperationException("Not supported when used with SOAP faults.");
	}
}
