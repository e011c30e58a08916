/*
 * Abstract parser from an input stream to a Pdmeta model; getDefault asks FactoryFinder for the
 * implementation registered for this class.
 */
package com.jalrorio.oam.infomodel.communication.meta.model;

import com.jalrorio.oam.infomodel.communication.meta.types.Pdmeta;
import com.jalrorio.oam.infomodel.xml.FactoryFinder;

import java.io.InputStream;

public abstract class MetaModelFactory {
  public abstract Pdmeta createModel(InputStream inputStream) throws MetaParsingException;

  public static MetaModelFactory getDefault() {
    return FactoryFinder.getInstance().find(MetaModelFactory.class);
  }
}
