/*
 * Named product data holding the properties that ComplexType checks for its vendor-specific and
 * excluded flags.
 */
package com.jalrorio.oam.infomodel.communication.meta.types;

import java.util.List;

public interface ProductData {
  String getName();

  List<? extends ProductDataProperty> getProperties();
}
