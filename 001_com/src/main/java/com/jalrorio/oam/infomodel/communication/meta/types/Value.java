/*
 * A string value with its text; SimpleType parses the value as a long for minimum and maximum
 * lengths.
 */
package com.jalrorio.oam.infomodel.communication.meta.types;

public interface Value {
  String getValue();

  String getText();
}
