/*
 * Reports a mandatory field absent from a complex value; the message quotes the field name, so
 * name x gives Missing mandatory parameter "x".
 */
package com.jalrorio.oam.infomodel.communication.network.imi.MOValidator;

public class ValidationProblemMissingMandatoryParameter implements ValidationProblem {

	String parameterName;
	public ValidationProblemMissingMandatoryParameter(String paramName) {
		this.parameterName = paramName;
	}

	@Override
	public String shortMessage() {
		return String.format("Missing mandatory parameter \"%1$s\"", parameterName);
	}

	@Override
	public String longMessage() {
		return shortMessage();
	}


}
