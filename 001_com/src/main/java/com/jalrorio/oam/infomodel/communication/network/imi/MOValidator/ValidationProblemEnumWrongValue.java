/*
 * Fixed-text problem for an enum value outside its type's allowed set; the message carries no
 * further detail.
 */
package com.jalrorio.oam.infomodel.communication.network.imi.MOValidator;

public class ValidationProblemEnumWrongValue implements ValidationProblem {

	@Override
	public String shortMessage() {
		return "Enum value isn't correct";
	}

	@Override
	public String longMessage() {
		return shortMessage();
	}

}
