/*
 * Name, value and data type of one product data property.
 */
package com.jalrorio.oam.infomodel.communication.meta.types;

public interface ProductDataProperty {
  String getName();

  String getValue();

  String getDataType();
}
