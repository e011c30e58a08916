/*
 * Maps a <list> element: a name attribute, <item> children, <p> parameters and the deprecated
 * nested <list> children. JaxbRamlFactory sets either items or nested lists, depending on which
 * createList overload is called.
 */
package com.jalrorio.oam.infomodel.xml.impl.raml;

import com.jalrorio.oam.infomodel.raml.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Container for list table data.
 *
 */
@XmlRootElement(name = "list")
public class ListImpl implements List {

  /**
   * In the shown code, filled only by the deprecated createList or by nested <list> children in
   * parsed input.
   */
  private java.util.List<ListImpl> lists;
  private String name;
  /**
   * Null unless set. Marshalling a null list writes no <item> elements.
   */
  private java.util.List<ItemImpl> items;
  private java.util.List<ParameterImpl> parameters;

  @Override
  @XmlAttribute
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Override
  @XmlElement(name = "item")
  public java.util.List<ItemImpl> getItems() {
    return items;
  }

  public void setItems(java.util.List<ItemImpl> items) {
    this.items = items;
  }

  @Override
  @XmlElement(name = "p")
  public java.util.List<ParameterImpl> getParameters() {
    return parameters;
  }

  public void setParameters(java.util.List<ParameterImpl> parameters) {
    this.parameters = parameters;
  }

  @Deprecated
  @Override
  @XmlElement(name = "list")
  public java.util.List<ListImpl> getLists() {
    return lists;
  }

  public void setLists(java.util.List<ListImpl> lists) {
    this.lists = lists;
  }
}
