/*
 * Names the class of one child managed object, as read by ManagedObject.getChildClassNames.
 */
package com.jalrorio.oam.infomodel.communication.meta.types;

public interface ChildManagedObject {
  String getClazz();
}
