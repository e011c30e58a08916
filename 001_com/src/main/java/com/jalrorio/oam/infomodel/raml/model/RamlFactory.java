package com.jalrorio.oam.infomodel.raml.model;

import com.jalrorio.oam.infomodel.raml.Item;
import com.jalrorio.oam.infomodel.raml.List;
import com.jalrorio.oam.infomodel.raml.ManagedObject;
import com.jalrorio.oam.infomodel.raml.Parameter;
import com.jalrorio.oam.infomodel.raml.Raml;
import com.jalrorio.oam.infomodel.xml.FactoryFinder;

import infomodel.dump.DistName;

import java.io.InputStream;

/**
 * Abstract factory for the RAML model. The implementation comes from FactoryFinder through
 * getDefault. Note that the two createList overloads take their arguments in different orders:
 * name first with items, or name last with sub lists.
 */
public abstract class RamlFactory {

    /**
     * @return default factory implementation, with respect to configuration file
     */
    public static RamlFactory getDefault() {
        // Which implementation is returned depends on the FactoryFinder configuration.
        return FactoryFinder.getInstance().find(RamlFactory.class);
    }

    /**
     * creates a model object by parsing an input stream
     * 
     * @param xmlStream
     * @return parsed xml object
     * @throws RamlParsingException in case of an IO or parsing exception
     */
    public abstract Raml createModel(InputStream xmlStream) throws RamlParsingException;

    /**
     * Creates element of type {@link Parameter}
     */
    public abstract Parameter createParameter(String name, String value);

    /**
     * Creates element of type {@link List}
     */
    public abstract List createList(String name, java.util.List<Parameter> params, java.util.List<Item> items);

    /**
     * Creates element of type {@link List} from parameters and sub lists, see also
     * {@link RamlFactory#createList(String, java.util.List, java.util.List)}
     * 
     * @param parameters
     * @param list
     * @param name
     */
    public abstract List createList(java.util.List<Parameter> parameters, java.util.List<List> list, String name);

    /**
     * Creates element of type {@link Item}
     */
    public abstract Item createItem(java.util.List<Parameter> parameters, java.util.List<List> lists);

    /**
     * Creates object of type {@link ManagedObject}
     */
    public abstract ManagedObject createManagedObject(DistName distName,
                                                      java.util.List<Parameter> parameters,
                                                      java.util.List<List> lists);

    /**
     * Creates object of type {@link Raml}
     */
    public abstract Raml createRaml(java.util.List<ManagedObject> managedObject);

}
