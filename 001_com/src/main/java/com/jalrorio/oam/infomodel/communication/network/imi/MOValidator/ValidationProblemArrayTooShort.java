package com.jalrorio.oam.infomodel.communication.network.imi.MOValidator;

public class ValidationProblemArrayTooShort implements ValidationProblem {

	int length;
	Long minLength;
	Long maxLength;

	@Override
	public String shortMessage() {
		// Both bounds are printed only when a maximum exists; ValidatorArray creates this problem
		// only when minOccurs is non-null.
		if (maxLength != null) {
			return String.format("Array is too short. Is %1$d, should be between %2$d and %3$d", length, minLength, maxLength);
		}
		return String.format("Array is too short. Is %1$d, should longer than %2$d", length, minLength);
	}


	@Override
	public String longMessage() {
		return shortMessage();
	}


	public ValidationProblemArrayTooShort(int length, Long minLength,
			Long maxLength) {
		this.length = length;
		this.minLength = minLength;
		this.maxLength = maxLength;
	}


}
