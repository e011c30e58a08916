/*
 * Root of a parsed meta model; getManagedObjectsByClassname scans the managed objects and returns
 * the first one with an equal class name, or null when none matches.
 */
package com.jalrorio.oam.infomodel.communication.meta.types;

import java.util.List;

public abstract class Pdmeta {

  public abstract String getVersion();

  public abstract Header getHeader();

  public abstract List<? extends ManagedObject> getManagedObjects();

  public ManagedObject getManagedObjectsByClassname(String className) {
    for (ManagedObject managedObject : getManagedObjects()) {
      if (managedObject.getClassName().equals(className)) {
        return managedObject;
      }
    }
    return null;
  }
}
