package com.jalrorio.oam.infomodel.xml.impl.meta.types;

import com.jalrorio.oam.infomodel.communication.meta.types.Value;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * An element whose data are its value and text attributes, such as minLength, default or
 * enumeration.
 */
public class ValueImpl implements Value {

  private String value;
  private String text;

  @Override
  @XmlAttribute
  public String getValue() {
    return this.value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  @Override
  @XmlAttribute
  public String getText() {
    return this.text;
  }

  public void setText(String text) {
    this.text = text;
  }

}
