package com.jalrorio.oam.infomodel.communication.network.imi.MOValidator;

/**
 * Describes one failed check; every implementation here returns the same text from both methods.
 */
public interface ValidationProblem {
	/**
	 * Generates error message meant to be used in output of validation.
	 * 
	 */
	String shortMessage();

	/**
	 * Generates error message with precise information about error. To be used by tools to provide detailed information about error.
	 *
	 */
	String longMessage();
}
