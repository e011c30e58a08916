/*
 * Binds each p child of a complexType element to a ParameterImpl and passes it to the inherited
 * setParameter. JAXB calls this setter once for every p element it reads.
 */
package com.jalrorio.oam.infomodel.xml.impl.meta.types;

import com.jalrorio.oam.infomodel.communication.meta.types.ComplexType;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "complexType")
public class ComplexTypeImpl extends ComplexType {

  /**
   * A single parameter element
   */
  @XmlElement(name = "p")
  public void setParameter(ParameterImpl parameter) {
    super.setParameter(parameter);
  }
}
