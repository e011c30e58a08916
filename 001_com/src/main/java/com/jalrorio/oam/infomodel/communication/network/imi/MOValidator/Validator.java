/*
 * Common contract for the per-type checks: each one inspects a value against its TypeInfo and
 * returns null when it finds no problem.
 */
package com.jalrorio.oam.infomodel.communication.network.imi.MOValidator;

import com.jalrorio.oam.infomodel.communication.network.imi.TypeInfo;

import java.util.LinkedList;

import javax.annotation.Nullable;

public interface Validator {
	@Nullable
	LinkedList<ValidationProblem> validate(Object object, TypeInfo type);
}
