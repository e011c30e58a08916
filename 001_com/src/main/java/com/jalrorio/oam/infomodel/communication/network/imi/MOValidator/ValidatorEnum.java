/*
 * Accepts an enum value only if its raw value is a key in the type's enum value map; a match or
 * null input yields null, otherwise a list with one wrong-value problem.
 */
package com.jalrorio.oam.infomodel.communication.network.imi.MOValidator;

import com.jalrorio.oam.infomodel.communication.network.imi.EnumValue;
import com.jalrorio.oam.infomodel.communication.network.imi.TypeInfo;

import java.util.LinkedList;

import javax.annotation.Nullable;

public class ValidatorEnum implements Validator {

	@Override
	@Nullable
	public LinkedList<ValidationProblem> validate(Object value,
			TypeInfo type) {
		if(value == null) return null;
		EnumValue val = (EnumValue) value;
		// Membership uses containsKey, so equality follows the map key type's equals.
		if(type.getEnumType().getValues().containsKey(val.getValue()))
			return null;
		LinkedList<ValidationProblem> list = new LinkedList<ValidationProblem>();
		list.add(new ValidationProblemEnumWrongValue());
		return list;
	}

}
