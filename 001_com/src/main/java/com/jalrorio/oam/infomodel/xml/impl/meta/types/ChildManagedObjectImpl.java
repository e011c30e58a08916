/*
 * JAXB binding for a childManagedObject element; its class attribute is read into clazz through
 * the setter and returned by getClazz.
 */
package com.jalrorio.oam.infomodel.xml.impl.meta.types;

import com.jalrorio.oam.infomodel.communication.meta.types.ChildManagedObject;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "childManagedObject")
public class ChildManagedObjectImpl implements ChildManagedObject {

  private String clazz;

  @Override
  @XmlAttribute(name = "class")
  public String getClazz() {
    return this.clazz;
  }

  public void setClazz(String clazz) {
    this.clazz = clazz;
  }

}
