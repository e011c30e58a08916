/*
 * Checks a Long against optional inclusive bounds, testing the minimum before the maximum and
 * returning at the first failure, so at most one problem is reported; null input or an in-range
 * value yields null.
 */
package com.jalrorio.oam.infomodel.communication.network.imi.MOValidator;

import com.jalrorio.oam.infomodel.communication.network.imi.TypeInfo;

import java.util.LinkedList;

public class ValidatorInteger implements Validator {
	private Long minValue;
	private Long maxValue;

	public ValidatorInteger(Long min, Long max) {
		this.minValue = min;
		this.maxValue = max;
	}

	@Override
	public LinkedList<ValidationProblem> validate(Object object, TypeInfo type) {
		if(object == null) return null;
		// The value must be a Long; any other boxed number fails this cast.
		Long value = (Long)object;
		if(minValue != null) {
			if(value < minValue) {
				LinkedList<ValidationProblem> list = new LinkedList<ValidationProblem>();
				// a missing bound is reported as the widest possible one
				list.add(
						new ValidationProblemIntegerTooSmall(
								value, minValue, maxValue != null ? maxValue : Long.MAX_VALUE));
				return list;
			}
		}
		if(maxValue != null) {
			if(value > maxValue) {
				LinkedList<ValidationProblem> list = new LinkedList<ValidationProblem>();
				// Example: min null, max 10 and value 12 give IntegerTooBig(12, Long.MIN_VALUE,
				// 10).
				list.add(
						new ValidationProblemIntegerTooBig(
								value, minValue != null ? minValue : Long.MIN_VALUE, maxValue));
				return list;
			}
		}
		return null;
	}

}
