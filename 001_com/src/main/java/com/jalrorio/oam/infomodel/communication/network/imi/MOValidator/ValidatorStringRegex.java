/*
 * Tests a string against a regular expression compiled once at construction; a full match or null
 * input yields null, anything else a list with one regex problem.
 */
package com.jalrorio.oam.infomodel.communication.network.imi.MOValidator;

import com.jalrorio.oam.infomodel.communication.network.imi.TypeInfo;

import java.util.LinkedList;
import java.util.regex.Pattern;

public class ValidatorStringRegex implements Validator {

	private Pattern pattern;

	@Override
	public LinkedList<ValidationProblem> validate(Object object, TypeInfo type) {
		if(object == null) return null;
		String value = (String)object;

		// matches() needs the whole string to fit the pattern, so [a-z]+ rejects "abc1".
		if(pattern.matcher(value).matches()) {
			return null;
		}

		LinkedList<ValidationProblem> ret = new LinkedList<ValidationProblem>();
		ret.add(new ValidationProblemRegex());
		return ret;
	}

	public ValidatorStringRegex(String regex) {
		// An invalid pattern throws PatternSyntaxException here, when the validator is built, not
		// during validation.
		pattern = Pattern.compile(regex);
	}

}
