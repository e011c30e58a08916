/*
 * Checks a string's length against optional bounds, short before long, returning a one-problem
 * list at the first failure and null when the string is null or fits.
 */
package com.jalrorio.oam.infomodel.communication.network.imi.MOValidator;

import com.jalrorio.oam.infomodel.communication.network.imi.TypeInfo;

import java.util.LinkedList;

public class ValidatorStringLength implements Validator {

	@Override
	public LinkedList<ValidationProblem> validate(Object object, TypeInfo type) {
		if(object == null) return null;
		// String.length() counts UTF-16 chars, so each surrogate pair counts as two.
		int length = ((String)object).length();
		// Example: with bounds 3 and 8, "ab" has length 2 and gives StringTooShort(2, 3, 8).
		if(minLength != null && length < this.minLength) {
			LinkedList<ValidationProblem> ret = new LinkedList<ValidationProblem>();
			ret.add(new ValidationProblemStringTooShort(length, minLength, maxLength));
			return ret;
		}
		if(maxLength != null && length > this.maxLength) {
			LinkedList<ValidationProblem> ret = new LinkedList<ValidationProblem>();
			ret.add(new ValidationProblemStringTooLong(length, minLength, maxLength));
			return ret;
		}
		return null;
	}
	Long minLength;
	Long maxLength;

	public ValidatorStringLength(Long minLength, Long maxLength) {
		this.minLength = minLength;
		this.maxLength = maxLength;
	}

}
