/*
 * Abstract managed object class in the meta model, extending ComplexType with names, ids, create,
 * update and delete flags, a description and the classes of its allowed children.
 */
package com.jalrorio.oam.infomodel.communication.meta.types;

import com.google.common.collect.Lists;

import java.util.List;

public abstract class ManagedObject extends ComplexType {

  public abstract String getClassName();

  public abstract String getFullName();

  public abstract Integer getId();

  public abstract Integer getTopoId();

  public abstract Integer getMohId();

  public abstract Boolean getHidden();

  public abstract Boolean getCreate();

  public abstract Boolean getUpdate();

  public abstract Boolean getDelete();

  public abstract Description getDescription();

  public abstract List<? extends ChildManagedObject> getChildManagedObjects();

  /**
   * Copies each child's class name into a new linked list, in the order in which the children are
   * returned.
   */
  public List<String> getChildClassNames() {
    List<String> result = Lists.newLinkedList();
    for (ChildManagedObject child : getChildManagedObjects()) {
      result.add(child.getClazz());
    }
    return result;
  }
}
