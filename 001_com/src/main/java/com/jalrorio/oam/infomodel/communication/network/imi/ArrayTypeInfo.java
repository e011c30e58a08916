/*
 * Type information for an array parameter, holding the element type that each entry is checked
 * against. It defaults to OPTIONAL creation when no creation type or flag is given.
 */
package com.jalrorio.oam.infomodel.communication.network.imi;

import com.jalrorio.oam.infomodel.communication.network.imi.MOValidator.ValidationProblem;

import infomodel.dump.Param;

import java.util.LinkedList;
import java.util.List;

public class ArrayTypeInfo extends TypeInfo {
  private final TypeInfo arrayElementType;

  public ArrayTypeInfo(final TypeInfo arrayElementType, final ParameterCreationType creationType) {
    super(creationType);
    this.arrayElementType = arrayElementType;
  }

  public ArrayTypeInfo(final TypeInfo arrayElementType) {
    this(arrayElementType, ParameterCreationType.OPTIONAL);
  }

  public ArrayTypeInfo(final TypeInfo arrayElementType, final boolean mandatory) {
    this(arrayElementType, mandatory ? ParameterCreationType.MANDATORY : ParameterCreationType.OPTIONAL);
  }

  @Override
  public LinkedList<ValidationProblem> validateAllToList(final Object object) {
    LinkedList<ValidationProblem> validationProblems = validateToList(object);
    // The value is taken to be a List of Param; any other type fails with a ClassCastException.
    final List<Param> params = (List<Param>) object;
    for (final Param entry : params) {
      final LinkedList<ValidationProblem> validatorResult =
          arrayElementType.validateAllToList(entry.getValue());
      if (validatorResult != null) {
        if (validationProblems != null) {
          validationProblems.addAll(validatorResult);
        } else {
          validationProblems = validatorResult;
        }
      }
    }
    return validationProblems;
  }

  @Override
  public boolean isSimple() {
    return false;
  }

  @Override
  public boolean isArray() {
    return true;
  }

  @Override
  public boolean isEnum() {
    return false;
  }

  @Override
  public boolean isComplex() {
    return false;
  }

  @Override
  public TypeInfo getArrayElementType() {
    return arrayElementType;
  }
}
