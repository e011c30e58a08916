/*
 * Read-only header of a meta model: domain, product, release, version and id.
 */
package com.jalrorio.oam.infomodel.communication.meta.types;

public interface Header {
  String getDomain();

  String getProduct();

  String getRelease();

  String getVersion();

  String getId();
}
