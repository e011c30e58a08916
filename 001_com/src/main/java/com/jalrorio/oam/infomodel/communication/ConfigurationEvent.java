package com.jalrorio.oam.infomodel.communication;

/**
 * Represents a event about configuration control status
 * 
 */
public enum ConfigurationEvent {

	EXECUTOR_REGISTERED_SUCCESSFULLY,
	EXECUTOR_REGISTERED_UNSUCCESSFULLY,
	EXECUTION_REQUEST,
	OPERATION_EXECUTED;

}
