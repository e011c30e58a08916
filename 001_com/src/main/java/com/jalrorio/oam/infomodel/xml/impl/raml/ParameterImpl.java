/*
 * JAXB binding for a p element: the name attribute and the element text together form one
 * name/value pair.
 */
package com.jalrorio.oam.infomodel.xml.impl.raml;

import com.jalrorio.oam.infomodel.raml.Parameter;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlValue;

/**
 * A named value, written as &lt;p name="..."&gt;value&lt;/p&gt;.
 */
@XmlRootElement(name = "p")
public class ParameterImpl implements Parameter {

    private String name;
    private String value;

    @XmlAttribute(name = "name")
    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @XmlValue
    @Override
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Gives Parameter{name=x, value=5} for the example above.
        return "Parameter{" + "name=" + name + ", value=" + value + '}';
    }
}
