/*
 * JAXB binding for a productData element, made of its name attribute and its nested property
 * elements. JAXB turns each property element into a ProductDataPropertyImpl in the properties
 * list, through the annotated getters and their setters.
 */
package com.jalrorio.oam.infomodel.xml.impl.meta.types;

import com.jalrorio.oam.infomodel.communication.meta.types.ProductData;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "productData")
public class ProductDataImpl implements ProductData {

  private String name;
  private List<ProductDataPropertyImpl> properties;

  @Override
  @XmlAttribute
  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Override
  @XmlElement(name = "property")
  public List<ProductDataPropertyImpl> getProperties() {
    return this.properties;
  }

  public void setProperties(List<ProductDataPropertyImpl> properties) {
    this.properties = properties;
  }

}
