/*
 * Maps the <cmData> element: a type attribute, one header, and the managed objects as repeated
 * <managedObject> elements. JaxbRamlFactory.createRaml builds it and sets only the managed
 * objects.
 */
package com.jalrorio.oam.infomodel.xml.impl.raml;

import com.jalrorio.oam.infomodel.raml.CMData;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Container for configuration data.
 */
@XmlRootElement(name = "cmData")
public class CMDataImpl implements CMData {

    /**
     * Defaults to "actual". JAXB builds the object through its no-argument constructor, so a
     * parsed document with no type attribute also yields "actual".
     */
    private String type = "actual";
    /**
     * Starts as an empty header, so a freshly built cmData has a header whose log is null.
     */
    private HeaderImpl header = new HeaderImpl();
    /**
     * Null until set. Each entry is written as its own <managedObject>, with no wrapper element.
     */
    private List<ManagedObjectImpl> managedObjects;
    
    @XmlAttribute(name = "type")
    @Override
    public String getType() {
        return type;
    }
    
    public void setType(String type) {
        this.type = type;
    }

    @XmlElement
    @Override
    public HeaderImpl getHeader() {
        return header;
    }
    
    public void setHeader(HeaderImpl header) {
        this.header = header;
    }

    @XmlElement(name = "managedObject")
    @Override
    public List<ManagedObjectImpl> getManagedObjects() {
        return managedObjects;
    }
    
    public void setManagedObjects(List<ManagedObjectImpl> managedObjects) {
        this.managedObjects = managedObjects;
    }
}
