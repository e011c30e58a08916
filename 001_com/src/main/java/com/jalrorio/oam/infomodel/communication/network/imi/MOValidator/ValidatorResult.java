/*
 * Holds a list of validation problems behind a read-only view, sharing one empty instance for
 * every null input.
 */
package com.jalrorio.oam.infomodel.communication.network.imi.MOValidator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ValidatorResult {

	/**
	 * Built in the static block before any factory call, so newInstance(null) and getEmptyResult
	 * return the same object.
	 */
	private static final ValidatorResult emptyResult;

	static {
		emptyResult = new ValidatorResult(null);
	}

	private List<ValidationProblem> problems;

	private ValidatorResult(List<ValidationProblem> problems) {
		if(problems == null) this.problems = new ArrayList<ValidationProblem>();
		else this.problems = problems;
	}

	public static ValidatorResult newInstance(List<ValidationProblem> problems) {
		if(problems == null) {
			return emptyResult;
		}
		// A non-null but empty list still gets its own instance, and the given list reference is
		// kept rather than copied.
		return new ValidatorResult(problems);
	}

	public static ValidatorResult getEmptyResult() {
		return emptyResult;
	}

	public boolean isEmpty() {
		return problems.isEmpty();
	}

	public List<ValidationProblem> getValidationProblems() {
		return Collections.unmodifiableList(problems);
	}

}
