/*
 * Reports an integer below its lower bound, holding the value and the whole allowed range, giving
 * a message such as "Is -3, should be between 0 and 10".
 */
package com.jalrorio.oam.infomodel.communication.network.imi.MOValidator;

public class ValidationProblemIntegerTooSmall implements ValidationProblem {

	long value;
	long minValue;
	long maxValue;

	public ValidationProblemIntegerTooSmall(long value, long minValue, long maxValue) {
		this.value = value;
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public String shortMessage() {
		return String.format("Integer is too small. Is %1$d, should be between %2$d and %3$d", value, minValue, maxValue);
	}

	@Override
	public String longMessage() {
		return shortMessage();
	}


}
