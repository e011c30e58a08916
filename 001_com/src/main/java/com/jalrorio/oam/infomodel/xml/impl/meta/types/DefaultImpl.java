/*
 * Maps a default element by reading its value attribute as raw text. Nothing is parsed here, and
 * the field is null when the attribute is absent.
 */
package com.jalrorio.oam.infomodel.xml.impl.meta.types;

import com.jalrorio.oam.infomodel.communication.meta.types.Default;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "default")
public class DefaultImpl extends Default {

  private String value;

  @Override
  @XmlAttribute
  public String getValue() {
    return this.value;
  }

  public void setValue(String value) {
    this.value = value;
  }

}
