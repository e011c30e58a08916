/*
 * Gives SimpleType a JAXB mapping for the <simpleType> element. Each setter forwards to the
 * superclass, and its annotation tells the unmarshaller whether the value comes from an attribute
 * or from a child element.
 */
package com.jalrorio.oam.infomodel.xml.impl.meta.types;

import com.jalrorio.oam.infomodel.communication.meta.types.SimpleType;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * {@link SimpleType} implementation which uses JAXB to map it to XML.
 * 
 */
@XmlRootElement(name = "simpleType")
public class SimpleTypeImpl extends SimpleType {

    @Override
    @XmlAttribute
    public void setBase(String base) {
        super.setBase(base);
    }
    
    @XmlElement
    public void setEnumeration(EnumerationImpl en) {
        super.setEnumeration(en);
    }
    
    @XmlElement
    public void setDefault(DefaultImpl def) {
        super.setDefault(def);
    }
    
    @XmlElement
    public void setEditing(EditingImpl edit) {
        super.setEditing(edit);
    }
    
    @XmlElement
    public void setMinLength(ValueImpl value) {
        super.setMinLength(value);
    }

    @XmlElement
    public void setMaxLength(ValueImpl value) {
        super.setMaxLength(value);
    }

    @XmlElement
    public void setSpecial(SpecialImpl spec) {
        super.setSpecial(spec);
    }
    
    @XmlElement
    public void setBit(BitImpl bit) {
        super.setBit(bit);
    }

    
}
