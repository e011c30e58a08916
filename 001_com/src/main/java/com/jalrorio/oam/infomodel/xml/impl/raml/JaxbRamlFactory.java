/*
 * Builds the RAML object model in two ways: createModel unmarshals a whole document with JAXB, and
 * the create methods assemble the Impl objects from interface-typed inputs. Because cast narrows
 * every input element to its Impl class, those methods accept only elements of the matching Impl
 * classes.
 */
package com.jalrorio.oam.infomodel.xml.impl.raml;

import com.jalrorio.oam.infomodel.raml.Item;
import com.jalrorio.oam.infomodel.raml.List;
import com.jalrorio.oam.infomodel.raml.ManagedObject;
import com.jalrorio.oam.infomodel.raml.Parameter;
import com.jalrorio.oam.infomodel.raml.Raml;
import com.jalrorio.oam.infomodel.raml.model.RamlFactory;
import com.jalrorio.oam.infomodel.raml.model.RamlParsingException;

import infomodel.dump.DistName;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

public class JaxbRamlFactory extends RamlFactory {

  @Override
  public Raml createModel(InputStream inputStream)
      throws RamlParsingException {
    try {
      // A new context is built on every call, covering RamlImpl and the annotated classes
      // reachable from it, such as CMDataImpl and ListImpl.
      JAXBContext jaxbContext = JAXBContext.newInstance(RamlImpl.class);
      Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
      // A root element that maps to another class gives a ClassCastException here, which is
      // wrapped in RamlParsingException like any other parse failure.
      return (RamlImpl) jaxbUnmarshaller.unmarshal(inputStream);
    } catch (JAXBException | ClassCastException ex) {
      throw new RamlParsingException("Failed to parse RAML.", ex);
    }
  }

  /**
   * Fills parameters and nested lists and leaves items null. The other overload fills items and
   * leaves the nested lists null.
   */
  @Override
  @Deprecated
  public List createList(java.util.List<Parameter> params, java.util.List<List> lists,
          String name) {
    ListImpl list = new ListImpl();
    list.setName(name);
    list.setParameters(cast(params, ParameterImpl.class));
    list.setLists(cast(lists, ListImpl.class));
    return list;
  }

  @Override
  public List createList(String name, java.util.List<Parameter> params, java.util.List<Item> items) {
    ListImpl list = new ListImpl();
    list.setName(name);
    list.setParameters(cast(params, ParameterImpl.class));
    list.setItems(cast(items, ItemImpl.class));
    return list;
  }

  @Override
  public Item createItem(java.util.List<Parameter> params, java.util.List<List> lists) {
    ItemImpl item = new ItemImpl();
    item.setParameters(cast(params, ParameterImpl.class));
    item.setLists(cast(lists, ListImpl.class));
    return item;
  }

  @Override
  public Parameter createParameter(String name, String value) {
    ParameterImpl param = new ParameterImpl();
    param.setName(name);
    param.setValue(value);
    return param;
  }

  /**
   * distName must be non-null, because both its distName string and its class name are copied onto
   * the managed object.
   */
  @Override
  public ManagedObject createManagedObject(DistName distName,
          java.util.List<Parameter> params, java.util.List<List> lists) {
    ManagedObjectImpl mo = new ManagedObjectImpl();
    mo.setDistName(distName.getDistName());
    mo.setClassName(distName.getClassName());
    mo.setParameters(cast(params, ParameterImpl.class));
    mo.setLists(cast(lists, ListImpl.class));
    return mo;
  }

  /**
   * The new cmData keeps its defaults, type "actual" and an empty header, so only the managed
   * objects come from the caller.
   */
  @Override
  public Raml createRaml(java.util.List<ManagedObject> managedObjects) {
    RamlImpl raml = new RamlImpl();
    CMDataImpl cmData = new CMDataImpl();
    raml.setCmData(cmData);
    cmData.setManagedObjects(cast(managedObjects, ManagedObjectImpl.class));
    return raml;
  }

  /**
   * Copies inputs into a new ArrayList and casts each element with Class.cast. A null collection
   * throws NullPointerException, a null element passes through, and an element of another class
   * throws ClassCastException. For example, [p1, p2] of ParameterImpl gives a new list [p1, p2]
   * holding the same objects. An empty input gives an empty list, not null.
   */
  private <T, Y> java.util.List<T> cast(Collection<Y> inputs, Class<T> clazz) {
    java.util.List<T> outputs = new ArrayList<T>();
    for (Y input : inputs) {
      outputs.add(clazz.cast(input));
    }
    return outputs;
  }

}
