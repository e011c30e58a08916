/*
 * JAXB mapping of a creation element whose only content is a priority attribute, kept as unparsed
 * text and null when the attribute is missing.
 */
package com.jalrorio.oam.infomodel.xml.impl.meta.types;

import com.jalrorio.oam.infomodel.communication.meta.types.Creation;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "creation")
public class CreationImpl implements Creation {

  private String priority;

  @Override
  @XmlAttribute
  public String getPriority() {
    return priority;
  }

  public void setPriority(String priority) {
    this.priority = priority;
  }

}
