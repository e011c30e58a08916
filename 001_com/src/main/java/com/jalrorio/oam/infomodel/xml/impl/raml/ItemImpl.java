/*
 * Maps an <item> element, with its parameters as repeated <p> children and its nested lists as
 * <list> children. JaxbRamlFactory.createItem fills both through the setters.
 */
package com.jalrorio.oam.infomodel.xml.impl.raml;

import com.jalrorio.oam.infomodel.raml.Item;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Container for entries that are treated as one entity inside a parent *List*.
 */
@XmlRootElement(name = "item")
public class ItemImpl implements Item {

    private List<ParameterImpl> parameters;
    private List<ListImpl> lists;
    
    @XmlElement(name = "p")
    @Override
    public List<ParameterImpl> getParameters() {
        return parameters;
    }
    
    public void setParameters(List<ParameterImpl> parameters) {
        this.parameters = parameters;
    }

    @XmlElement(name = "list")
    @Override
    public List<ListImpl> getLists() {
        return lists;
    }
    
    public void setLists(List<ListImpl> lists) {
        this.lists = lists;
    }

    /**
     * Relies on the toString of each ParameterImpl and ListImpl. A field that was never set prints
     * as null, for example Item{parameters=[...], lists=null}.
     */
    @Override
    public String toString() {
        return "Item{" + "parameters=" + parameters + ", lists=" + lists + '}';
    }
    
    
}
