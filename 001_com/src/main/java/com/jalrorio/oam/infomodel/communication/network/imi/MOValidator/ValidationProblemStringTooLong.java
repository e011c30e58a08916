/*
 * Reports a string longer than its maximum; the message prints the measured length and both bounds
 * that ValidatorStringLength was built with.
 */
package com.jalrorio.oam.infomodel.communication.network.imi.MOValidator;

public class ValidationProblemStringTooLong implements ValidationProblem {

	int length;
	Long minLength;
	Long maxLength;

	@Override
	public String shortMessage() {
		return String.format("String is too long. Is %1$d, should be between %2$d and %3$d", length, minLength, maxLength);
	}


	@Override
	public String longMessage() {
		return shortMessage();
	}


	public ValidationProblemStringTooLong(int length, Long minLength,
			Long maxLength) {
		this.length = length;
		this.minLength = minLength;
		this.maxLength = maxLength;
	}

}
