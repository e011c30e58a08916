/*
 * Maps a managedObject element. class, fullName, id, topoId, mohId and the hidden, create, update
 * and delete flags come from attributes, and description comes from a child element.
 * childManagedObject elements arrive one at a time through setChildManagedObject and are appended
 * to a list created with the object, so the list starts non-null and keeps document order. p
 * children go to the inherited setParameter.
 */
package com.jalrorio.oam.infomodel.xml.impl.meta.types;

import com.google.common.collect.Lists;
import com.jalrorio.oam.infomodel.communication.meta.types.ManagedObject;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "managedObject")
public class ManagedObjectImpl extends ManagedObject {

  /**
   * Holds the XML attribute named class, which cannot be used as a Java property name.
   */
  private String className;
  private String fullName;
  private Integer id;
  private Integer topoId;
  private Integer mohId;
  /**
   * These Boolean flags are null when their attribute is absent, unlike ParameterImpl.hidden,
   * which starts as false; callers must handle the null case themselves.
   */
  private Boolean hidden;
  private Boolean create;
  private Boolean update;
  private Boolean delete;

  private DescriptionImpl description;
  /**
   * List of all child managed objects
   */
  private List<ChildManagedObjectImpl> children = Lists.newArrayList();

  @Override
  @XmlAttribute(name = "class")
  public String getClassName() {
    return className;
  }

  public void setClassName(String className) {
    this.className = className;
  }

  @Override
  @XmlAttribute
  public String getFullName() {
    return fullName;
  }

  public void setFullName(String fullName) {
    this.fullName = fullName;
  }

  @Override
  @XmlAttribute
  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  @Override
  @XmlAttribute
  public Integer getTopoId() {
    return topoId;
  }

  public void setTopoId(Integer topoId) {
    this.topoId = topoId;
  }

  @Override
  @XmlAttribute
  public Integer getMohId() {
    return mohId;
  }

  public void setMohId(Integer mohId) {
    this.mohId = mohId;
  }

  @Override
  @XmlAttribute
  public Boolean getHidden() {
    return hidden;
  }

  public void setHidden(Boolean hidden) {
    this.hidden = hidden;
  }

  @Override
  @XmlAttribute
  public Boolean getCreate() {
    return create;
  }

  public void setCreate(Boolean create) {
    this.create = create;
  }

  @Override
  @XmlAttribute
  public Boolean getUpdate() {
    return update;
  }

  public void setUpdate(Boolean update) {
    this.update = update;
  }

  @Override
  @XmlAttribute
  public Boolean getDelete() {
    return delete;
  }

  public void setDelete(Boolean delete) {
    this.delete = delete;
  }

  @Override
  @XmlElement
  public DescriptionImpl getDescription() {
    return description;
  }

  public void setDescription(DescriptionImpl description) {
    this.description = description;
  }

  /**
   * A single child managed object element
   */
  @XmlElement(name = "childManagedObject")
  public void setChildManagedObject(ChildManagedObjectImpl childManagedObject) {
    // Adds instead of replacing, so every occurrence is kept; replacing would leave only the last
    // child.
    this.children.add(childManagedObject);
  }

  /**
   * A list of child managed objects
   */
  @Override
  public List<ChildManagedObjectImpl> getChildManagedObjects() {
    // Returns the live list, so any change a caller makes also changes this object.
    return children;
  }
  
  /**
   * A single parameter element
   */
  @XmlElement(name = "p")
  public void setParameter(ParameterImpl parameter) {
    // Re-declared only to attach the p element name and the ParameterImpl type for JAXB.
    super.setParameter(parameter);
  }
}
