/*
 * Holds the two attributes of a <special> element, an integer value and its text, which JAXB reads
 * and writes through the annotated getters and their setters.
 */
package com.jalrorio.oam.infomodel.xml.impl.meta.types;

import com.jalrorio.oam.infomodel.communication.meta.types.Special;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "special")
public class SpecialImpl implements Special {
  
  /**
   * Integer rather than int, so an absent value attribute leaves this null.
   */
  private Integer value;
  private String text;

  @XmlAttribute
  @Override
  public Integer getValue() {
    return value;
  }

  public void setValue(Integer value) {
    this.value = value;
  }

  @XmlAttribute
  @Override
  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }
  
}
