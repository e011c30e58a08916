/*
 * Fixed-text problem for a string that its pattern does not fully match; the message carries no
 * further detail.
 */
package com.jalrorio.oam.infomodel.communication.network.imi.MOValidator;

public class ValidationProblemRegex implements ValidationProblem {

	@Override
	public String shortMessage() {
		return "String isn't matched by regex.";
	}

	@Override
	public String longMessage() {
		return shortMessage();
	}

}
