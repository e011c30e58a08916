package com.jalrorio.oam.infomodel.communication.network.imi;

/**
 * Defined parameter creation type - semantic meaning of the information in slave -> master direction
 */
public enum ParameterCreationType {

	/**
	 * Slave will consider, that this parameter MUST be present in INSERT info.
	 */
	MANDATORY,

	/**
	 * Slave will consider, that this parameter MUST NOT be set in INSERT info.
	 * This parameter within slave will be set to value by slave.
	 */
	VALUE_SET_BY_SYSTEM,

	/**
	 * Slave will consider, that this parameter MAY be present in INSERT info.
	 */
	OPTIONAL

}// end of ParameterCreationType
