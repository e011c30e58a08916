/*
 * Checks that a complex value holds every field its type marks mandatory, adding one
 * missing-parameter problem per absent key; a null value or no missing field yields null.
 */
package com.jalrorio.oam.infomodel.communication.network.imi.MOValidator;

import com.google.common.annotations.Beta;
import com.jalrorio.oam.infomodel.communication.network.imi.TypeInfo;

import infomodel.dump.DumpObject;

import java.util.LinkedList;
import java.util.Map;

import javax.annotation.Nullable;

@Beta
public class ValidatorComplex implements Validator {

	@Override
	@Nullable
	public LinkedList<ValidationProblem> validate(Object value, TypeInfo type) {
		LinkedList<ValidationProblem> ret = null;
		if(value == null) return null;
		DumpObject dumpObject = (DumpObject) value;

		// Only the presence of each key is tested; field values are not validated here, and
		// problems follow the field map's iteration order.
		for(Map.Entry<String, TypeInfo> entry : type.getComplexFields().entrySet()) {
			if(entry.getValue().isMandatory()) {
				if(!dumpObject.parameters.containsKey(entry.getKey())) {
					if(ret == null) ret = new LinkedList<ValidationProblem>();
					ret.add(new ValidationProblemMissingMandatoryParameter(entry.getKey()));
				}
			}
		}
		return ret;
	}

}
