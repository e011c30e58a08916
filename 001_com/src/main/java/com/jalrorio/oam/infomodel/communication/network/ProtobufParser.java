/*
 * Facade that loads schema definitions and serves both encoding directions. loadDefinitions parses
 * a stream into managed objects and registers each one by class name in a single map. The decoder
 * and encoder built in the field initializers hold that same map, so definitions loaded later are
 * visible to both. The decode and encode methods delegate directly, and getTypeInfos turns each
 * registered managed object into a tree of type-info objects for its fields, enums and arrays.
 */
package com.jalrorio.oam.infomodel.communication.network;

import com.google.protobuf.ByteString;
import com.jalrorio.oam.infomodel.communication.meta.model.MetaModelFactory;
import com.jalrorio.oam.infomodel.communication.meta.model.MetaParsingException;
import com.jalrorio.oam.infomodel.communication.meta.types.ComplexType;
import com.jalrorio.oam.infomodel.communication.meta.types.Enumeration;
import com.jalrorio.oam.infomodel.communication.meta.types.ManagedObject;
import com.jalrorio.oam.infomodel.communication.meta.types.Parameter;
import com.jalrorio.oam.infomodel.communication.meta.types.Pdmeta;
import com.jalrorio.oam.infomodel.communication.meta.types.SimpleType;
import com.jalrorio.oam.infomodel.communication.network.imi.ArrayTypeInfo;
import com.jalrorio.oam.infomodel.communication.network.imi.ComplexTypeInfo;
import com.jalrorio.oam.infomodel.communication.network.imi.EnumType;
import com.jalrorio.oam.infomodel.communication.network.imi.EnumTypeInfo;
import com.jalrorio.oam.infomodel.communication.network.imi.ManagedObjectInfo;
import com.jalrorio.oam.infomodel.communication.network.imi.SimpleTypeInfo;
import com.jalrorio.oam.infomodel.communication.network.imi.TypeInfo;

import infomodel.dump.DumpObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

@Deprecated
public class ProtobufParser implements ProtobufObjectDecoder,ProtobufObjectEncoder {


    // internal
    protected final Map<String,ManagedObject> managedObjectMap = new HashMap<String,ManagedObject>();
    /**
     * The default MetaModelFactory is used to parse every definitions stream.
     */
    private final MetaModelFactory factory = MetaModelFactory.getDefault();

    /**
     * Field initializers run in textual order, so managedObjectMap must stay declared above these
     * two. Otherwise they would be handed null.
     */
    private final ProtobufDecoder decoder = new ProtobufDecoder(managedObjectMap);
    private final ProtobufEncoder encoder = new ProtobufEncoder(managedObjectMap);

    @Override
    public DumpObject decode(String className, ByteString rawProtobufData) {
        return decoder.decode(className,rawProtobufData);
    }

    @Override
    public ByteString encode(String className, DumpObject object) {
        return encoder.encode(className,object);
    }


    /**
     * Can be called more than once, and classes accumulate in the shared map. A duplicate class
     * name throws partway, leaving the objects registered before it in the map.
     */
    public void loadDefinitions(InputStream inputStream) throws MetaParsingException {
        Pdmeta meta = parseDefinitions(inputStream);

        for(ManagedObject aManagedObject : meta.getManagedObjects()) {
            addManagedObjectToMap(aManagedObject);
        }

    }

    public DumpObject decodeMessage(String className, InputStream inputStream) throws IOException {
        return decoder.decodeMessage(className,inputStream);
    }

    public ByteString encodeMessage(String className, DumpObject dumpObject) throws IOException {
        // This goes through encode, so a failure is logged and returns null instead of throwing
        // IOException.
        return encoder.encode(className,dumpObject);
    }

    public Map<String,ManagedObjectInfo> getTypeInfos() {
        // A new map is built on each call, so changing it does not touch the registry.
        Map<String,ManagedObjectInfo> returnTypes = new HashMap<String, ManagedObjectInfo>();
        for (Map.Entry<String,ManagedObject> entry:managedObjectMap.entrySet()){
            returnTypes.put(entry.getKey(),convertInternalToExternalTypeInfo(entry.getValue()));
        }
        return returnTypes;
    }


    // helper methods
    protected ManagedObjectInfo convertInternalToExternalTypeInfo(ManagedObject value)
    {
        ManagedObjectInfo managedObjectInfo = new ManagedObjectInfo();
        for(Parameter internalParameter:value.getParameters()) {
            managedObjectInfo.addField(internalParameter.getName(),ParameterToTypeInfo(internalParameter));
        }
        // The full name of the managed object serves as its human-readable description.
        managedObjectInfo.description=value.getFullName();
        return managedObjectInfo;
    }

    /**
     * Returns null for a parameter with neither a simple nor a complex type, and that null is
     * stored as the field's info. Repeatable parameters are wrapped in an ArrayTypeInfo that
     * carries the element's description and the parameter's creation type.
     */
    protected TypeInfo ParameterToTypeInfo(Parameter parameter)
    {
        TypeInfo elementTypeInfo;
        if(parameter.getSimpleType()!=null) {
            elementTypeInfo = convertSimpleTypeToTypeInfo(parameter.getSimpleType());
        }
        else if(parameter.getComplexType()!=null) {
            elementTypeInfo = ComplexTypeToTypeInfo(parameter.getComplexType());
        }
        else return null;

        // The description is set on the element first so a repeatable wrapper can copy it.
        elementTypeInfo.description = parameter.getFullName();

        if(parameter.isRepeatable())
        {
            ArrayTypeInfo arrayTypeInfo = new ArrayTypeInfo(elementTypeInfo,parameter.getCreationType());
            arrayTypeInfo.description=elementTypeInfo.description;
            return arrayTypeInfo;
        }
        else
            return elementTypeInfo;
    }

    protected TypeInfo convertSimpleTypeToTypeInfo(SimpleType simpleType) {
        if( simpleType.getType().isEnum() )
        {
            //EnumtypeInfo
            EnumType enumType = new EnumType();
            // Each enumeration entry maps its numeric value to its text.
            for(Enumeration enu: simpleType.getType().getEnumeration())
                enumType.getValues().put(enu.getValue(),enu.getText());
            return new EnumTypeInfo(enumType);
        }
        return new SimpleTypeInfo(simpleType.getTypeClass());
    }

    protected TypeInfo ComplexTypeToTypeInfo(ComplexType complexType)
    {
        ComplexTypeInfo complexTypeInfo = new ComplexTypeInfo();
        // Nested complex types recurse through ParameterToTypeInfo, giving a tree that mirrors the
        // schema.
        for(Parameter internalParameter:complexType.getParameters()) {
            complexTypeInfo.addField(internalParameter.getName(),ParameterToTypeInfo(internalParameter));
        }
        return complexTypeInfo;
    }


    protected void addManagedObjectToMap(ManagedObject object) throws RuntimeException {
        // Class names must be unique, because the map is keyed by them and a second entry would
        // silently replace the first.
        if(managedObjectMap.containsKey(object.getClassName()))
            throw new RuntimeException("Duplicating class name in meta");
        managedObjectMap.put(object.getClassName(),object);
    }

    protected Pdmeta parseDefinitions(InputStream inputStream) throws MetaParsingException {

        return factory.createModel(inputStream);
    }



}
