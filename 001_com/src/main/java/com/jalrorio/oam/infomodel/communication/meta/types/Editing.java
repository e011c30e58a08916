/*
 * Editing rules for a value: internal value, range, default, special value, divisor, units, length
 * bounds and the list of enumeration values.
 */
package com.jalrorio.oam.infomodel.communication.meta.types;

import java.util.List;

public interface Editing {
  String getInternalValue();

  Range getRange();

  Value getDefaultValue();

  Value getSpecial();

  String getDivisor();

  String getUnits();

  Value getMinLength();

  Value getMaxLength();

  List<? extends Value> getEnumeration();
}
