/*
 * JAXB mapping of a bit element. number, text and fixed come from attributes of the same names,
 * and the default attribute is stored as defaultValue. All fields are boxed, so each stays null
 * when its attribute is absent.
 */
package com.jalrorio.oam.infomodel.xml.impl.meta.types;

import com.jalrorio.oam.infomodel.communication.meta.types.Bit;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "bit")
public class BitImpl implements Bit {

  private Integer number;
  private Integer defaultValue;
  private String text;
  private Boolean fixed;

  @Override
  @XmlAttribute
  public Integer getNumber() {
    return this.number;
  }

  public void setNumber(Integer number) {
    this.number = number;
  }

  /**
   * The XML attribute is named default, which is a Java keyword, hence the different property
   * name.
   */
  @Override
  @XmlAttribute(name = "default")
  public Integer getDefaultValue() {
    return this.defaultValue;
  }

  public void setDefaultValue(Integer defaultValue) {
    this.defaultValue = defaultValue;
  }

  @Override
  @XmlAttribute
  public String getText() {
    return this.text;
  }

  public void setText(String text) {
    this.text = text;
  }

  @Override
  @XmlAttribute
  public Boolean getFixed() {
    return this.fixed;
  }

  public void setFixed(Boolean fixed) {
    this.fixed = fixed;
  }
}
