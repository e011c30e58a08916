/*
 * Turns definition streams into a map of managed objects keyed by class name, and converts that
 * map into the external type-info model used for validation. loadDefinitions may be called several
 * times. Each call parses one stream through the default MetaModelFactory and adds its objects,
 * rejecting any class name already present from this or an earlier call. getTypeInfos then walks
 * the map and builds a ManagedObjectInfo for each object, with fields from parameterToTypeInfo,
 * which recurses into complex types and wraps repeatable parameters in arrays. Simple parameters
 * get defaults and validators (enum, integer range, string length and regex) copied from the meta
 * type.
 */
package com.jalrorio.oam.infomodel.communication.network;

import com.google.protobuf.ByteString;
import com.jalrorio.oam.infomodel.communication.meta.model.MetaModelFactory;
import com.jalrorio.oam.infomodel.communication.meta.model.MetaParsingException;
import com.jalrorio.oam.infomodel.communication.meta.types.ComplexType;
import com.jalrorio.oam.infomodel.communication.meta.types.Default;
import com.jalrorio.oam.infomodel.communication.meta.types.Enumeration;
import com.jalrorio.oam.infomodel.communication.meta.types.ManagedObject;
import com.jalrorio.oam.infomodel.communication.meta.types.Parameter;
import com.jalrorio.oam.infomodel.communication.meta.types.Pdmeta;
import com.jalrorio.oam.infomodel.communication.meta.types.SimpleType;
import com.jalrorio.oam.infomodel.communication.network.imi.ArrayTypeInfo;
import com.jalrorio.oam.infomodel.communication.network.imi.ComplexTypeInfo;
import com.jalrorio.oam.infomodel.communication.network.imi.EnumType;
import com.jalrorio.oam.infomodel.communication.network.imi.EnumTypeInfo;
import com.jalrorio.oam.infomodel.communication.network.imi.MOValidator.ValidatorArray;
import com.jalrorio.oam.infomodel.communication.network.imi.MOValidator.ValidatorComplex;
import com.jalrorio.oam.infomodel.communication.network.imi.MOValidator.ValidatorEnum;
import com.jalrorio.oam.infomodel.communication.network.imi.MOValidator.ValidatorInteger;
import com.jalrorio.oam.infomodel.communication.network.imi.MOValidator.ValidatorStringLength;
import com.jalrorio.oam.infomodel.communication.network.imi.MOValidator.ValidatorStringRegex;
import com.jalrorio.oam.infomodel.communication.network.imi.ManagedObjectInfo;
import com.jalrorio.oam.infomodel.communication.network.imi.ParameterCreationType;
import com.jalrorio.oam.infomodel.communication.network.imi.SimpleTypeInfo;
import com.jalrorio.oam.infomodel.communication.network.imi.TypeInfo;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;

public class MetaParser {

    private final MetaModelFactory factory;

    /**
     * This map is shared with callers through getManagedObjectMap. It only grows, and each class
     * name can be added once.
     */
    private final Map<String, ManagedObject> managedObjectMap = new HashMap<>();

    public MetaParser() {
        factory = MetaModelFactory.getDefault();
    }

    public Map<String, ManagedObject> getManagedObjectMap() {
        return managedObjectMap;
    }

    /**
     * If a duplicate class name stops the loop with a RuntimeException from addManagedObjectToMap,
     * the objects added before it stay in the map.
     */
    public void loadDefinitions(InputStream inputStream) throws MetaParsingException {
        Pdmeta meta = parseDefinitions(inputStream);
        for (ManagedObject aManagedObject : meta.getManagedObjects()) {
            addManagedObjectToMap(aManagedObject);
        }
    }

    protected void addManagedObjectToMap(ManagedObject object) throws RuntimeException {
        // A class name seen in any earlier stream counts as a duplicate, so the same definitions
        // cannot be loaded twice into one parser.
        if (managedObjectMap.containsKey(object.getClassName())) {
            throw new RuntimeException("Duplicating class name in meta");
        }
        managedObjectMap.put(object.getClassName(), object);
    }

    protected void addDefaultEnumValue(Parameter parameter, EnumTypeInfo enumTypeInfo) {
        // An enum default is set only when the meta default has an integer value; a default
        // without one leaves the enum without a default. The integer goes to newInstance of the
        // enum type, e.g. a default of 2 gives the enum instance for value 2.
        if (hasDefault(parameter)
                && parameter.getSimpleType().getType().getDefault().getValueAsInteger() != null) {
            enumTypeInfo.setDefault(enumTypeInfo.getEnumType().newInstance(parameter.getSimpleType()
                .getType().getDefault().getValueAsInteger().intValue()));
        }
    }

    protected void addDefaultSimpleValue(Parameter parameter, SimpleTypeInfo simpleTypeInfo) {
        // The getter used to read the default depends on the meta type class. A default on any
        // type other than String, Long, Double or Boolean is ignored; a byte-string parameter, for
        // example, keeps no default.
        if (hasDefault(parameter)) {
            Default aDefault = parameter.getSimpleType().getType().getDefault();
            if (parameter.getSimpleType().getType().getTypeClass() == String.class) {
                simpleTypeInfo.setDefault(aDefault.getValueAsString());
            } else if (parameter.getSimpleType().getType().getTypeClass() == Long.class) {
                simpleTypeInfo.setDefault(aDefault.getValueAsLong());
            } else if (parameter.getSimpleType().getType().getTypeClass() == Double.class) {
                simpleTypeInfo.setDefault(aDefault.getValueAsDouble());
            } else if (parameter.getSimpleType().getType().getTypeClass() == Boolean.class) {
                simpleTypeInfo.setDefault(aDefault.getValueAsBoolean());
            }
        }
    }

    /**
     * Expects the parameter to carry a simple type that has a type; only the presence of a default
     * is tested.
     */
    private boolean hasDefault(Parameter parameter) {
        return parameter.getSimpleType().getType().getDefault() != null;
    }

    public Map<String, ManagedObjectInfo> getTypeInfos() {
        // A new map is built on each call, so changes to the result do not reach the parser, and
        // every call re-runs the full conversion.
        Map<String, ManagedObjectInfo> result = new HashMap<>();
        for (Map.Entry<String, ManagedObject> entry : managedObjectMap.entrySet()) {
            result.put(entry.getKey(), internalToExternalTypeInfo(entry.getValue()));
        }
        return result;
    }

    protected Pdmeta parseDefinitions(InputStream inputStream) throws MetaParsingException {
        return factory.createModel(inputStream);
    }

    protected ManagedObjectInfo internalToExternalTypeInfo(ManagedObject value) {
        ManagedObjectInfo managedObjectInfo = new ManagedObjectInfo();
        // Every managed object gets a ValidatorComplex, regardless of its parameters.
        managedObjectInfo.addValidator(new ValidatorComplex());
        for (Parameter internalParameter : value.getParameters()) {
            // Field names are the parameter names. A parameter that is neither simple nor complex
            // is added with a null type info.
            managedObjectInfo.addField(internalParameter.getName(), parameterToTypeInfo(internalParameter));
        }
        managedObjectInfo.description = value.getFullName();
        // Children are recorded by class name only, not as nested type infos.
        managedObjectInfo.children.addAll(value.getChildClassNames());
        return managedObjectInfo;
    }

    protected TypeInfo parameterToTypeInfo(Parameter parameter) {
        TypeInfo elementTypeInfo;
        // A simple type is checked first, so a parameter carrying both kinds is treated as simple.
        if (parameter.getSimpleType() != null) {
            elementTypeInfo = simpleTypeToTypeInfo(parameter, parameter.getCreationType());
        } else if (parameter.getComplexType() != null) {
            elementTypeInfo = complexTypeToTypeInfo(parameter.getComplexType(), parameter.getCreationType());
        } else {
            return null;
        }
        // The description is set here rather than in the two helpers, so nested complex fields get
        // it too when they pass through this method.
        elementTypeInfo.description = parameter.getFullName();
        if (parameter.isRepeatable()) {
            // For a repeatable parameter, the element info becomes the array's element, and both
            // carry the same creation type. The occurrence limits go on the array, e.g. minOccurs
            // 1 and maxOccurs 5 give a ValidatorArray(1, 5), while the element's own validators
            // stay on the element.
            ArrayTypeInfo arrayTypeInfo = new ArrayTypeInfo(elementTypeInfo, parameter.getCreationType());
            arrayTypeInfo.addValidator(new ValidatorArray(parameter.getMinOccurs(), parameter.getMaxOccurs()));
            arrayTypeInfo.description = elementTypeInfo.description;
            return arrayTypeInfo;
        } else {
            return elementTypeInfo;
        }
    }

    protected TypeInfo simpleTypeToTypeInfo(Parameter parameter, ParameterCreationType creationType) {
        if (parameter.getSimpleType().getType().isEnum()) {
            EnumType enumType = new EnumType();
            for (Enumeration enumeration : parameter.getSimpleType().getType().getEnumeration()) {
                enumType.getValues().put(enumeration.getValue(), enumeration.getText());
            }
            EnumTypeInfo enumTypeInfo = new EnumTypeInfo(enumType, creationType);
            // Enums get a ValidatorEnum and never the integer or length validators used for other
            // simple types.
            enumTypeInfo.addValidator(new ValidatorEnum());
            addDefaultEnumValue(parameter, enumTypeInfo);
            return enumTypeInfo;
        } else {
            SimpleTypeInfo simpleTypeInfo = new SimpleTypeInfo(parameter.getSimpleType().getTypeClass(),
                creationType);
            // The default is set before the validators are added. Validators are chosen from the
            // class stored in this SimpleTypeInfo.
            addDefaultSimpleValue(parameter, simpleTypeInfo);
            addSimpleTypeValidators(parameter, simpleTypeInfo);
            return simpleTypeInfo;
        }
    }

    protected TypeInfo complexTypeToTypeInfo(ComplexType complexType, ParameterCreationType creationType) {
        ComplexTypeInfo complexTypeInfo = new ComplexTypeInfo(creationType);
        // Each nested parameter goes back through parameterToTypeInfo, so complex types nest to
        // any depth and repeatable members become arrays.
        for (Parameter internalParameter : complexType.getParameters()) {
            complexTypeInfo.addField(internalParameter.getName(), parameterToTypeInfo(internalParameter));
        }
        return complexTypeInfo;
    }

    protected void addSimpleTypeValidators(Parameter parameter, SimpleTypeInfo typeInfo) {
        SimpleType simpleType = parameter.getSimpleType();
        // Validators are chosen by the Java class of the simple type, and only Long, String and
        // ByteString parameters get validators here.
        if (typeInfo.getSimpleType() == Long.class) {
            if (simpleType.getType() != null && simpleType.getType().getEditing() != null
                    && simpleType.getType().getEditing().getRange() != null) {
                // Either bound may be absent. A range with only minIncl 0 gives
                // ValidatorInteger(0, null), and a range with neither bound adds no validator.
                Long min = null;
                Long max = null;
                if (simpleType.getType().getEditing().getRange().getMinIncl() != null) {
                    min = simpleType.getType().getEditing().getRange().getMinIncl().longValue();
                    }
                if (simpleType.getType().getEditing().getRange().getMaxIncl() != null) {
                    max = simpleType.getType().getEditing().getRange().getMaxIncl().longValue();
                }
                if (min != null || max != null) {
                    typeInfo.addValidator(new ValidatorInteger(min, max));
                }
            }
        } else if (typeInfo.getSimpleType() == String.class) {
            if (simpleType.getType() != null
                    && (simpleType.getType().getMinLength() != null || simpleType.getType().getMaxLength() != null)) {
                // Min and max length are passed as found, so one of them may be null.
                typeInfo.addValidator(new ValidatorStringLength(simpleType.getType().getMinLength(),
                    simpleType.getType().getMaxLength()));
            }
            // The pattern is stored XML-escaped in the meta, so "&lt;" becomes "<" before use as a
            // regex.
            if (parameter.getRegularExpression() != null) {
                typeInfo.addValidator(new ValidatorStringRegex(StringEscapeUtils.unescapeXml(parameter
                    .getRegularExpression().getValue())));
            }
        } else if (typeInfo.getSimpleType() == Double.class) {

        } else if (typeInfo.getSimpleType() == ByteString.class) {
            if (simpleType.getType() != null
                    && (simpleType.getType().getMinLength() != null || simpleType.getType().getMaxLength() != null)) {
                // Byte strings reuse the string length validator, with the same min and max length
                // from the meta type.
                typeInfo.addValidator(new ValidatorStringLength(simpleType.getType().getMinLength(),
                        simpleType.getType().getMaxLength()));
            }
        }
    }

}
