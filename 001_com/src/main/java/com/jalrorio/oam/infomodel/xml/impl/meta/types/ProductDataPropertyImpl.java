/*
 * JAXB binding for a property element with name, value and dataType attributes. All three stay
 * plain strings; nothing here converts value according to dataType.
 */
package com.jalrorio.oam.infomodel.xml.impl.meta.types;

import com.jalrorio.oam.infomodel.communication.meta.types.ProductDataProperty;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "property")
public class ProductDataPropertyImpl implements ProductDataProperty {

  private String name;
  private String value;
  private String dataType;

  @Override
  @XmlAttribute
  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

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
  public String getDataType() {
    return this.dataType;
  }

  public void setDataType(String dataType) {
    this.dataType = dataType;
  }

}
