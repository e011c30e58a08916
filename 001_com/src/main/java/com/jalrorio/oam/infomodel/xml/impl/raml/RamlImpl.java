/*
 * JAXB root of a RAML document: a version attribute and one cmData child, bound to CMDataImpl.
 * Unmarshalling fills both through the setters.
 */
package com.jalrorio.oam.infomodel.xml.impl.raml;

import com.jalrorio.oam.infomodel.raml.Raml;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Root of a RAML document.
 */
@XmlRootElement(name = "raml")
public class RamlImpl implements Raml {

    private String version;
    private CMDataImpl cmData;

    @XmlAttribute(name = "version")
    @Override
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * The child element must be named cmData; an element with any other name is not bound here.
     */
    @XmlElement(name = "cmData")
    @Override
    public CMDataImpl getCmData() {
        return cmData;
    }

    public void setCmData(CMDataImpl cmData) {
        this.cmData = cmData;
    }
}
