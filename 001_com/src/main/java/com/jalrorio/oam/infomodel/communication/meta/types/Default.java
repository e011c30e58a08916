/*
 * Base for a default value held as a string, with typed views that return null when the text does
 * not parse.
 */
package com.jalrorio.oam.infomodel.communication.meta.types;

public abstract class Default {
  public abstract String getValue();

  public Long getValueAsLong() {
    try {
      return Long.parseLong(getValue());
    } catch (NumberFormatException e) {
      return null;
    }
  }

  public Integer getValueAsInteger() {
    try {
      return Integer.parseInt(getValue());
    } catch (NumberFormatException e) {
      return null;
    }
  }

  public String getValueAsString() {
    return getValue();
  }

  public Boolean getValueAsBoolean() {
    // Boolean.parseBoolean gives false for null or for any text other than "true" ignoring case,
    // so this result is never null.
    return Boolean.parseBoolean(getValue());
  }

  public Double getValueAsDouble() {
    try {
      return Double.parseDouble(getValue());
    } catch (NumberFormatException | NullPointerException e) {
      return null;
    }
  }
}
