/*
 * Checks the element count of a list value against optional bounds, adding too-short or too-long
 * problems to a lazily created list that stays null when the count fits.
 */
package com.jalrorio.oam.infomodel.communication.network.imi.MOValidator;

import com.jalrorio.oam.infomodel.communication.network.imi.TypeInfo;

import infomodel.dump.Param;

import java.util.LinkedList;
import java.util.List;

public class ValidatorArray implements Validator {

	/**
	 * Either bound may be null, which turns off that side of the check.
	 */
	Long minOccurs;
	Long maxOccurs;

	public ValidatorArray(Long min, Long max) {
		this.minOccurs = min;
		this.maxOccurs = max;
	}

	@Override
	public LinkedList<ValidationProblem> validate(Object object, TypeInfo type) {

		@SuppressWarnings("unchecked")
		List<Param> elements = (List<Param>) object;
		type.getArrayElementType();

		LinkedList<ValidationProblem> problems = null;

		// Both checks run; with min 2 and max 5, one element gives a single ArrayTooShort(1, 2,
		// 5), and only a minimum above the maximum could give two problems.
		if((minOccurs != null)
				&& (elements.size() < minOccurs)) {
			if(problems == null) problems = new LinkedList<ValidationProblem>();
			problems.add(new ValidationProblemArrayTooShort(elements.size(), minOccurs, maxOccurs));
		}
		if((maxOccurs!=null)
				&& (elements.size() > maxOccurs)) {
			if(problems == null) problems = new LinkedList<ValidationProblem>();
			problems.add(new ValidationProblemArrayTooLong(elements.size(), minOccurs, maxOccurs));
		}
		return problems;
	}

}
