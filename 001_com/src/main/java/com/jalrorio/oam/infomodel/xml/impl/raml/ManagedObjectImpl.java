/*
 * JAXB binding for a managedObject element of a RAML document. It holds four string attributes
 * (class, distName, version and operation), plus repeated p children bound to ParameterImpl and
 * list children bound to ListImpl. The annotations sit on the getters and the fields are private
 * and unannotated. JAXB therefore reads and writes only through each getter and setter pair, so
 * renaming one side of a pair breaks the binding.
 */
package com.jalrorio.oam.infomodel.xml.impl.raml;

import com.jalrorio.oam.infomodel.raml.ManagedObject;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * One managed object with its parameters and lists.
 */
@XmlRootElement(name = "managedObject")
public class ManagedObjectImpl implements ManagedObject {

    private String className;
    private String distName;
    private String version;
    private String operation;
    private List<ParameterImpl> parameters;
    private List<ListImpl> lists;

    /**
     * The XML attribute class is kept as className, because class is reserved in Java.
     */
    @XmlAttribute(name = "class")
    @Override
    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    @XmlAttribute(name = "distName")
    @Override
    public String getDistName() {
        return distName;
    }

    public void setDistName(String distName) {
        this.distName = distName;
    }

    @XmlAttribute(name = "version")
    @Override
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @XmlAttribute(name = "operation")
    @Override
    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    /**
     * Each p child becomes one ParameterImpl, in document order; for example, two p elements give
     * a two-entry list.
     */
    @XmlElement(name = "p")
    @Override
    public List<ParameterImpl> getParameters() {
        return parameters;
    }

    public void setParameters(List<ParameterImpl> parameters) {
        this.parameters = parameters;
    }

    /**
     * Each list child becomes one ListImpl, kept apart from the plain parameters.
     */
    @XmlElement(name = "list")
    @Override
    public List<ListImpl> getLists() {
        return lists;
    }

    public void setLists(List<ListImpl> lists) {
        this.lists = lists;
    }
}
