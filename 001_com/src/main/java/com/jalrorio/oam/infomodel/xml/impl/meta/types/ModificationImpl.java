/*
 * Maps a modification element with a single type attribute, kept as raw text and null when absent.
 * ParameterImpl reaches it through its modification child.
 */
package com.jalrorio.oam.infomodel.xml.impl.meta.types;

import com.jalrorio.oam.infomodel.communication.meta.types.Modification;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "modification")
public class ModificationImpl extends Modification {

  private String type;

  @Override
  @XmlAttribute
  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

}
