/*
 * Root of the tree that JaxbMetaModelFactory unmarshals: the version attribute, one header child
 * and repeated managedObject children of a pdmeta element, kept in document order.
 */
package com.jalrorio.oam.infomodel.xml.impl.meta.types;

import com.google.common.collect.Lists;
import com.jalrorio.oam.infomodel.communication.meta.types.Pdmeta;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "pdmeta")
public class PdmetaImpl extends Pdmeta {

  private String version;
  private HeaderImpl header;
  /**
   * Starts as an empty list, so a file without managedObject elements yields an empty list rather
   * than null.
   */
  private List<ManagedObjectImpl> managedObject = Lists.newArrayList();

  @Override
  @XmlAttribute
  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  @Override
  @XmlElement
  public HeaderImpl getHeader() {
    return header;
  }

  public void setHeader(HeaderImpl header) {
    this.header = header;
  }

  @Override
  @XmlElement(name = "managedObject")
  public List<ManagedObjectImpl> getManagedObjects() {
    return managedObject;
  }

  /**
   * Replaces the whole list; passing null makes getManagedObjects return null.
   */
  public void setManagedObjects(List<ManagedObjectImpl> managedObject) {
    this.managedObject = managedObject;
  }

}
