/*
 * Turns a dump operation request into serialized protobuf bytes by reflection on generated lite
 * message classes. constructOperation copies the dump's existing protobuf message into a fresh
 * builder and builds the operation's parameter message from the operation's DumpObject parameters.
 * It then attaches that message through the matching setOper setter, builds the result and
 * serializes it. The private helpers find builders, setters and build methods by name, and any
 * failure along the way is logged and ends in a null result.
 */
package com.jalrorio.oam.infomodel;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.jalrorio.oam.infomodel.communication.network.imi.EnumValue;

import infomodel.dump.DumpObject;
import infomodel.dump.Operation;
import infomodel.dump.Param;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Protobuf tools for constructing and performing operations on dump classes using reflection.
 */
@Deprecated
public class ProtobufTools {

    private static final Logger LOG = LoggerFactory.getLogger(ProtobufTools.class);

    public static ByteString constructOperation(DumpObject op, String opName, Operation operation) {
        try {
            LOG.info("Executing operation " + opName);

            Object builder = getBuilderInstance(op.protobufRepresentation.getClass());    // body builder
            Method mergeMeth = getMergeFromMethod(op.protobufRepresentation.getClass(), builder.getClass());   // merger from object to builder
            Method operSetter = getOperationSetter(builder.getClass(), opName);   // operation setter
            LOG.info("Executor, builder = " + builder);
            LOG.info("Executor, merger  = " + mergeMeth);
            LOG.info("Executor, class   = " + op);
            LOG.info("Executor, setter = " + operSetter);
            // 'merge' original dump into new protobuf builder (class 'A')
            mergeMeth.invoke(builder, op.protobufRepresentation);

            // The setter's single parameter type is the operation's parameter message class. If no
            // setter matched, operSetter is null and this line throws, which the catch turns into
            // null.
            Class operParamType = operSetter.getParameterTypes()[0];    // set oper... get 'A'
            Object operParamBuilder = getBuilderInstance(operParamType);    // builder for 'A'
            List<Method> operParamSetters = getSetters(operParamBuilder.getClass());
            LOG.info("Executor, parameter setters number = " + operParamSetters.size());

            for (Method opsetter : operParamSetters) {
                LOG.info("Executor, parameter setter = " + opsetter);
            }
            // fill with values 'A' builder's fields
            for (Map.Entry<String, Param> p : ((DumpObject) operation.getValue()).parameters.entrySet()) {
                String key = p.getKey();
                Object value = p.getValue().getValue();
                Method setter = findSetterForParam(operParamSetters, key);
                LOG.info("Executor,   found setter for param " + key + " - " + setter);
                if (setter != null) {
                    if (value instanceof EnumValue) {   // 'enum' - deal separately
                        LOG.debug(((EnumValue) value).getValue().getClass().toString());
                        // The EnumValue itself is not passed; the setter receives the entry that
                        // its enum type's getValues() yields for its value.
                        setter.invoke(operParamBuilder, ((EnumValue) value).getEnumType().getValues().get(((EnumValue) value).getValue()));
                    } else {
                        LOG.debug(value.getClass().toString());
                        setter.invoke(operParamBuilder, value);
                    }
                }
            }
            // we have parameter builder ready
            // so build class of parameters and attach to class 'A'
            operSetter.invoke(builder, buildInstanceFromBuilder(operParamBuilder));
            // final: build class 'A'
            Object outObject = buildInstanceFromBuilder(builder);   // built class 'A'
            Method serializeMeth = outObject.getClass().getMethod("toByteString");
            ByteString serialized = (ByteString) serializeMeth.invoke(outObject);
            LOG.info("Executor, done");
            return serialized;

        } catch (Exception ex) {
            LOG.error(ex.getMessage(), ex);
            return null;
        }
    }

    /**
     * Uses the first public no-argument build method found, and returns null if there is none.
     */
    private static Object buildInstanceFromBuilder(Object builder) throws IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        Object outObject = null;
        for (Method buildMeth : builder.getClass().getMethods()) {
            if (buildMeth.getName().equals("build") && buildMeth.getParameterTypes().length == 0) {
                outObject = buildMeth.invoke(builder);  // build parameters
                break;
            }
        }
        return outObject;
    }

    private static Method findSetterForParam(List<Method> setters, String param) {
        // Matching is exact and case-sensitive: key CellId looks for setCellId, so a key cellId
        // finds no setter.
        String setMethName = "set" + param;
        for (Method setter : setters) {
            if (setter.getName().equals(setMethName)) {
                return setter;
            }
        }
        return null;
    }

    private static Method getOperationSetter(Class dumpClassBuilder, String opName) {
        String setMethName = "setOper" + opName;
        for (Method builderMeth : dumpClassBuilder.getDeclaredMethods()) {
            String builderMethName = builderMeth.getName();
            if (builderMethName.startsWith("setOper")) {
                Class[] params = builderMeth.getParameterTypes();
                // Generated builders overload setters with a Builder-typed parameter. Excluding
                // those overloads leaves the one that takes the built message, whose type
                // constructOperation reads.
                if (params.length == 1 && !GeneratedMessageLite.Builder.class.isAssignableFrom(params[0])) {
                    if (builderMethName.equals(setMethName)) {
                        return builderMeth; // found field builder
                    }
                }
            }
        }
        return null;
    }

    private static List<Method> getSetters(Class dumpClassBuilder) {
        List<Method> setters = new ArrayList<>();
        // Only methods declared on this builder class are scanned, not inherited ones; public set
        // methods with one non-Builder parameter are kept.
        for (Method builderMeth : dumpClassBuilder.getDeclaredMethods()) {
            String builderMethName = builderMeth.getName();
            if (builderMethName.startsWith("set") && Modifier.isPublic(builderMeth.getModifiers())) {   // get field setter in builder
                Class[] params = builderMeth.getParameterTypes();
                if (params.length == 1 && !GeneratedMessageLite.Builder.class.isAssignableFrom(params[0])) {
                    setters.add(builderMeth);
                }
            }
        }
        return setters;
    }

    private static GeneratedMessageLite.Builder getBuilderInstance(Class dumpClass) {
        GeneratedMessageLite.Builder builder = null;
        try {
            // Calls the message class's static newBuilder. If that method is absent or fails, the
            // error is logged and null is returned, and the caller then throws on
            // builder.getClass().
            Method builderMeth = dumpClass.getDeclaredMethod("newBuilder"); // new builder
            builder = (GeneratedMessageLite.Builder) builderMeth.invoke(null);
        } catch (Exception ex) {
            LOG.error(ex.getMessage(), ex);
        }
        return builder;
    }

    private static Method getMergeFromMethod(Class dumpClass, Class builderClass) {
        Method mergeMeth = null;
        try {
            // Looks up the builder's mergeFrom overload that takes exactly the message class. It
            // returns null when that overload is absent, which makes the invoke in
            // constructOperation throw.
            mergeMeth = builderClass.getDeclaredMethod("mergeFrom", dumpClass);
        } catch (Exception ex) {
            LOG.error(ex.getMessage(), ex);
        }
        return mergeMeth;
    }
}
