/*
 * Turns strings into typed values and formats numbers for output. convert picks a parse call by
 * target class, accepting boxed or primitive forms. It returns null for an empty string on any
 * non-String target, for an enum with no matching constant, and for unsupported classes.
 * removeScientificNotationFromDoubleAndFloat renders floats and doubles in plain decimal.
 */
package com.jalrorio.oam.infomodel.util;

import java.text.NumberFormat;

public class ValueConverter {

  public static Object convert(Class valueClass, String value) {
    
    // This check runs before parsing, so "" becomes null rather than a NumberFormatException;
    // value itself must not be null, or this line throws.
    if (!valueClass.equals(String.class) && value.equals("")) {
      return null;
    }
    if (valueClass.equals(Integer.class)|| valueClass.equals(int.class)) {
      return Integer.parseInt(value);
    } else {
      if (valueClass.equals(Long.class)||valueClass.equals(Long.TYPE)) {
        return Long.parseLong(value);
      } else {
        if (valueClass.equals(Float.class)||valueClass.equals(Float.TYPE)) {
          return Float.parseFloat(value);
        } else {
          if (valueClass.equals(Double.class)||valueClass.equals(Double.TYPE)) {
            return Double.parseDouble(value);
          } else {
            if (valueClass.equals(Boolean.class)|| valueClass.equals(Boolean.TYPE)) {
              // parseBoolean yields true only for "true" in any letter case, so "yes" or "1"
              // become false.
              return Boolean.parseBoolean(value);
            } else {
              if (valueClass.isEnum()) {
                // Constants are matched on toString rather than name, and the first match in
                // declaration order wins.
                for (Object enumValue : valueClass.getEnumConstants()) {
                  if (value.equals(enumValue.toString())) {
                    return enumValue;
                  }
                }
              } else {
                if (valueClass.equals(String.class)) {
                  return value;
                } else {
                  return null;
                }
              }
            }
          }
        }

      }
    }
    return null;
  }

  /**
   * Floats and doubles are printed without grouping or exponent and with every fraction digit of
   * their shortest form, so 1.0E7 becomes "10000000" and 1.5E-7 "0.00000015". The decimal
   * separator follows the default locale. Other types use toString().
   */
  public static String removeScientificNotationFromDoubleAndFloat(Object value) {

    if (value.getClass().equals(Float.class) || value.getClass().equals(Float.TYPE) || value.getClass().equals(
            Double.class) || value.getClass().equals(Double.TYPE)) {
      NumberFormat numberFormat = NumberFormat.getInstance();
      numberFormat.setGroupingUsed(false);
      numberFormat.setMaximumFractionDigits(340);
      // A Float is passed through its own toString first, so 0.1f comes out as "0.1" rather than
      // the longer exact double expansion of that float.
      return numberFormat.format(Double.parseDouble(value.toString()));
    }
    return value.toString();

  }

}
