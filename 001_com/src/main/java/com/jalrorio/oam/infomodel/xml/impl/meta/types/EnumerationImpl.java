/*
 * Maps an enumeration element that pairs an integer value attribute with its text label. JAXB
 * reads value as an Integer, and both fields stay null when their attribute is missing.
 */
package com.jalrorio.oam.infomodel.xml.impl.meta.types;

import com.jalrorio.oam.infomodel.communication.meta.types.Enumeration;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "enumeration")
public class EnumerationImpl extends Enumeration {

  private Integer value;
  private String text;

  @Override
  @XmlAttribute
  public Integer getValue() {
    return this.value;
  }

  public void setValue(Integer value) {
    this.value = value;
  }

  @XmlAttribute
  @Override
  public String getText() {
    return this.text;
  }

  public void setText(String text) {
    this.text = text;
  }

}
