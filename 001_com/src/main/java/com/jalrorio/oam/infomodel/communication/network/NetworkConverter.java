/*
 * Converts protobuf messages into DumpObject trees by reflection. The ProtobufClassMap supplies,
 * for a class name, the class and its parameter getters. importMo calls each getter, skips
 * operation parameters, and stores each result under the getter name without its three-letter
 * prefix. Nested message values, alone or inside collections, are turned into DumpObjects by the
 * same routine, so the walk recurses through the whole message. A getter's value is read only when
 * the source's matching has-method reports it as set, or when no such method exists.
 */
package com.jalrorio.oam.infomodel.communication.network;

import com.jalrorio.oam.infomodel.communication.network.imi.ProtobufClassMap;

import infomodel.dump.DistName;
import infomodel.dump.Dump;
import infomodel.dump.DumpObject;
import infomodel.dump.Param;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Converts protobuf objects to DumpObject instances.
 */
public class NetworkConverter {

    private static final Logger LOG = LoggerFactory.getLogger(NetworkConverter.class);

    /**
     * Converts the given managed object and puts it into the dump.
     *
     * @deprecated
     */
    @Deprecated
    public static DumpObject updateIM(Dump dump, Map.Entry<DistName, Object> mo, ProtobufClassMap classMap) {
        Class c = classMap.getClass(mo.getKey().getClassName());
        DumpObject dumpMo = new DumpObject();
        // Getters are taken from the instantiable class of the class found for the name, not from
        // that class itself.
        List<Method> getters = classMap.getParameterGetters(classMap.getInstantiableClass(c));
        importMo(dumpMo, mo.getValue(), getters, classMap);
        dump.objects.put(mo.getKey(), dumpMo);
        return dumpMo;
    }

    /**
     * Decodes a protobuf message object to a DumpObject instance.
     * Returns null if the class name is unknown.
     * @param className name of object
     * @param mo protobuf message
     * @param classMap contains classes and methods
     */
    public static DumpObject decodeProtobufObject(String className, Object mo, ProtobufClassMap classMap) {
        Class c = classMap.getClass(className);
        if (c == null) {
            return null;
        }
        DumpObject dumpMo = new DumpObject();
        List<Method> getters = classMap.getParameterGetters(classMap.getInstantiableClass(c));
        importMo(dumpMo, mo, getters, classMap);
        return dumpMo;
    }

    /**
     * Copies all parameters except operation parameters.
     */
    private static void importMo(DumpObject target, Object source, List<Method> getters, ProtobufClassMap classMap) {
        // The source message is kept on the target unchanged, next to the converted parameters.
        target.protobufRepresentation = source;
        for (Method getter : getters) {
            // Parameter names are the getter names minus their first three characters, e.g.
            // getLinkCount gives LinkCount.
            String name = getter.getName().substring(3);
            if (!isOperation(name)) {
                importMoParameters(target.parameters, name, source, getter, classMap);
            }
        }
    }

    /**
     * E.g. OperAllocateLink
     */
    private static boolean isOperation(String name) {
        // The uppercase check leaves out names that merely start with the letters Oper. Operator
        // fails because its fifth character is lowercase, and a name of exactly Oper fails on
        // length.
        return name.startsWith("Oper") && name.length() > 4 && Character.isUpperCase(name.charAt(4));
    }

    /**
     * Checks if the parameter from given source has value assigned.
     */
    private static boolean parameterExists(Object source, Method getter) {
        if (getter == null || source == null) {
            return false;
        }
        // The checker name reuses the getter suffix, e.g. getLinkCount is checked with
        // hasLinkCount. In protobuf-java, repeated fields have no has-method, so they always count
        // as present here.
        String checkerName = "has" + getter.getName().substring(3);
        try {
            Method checker = source.getClass().getMethod(checkerName);
            return (Boolean) checker.invoke(source);
        } catch (NoSuchMethodException e) {
            // no has-method: the parameter is treated as present
            return true;
        } catch (InvocationTargetException e) {
            // A failing has-method is logged, and the parameter is still read as if present.
            LOG.error(e.getMessage(), e);
        } catch (IllegalAccessException e) {
            LOG.error(e.getMessage(), e);
        }
        return true;
    }

    private static void importMoParameters(Map<String, Param> target, String name, Object source, Method getter,
            ProtobufClassMap classMap) {
        if (getter == null) {
            LOG.info("importMoParameters from " + name + " - getter is null");
            return;
        }
        if (source == null) {
            LOG.info("importMoParameters from " + name + " - source MO is null");
            return;
        }
        try {
            Object value = extractValueWithGetter(source, getter);
            Class returnType = getter.getReturnType();
            // Collections are checked before the nested-message case, so a repeated field of
            // messages becomes a list of DumpObject params.
            if (Collection.class.isAssignableFrom(returnType)) {
                Collection sourceCollection = (Collection) value;
                ArrayList collection = new ArrayList();
                Iterator i = sourceCollection.iterator();
                while (i.hasNext()) {
                    Object collectionItem = i.next();
                    // Nested generated message classes are member classes. Enums are member
                    // classes too, but they are kept as plain values.
                    if (collectionItem.getClass().isMemberClass()
                            && !collectionItem.getClass().isEnum()) {
                        DumpObject sub = new DumpObject();
                        List<Method> subgetters = classMap.getParameterGetters(collectionItem.getClass());
                        importMo(sub, collectionItem, subgetters, classMap);
                        collection.add(new Param(DumpObject.class, sub));
                    } else {
                        collection.add(new Param(collectionItem.getClass(), collectionItem));
                    }
                }
                // The whole list is stored as one Param of type ArrayList, whatever collection
                // type the getter returns.
                target.put(name, new Param(ArrayList.class, collection));
            } else if (returnType.isMemberClass() && !returnType.isEnum()) {
                DumpObject sub = new DumpObject();
                List<Method> subgetters = classMap.getParameterGetters(returnType);
                // When the nested message is not set, value is null, so the sub DumpObject gets no
                // parameters: in the recursive call, each getter hits the null-source check and is
                // skipped.
                importMo(sub, value, subgetters, classMap);
                target.put(name, new Param(DumpObject.class, sub));
            } else {
                // Scalars and enums keep the getter's declared return type, not the runtime class
                // of the value, and an unset one is stored as null.
                target.put(name, new Param(returnType, value));
            }
        } catch (Exception ex) {
            // the exception cannot be passed up to the caller, so it is only printed
            ex.printStackTrace();
        }
    }

    /**
     * Returns the value of the parameter if it is set on the source, otherwise null.
     */
    private static Object extractValueWithGetter(Object source, Method getter)
                throws IllegalAccessException, InvocationTargetException {
        if (parameterExists(source, getter)) {
            return getter.invoke(source);
        }
        return null;
    }
}
