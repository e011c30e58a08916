/*
 * Converts between the parsed RAML model and the in-memory Dump of dump objects keyed by
 * distinguished name, in both directions. importIM walks each managed object, turning its
 * parameters into String Params and each list into one of three shapes chosen by its content.
 * exportIM walks each dump object's Params and chooses by type whether to emit a parameter, a list
 * of items and unnamed values, or a list of named parameters, recursing into nested objects. The
 * ArrayList and DumpObject Params that import creates are the types export maps back to lists.
 * Exported managed objects are built through the shared RamlFactory and sorted by distinguished
 * name.
 */
package com.jalrorio.oam.infomodel.communication.memory;

import com.google.common.collect.Lists;
import com.jalrorio.oam.infomodel.communication.network.imi.EnumValue;
import com.jalrorio.oam.infomodel.raml.Item;
import com.jalrorio.oam.infomodel.raml.List;
import com.jalrorio.oam.infomodel.raml.ManagedObject;
import com.jalrorio.oam.infomodel.raml.Parameter;
import com.jalrorio.oam.infomodel.raml.Raml;
import com.jalrorio.oam.infomodel.raml.model.RamlFactory;
import com.jalrorio.oam.infomodel.util.ValueConverter;

import infomodel.dump.DistName;
import infomodel.dump.Dump;
import infomodel.dump.DumpObject;
import infomodel.dump.Param;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileConverter {

    private static final Logger LOG = LoggerFactory.getLogger(FileConverter.class);
    /**
     * Passed as the name for values inside a list, so the factory creates unnamed parameters.
     */
    public static final String NO_NAME = null;

    private final RamlFactory ramlFactory = RamlFactory.getDefault();

    /**
     * Method to import file with IM represented as RAML structure and convert it
     * to map structure.
     *
     * @param fileDump RAML structure to be converted.
     *
     * @return map structure based on values from file.
     */
    public Dump importIM(Raml fileDump) {
        Dump dump = new Dump();
        // A model with no managed objects gives an empty dump rather than an error.
        if (fileDump.getCmData().getManagedObjects() == null) {
            return dump;
        }

        for (ManagedObject mo : fileDump.getCmData().getManagedObjects()) {
            putMo(dump, mo);
        }
        return dump;
    }

    private void putMo(Dump dump, ManagedObject mo) {
        DumpObject dumpObj = new DumpObject();
        fillParameters(dumpObj.parameters, mo.getParameters());
        // Lists are filled after parameters and put without a duplicate check, so a list with the
        // same name as a parameter replaces it.
        fillLists(dumpObj.parameters, mo.getLists());
        // Objects are keyed by a DistName built from the name string; if two managed objects share
        // a name, the later one replaces the earlier.
        dump.objects.put(DistName.create(mo.getDistName()), dumpObj);
    }

    private void fillParameters(Map<String, Param> target, Iterable<? extends Parameter> source) {
        if (source == null) {
            return;
        }

        for (Parameter p : source) {
            // The first parameter with a given name wins, and later duplicates and nameless ones
            // are only logged and dropped; for example a=1, b=2, a=3 yields a=1 and b=2.
            if (p.getName() == null || target.containsKey(p.getName())) {
                logParameterNameIssue(target, p);
            } else {
                // Every imported value is stored as a String Param, whatever its text looks like.
                target.put(p.getName(), new Param(String.class, p.getValue()));
            }
        }
    }

    private void logParameterNameIssue(final Map<String, Param> target, final Parameter p) {
        if (p.getName() == null) {
            LOG.error("Parameter name is missing for <{}> value.", p.getValue());
        }
        if (target.containsKey(p.getName())) {
            LOG.error("Target {} already contains parameter with <{}> name.", target, p.getName());
        }
    }

    private void fillLists(Map<String, Param> target, Iterable<? extends List> sourceLists) {
        if (sourceLists == null) {
            return;
        }

        for (List sourceList : sourceLists) {

            target.put(sourceList.getName(), createListContainer(sourceList));
        }
    }

    /**
     * The shape is chosen in priority order. Any items make an ArrayList of DumpObject Params.
     * Otherwise, an unnamed first parameter makes an ArrayList of String Params. Otherwise the
     * list becomes a nested DumpObject holding its named parameters and sub-lists, filled
     * recursively.
     */
    private Param createListContainer(final List sourceList) {
        if (hasItems(sourceList)) {
            java.util.List<Param> targetList = Lists.newArrayList();
            fillItems(targetList, sourceList.getItems());
            return new Param(ArrayList.class, targetList);
        } else if (hasUnnamedParameters(sourceList)) {
            java.util.List<Param> targetList = Lists.newArrayList();
            fillScalars(targetList, sourceList.getParameters());
            return new Param(ArrayList.class, targetList);
        } else {
            DumpObject subObj = new DumpObject();
            fillParameters(subObj.parameters, sourceList.getParameters());
            fillLists(subObj.parameters, sourceList.getLists());
            return new Param(DumpObject.class, subObj);
        }
    }

    /**
     * Parameter names are dropped here; only the values are kept, in source order.
     */
    private void fillScalars(final java.util.List<Param> targetList, final Iterable<? extends Parameter> sourceList) {
        for (final Parameter parameter : sourceList) {
            targetList.add(new Param(String.class, parameter.getValue()));
        }
    }

    /**
     * Method to validate whether collection is null or empty.
     *
     * @param c collection to be verified.
     * @return true if collection is null or empty, otherwise false.
     */
    private boolean isNullOrEmpty(final Collection<?> c) {
        return c == null || c.isEmpty();
    }

    private boolean hasUnnamedParameters(final List list) {
        // Only the first parameter is inspected, so a list whose first parameter is unnamed is
        // treated as a value list even if later parameters have names.
        return !isNullOrEmpty(list.getParameters()) && list.getParameters().get(0).getName() == null;
    }

    private boolean hasItems(final List list) {
        return !isNullOrEmpty(list.getItems());
    }

    private void fillItems(final java.util.List<Param> target, final Iterable<? extends Item> items) {
        if (items == null) {
            return;
        }

        // Each item becomes its own DumpObject holding just that item's parameters.
        for (final Item item : items) {
            final DumpObject dumpObject = new DumpObject();
            fillParameters(dumpObject.parameters, item.getParameters());
            target.add(new Param(DumpObject.class, dumpObject));
        }
    }

    /**
     * Method to export IM map structure to RAML structure containing {@link ManagedObject}
     * objects created with {@link RamlFactory}. Parameters, lists and items of each {@link DumpObject}
     * are converted recursively. Managed objects are sorted by their distinguished names.
     *
     * @param dump IM map structure.
     *
     * @return IM RAML structure.
     */
    public Raml exportIM(Dump dump) {
        final java.util.List<ManagedObject> managedObjects = Lists.newArrayList();

        for (Map.Entry<DistName, DumpObject> obj : dump.objects.entrySet()) {
            managedObjects.add(buildManagedObject(obj.getKey(), obj.getValue()));
        }

        // Sorting happens after all objects are built, so the output order depends only on names
        // and not on the dump map's iteration order.
        sortBasedOnDistNames(managedObjects);

        return ramlFactory.createRaml(managedObjects);
    }

    private ManagedObject buildManagedObject(final DistName distName, final DumpObject dumpObject) {
        java.util.List<List> lists = new ArrayList<>();
        java.util.List<Parameter> parameters = new ArrayList<>();

        exportParams(parameters, lists, dumpObject.parameters);

        return ramlFactory.createManagedObject(distName, parameters, lists);
    }

    private void exportParams(java.util.List<Parameter> params, Collection<List> lists, final Map<String, Param>
            parameters) {

        for (Map.Entry<String, Param> paramEntry : parameters.entrySet()) {
            final Param paramContainer = paramEntry.getValue();
            final Object parameter = paramContainer.getValue();
            final Class type = paramContainer.getType();
            final String name = paramEntry.getKey();

            // Params with a null value are skipped entirely and produce neither a parameter nor a
            // list.
            if (parameter != null) {
                // Collection types, such as the ArrayList used on import, become lists of items
                // and unnamed values; a DumpObject becomes a list of named parameters; any other
                // type becomes a single parameter.
                if (Collection.class.isAssignableFrom(type)) {
                    if (lists == null) {
                        continue;
                    }
                    lists.add(buildList(name, (java.util.List) parameter));
                } else if (type.equals(DumpObject.class)) {
                    if (lists == null) {
                        continue;
                    }
                    lists.add(buildListWithNamedParameters(name, (DumpObject) parameter));
                } else {
                    params.add(buildParameter(name, parameter));
                }
            }
        }
    }

    private Parameter buildParameter(String name, Object parameter) {
        // The value passes through ValueConverter and is then turned into text by concatenation
        // with the empty string.
        String value = "" + ValueConverter.removeScientificNotationFromDoubleAndFloat(parameter);
        return ramlFactory.createParameter(name, value);
    }

    private List buildListWithNamedParameters(String name, DumpObject dumpObject) {
        java.util.List<Parameter> parameters = new ArrayList<>();
        java.util.List<List> lists = new ArrayList<>();

        exportParams(parameters, lists, dumpObject.parameters);

        return ramlFactory.createList(parameters, lists, name);
    }

    private List buildList(final String listName, final Iterable<Param> container) {
        java.util.List<Item> items = new ArrayList<>();
        java.util.List<Parameter> parameters = new ArrayList<>();

        // Each element is dispatched on its declared type. DumpObject elements become items, while
        // String, EnumValue, Double, Integer and Long elements become unnamed parameters converted
        // to text. Any other type is logged and left out of the list.
        for (Param paramContainer : container) {
            if (paramContainer.getType().equals(DumpObject.class)) {
                items.add(buildItem((DumpObject) paramContainer.getValue()));
            } else if (paramContainer.getType().equals(String.class)) {
                parameters.add(buildParameter(NO_NAME, paramContainer.getValue()));
            } else if (paramContainer.getType().equals(EnumValue.class)) {
                parameters.add(buildParameter(NO_NAME, paramContainer.getValue().toString()));
            } else if (paramContainer.getType().equals(Double.class)) {
                parameters.add(buildParameter(NO_NAME, Double.toString((double) paramContainer.getValue())));
            } else if (paramContainer.getType().equals(Integer.class)) {
                parameters.add(buildParameter(NO_NAME, Integer.toString((int) paramContainer.getValue())));
            } else if (paramContainer.getType().equals(Long.class)) {
                parameters.add(buildParameter(NO_NAME, Long.toString((long) paramContainer.getValue())));
            } else {
                LOG.error("Invalid type within param container: " + paramContainer);
            }
        }

        return ramlFactory.createList(listName, parameters, items);
    }

    private Item buildItem(DumpObject dumpObject) {
        java.util.List<Parameter> parameters = new ArrayList<>();
        java.util.List<List> lists = new ArrayList<>();

        // Items go through the same exportParams as managed objects, so an item's nested Params
        // are exported by the same type rules.
        exportParams(parameters, lists, dumpObject.parameters);

        return ramlFactory.createItem(parameters, lists);
    }

    /**
     * This method does not return any value. Since the list is provided as the reference the sorting is done on
     * provided list and values are overwritten.
     *
     * @param managedObjects list to sort
     */
    private static void sortBasedOnDistNames(java.util.List<ManagedObject> managedObjects) {
        Collections.sort(
                managedObjects,
                new Comparator<ManagedObject>() {
                    @Override
                    public int compare(ManagedObject o1, ManagedObject o2) {
                        // The sort depends on each managed object's distinguished name being
                        // comparable; objects with equal names keep their relative order, because
                        // Collections.sort is stable.
                        return o1.getDistName().compareTo(o2.getDistName());
                    }
                });
    }
}
