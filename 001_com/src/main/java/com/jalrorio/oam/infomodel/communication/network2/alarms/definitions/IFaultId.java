/*
 * Empty subtype of FaultEnum; it adds no methods, only a narrower type.
 */
package com.jalrorio.oam.infomodel.communication.network2.alarms.definitions;

public interface IFaultId extends FaultEnum{

}
