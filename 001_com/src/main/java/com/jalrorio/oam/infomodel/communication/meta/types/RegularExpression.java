/*
 * Gives the regular expression string attached to a parameter.
 */
package com.jalrorio.oam.infomodel.communication.meta.types;

public interface RegularExpression {
  String getValue();
}
