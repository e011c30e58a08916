/*
 * Describes an array with more elements than allowed, keeping the measured size and both bounds
 * for the message.
 */
package com.jalrorio.oam.infomodel.communication.network.imi.MOValidator;

public class ValidationProblemArrayTooLong implements ValidationProblem {

	int length;
	Long minLength;
	Long maxLength;

	@Override
	public String shortMessage() {
		// Both bounds are printed only when a minimum exists; otherwise only the maximum, so
		// length 7 with bounds null and 5 gives "Array is too long. Is 7, should shorter than 5".
		if (minLength != null) {
			return String.format("Array is too long. Is %1$d, should be between %2$d and %3$d", length, minLength, maxLength);
		}
		return String.format("Array is too long. Is %1$d, should shorter than %2$d", length, maxLength);
	}


	@Override
	public String longMessage() {
		return shortMessage();
	}


	public ValidationProblemArrayTooLong(int length, Long minLength,
			Long maxLength) {
		this.length = length;
		this.minLength = minLength;
		this.maxLength = maxLength;
	}


}
