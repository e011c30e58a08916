/*
 * Contract for fault enums: a symbolic name plus an integer code.
 */
package com.jalrorio.oam.infomodel.communication.network2.alarms.definitions;

public interface FaultEnum {

	public String getName();

	public int getValue();
}
