/*
 * Turns protobuf wire bytes into a DumpObject by following the schema held in the ManagedObject
 * map. decode looks up the class, and decodeObject reads one tagged field at a time, finds the
 * Parameter with that field id and stores the converted value under the parameter's name as a
 * Param or an Operation. Length-delimited fields of complex parameters are decoded recursively
 * against the nested ComplexType. Before the read loop each repeatable parameter gets an empty
 * list to append to. After it, each non-operation parameter still absent gets a null-valued entry.
 */
package com.jalrorio.oam.infomodel.communication.network;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.jalrorio.oam.infomodel.communication.meta.types.ComplexType;
import com.jalrorio.oam.infomodel.communication.meta.types.ManagedObject;
import com.jalrorio.oam.infomodel.communication.meta.types.Parameter;
import com.jalrorio.oam.infomodel.communication.meta.types.spec.BooleanType;
import com.jalrorio.oam.infomodel.communication.meta.types.spec.IntegerType;
import com.jalrorio.oam.infomodel.communication.meta.types.spec.StringType;
import com.jalrorio.oam.infomodel.communication.network.imi.EnumType;
import com.jalrorio.oam.infomodel.communication.network.imi.EnumValue;

import infomodel.dump.DumpObject;
import infomodel.dump.Operation;
import infomodel.dump.Param;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProtobufDecoder implements ProtobufObjectDecoder {
    private static final Logger LOG = LoggerFactory.getLogger(ProtobufDecoder.class);
    /**
     * The map is stored by reference, so entries added to it after construction are seen by later
     * decodes.
     */
    private final Map<String,ManagedObject> managedObjectMap;

    public ProtobufDecoder(Map<String,ManagedObject> managedObjectMap) {
        this.managedObjectMap = managedObjectMap;
    }

    public Map<String,ManagedObject> getManagedObjectMap() {return managedObjectMap;}

    @Override
    public DumpObject decode(String className, ByteString rawProtobufData) {
        // Any exception, from an unregistered class or unknown field id to a malformed stream, is
        // logged and turned into an empty DumpObject. Callers therefore cannot tell a failed
        // decode from an empty message except through the log.
        try {
            return decodeMessage(className,CodedInputStream.newInstance(rawProtobufData.toByteArray()));
        } catch(Exception e) {
            LOG.error("Cannot decode object of class "+className,e);
            return new DumpObject();
        }
    }

    public DumpObject decodeMessage(String className, InputStream inputStream) throws IOException {
        CodedInputStream codedStream = CodedInputStream.newInstance(inputStream);
        return decodeMessage(className,codedStream);
    }

    public DumpObject decodeMessage(String className, CodedInputStream codedStream) throws IOException {
        // An unregistered class name gives null here, and decodeObject dereferences it at once.
        // Through decode, that ends as an empty DumpObject.
        ManagedObject managedObject = managedObjectMap.get(className);
        return decodeObject(managedObject,codedStream);
    }

    /**
     * Nested messages get their own stream, so reaching the end of that stream marks the end of
     * the submessage and stops the inner read loop.
     */
    protected DumpObject decodeObject(ComplexType complexType, ByteString byteString) throws IOException{
        return decodeObject(complexType,CodedInputStream.newInstance(byteString.toByteArray()));
    }


    protected DumpObject decodeObject(ComplexType complexType, CodedInputStream codedStream) throws IOException{
        DumpObject dumpObject = new DumpObject();
        ProtobufField field;
        // The repeatable put methods look up the entry by name and append to its list, so the
        // entry must exist before the first element arrives. A repeated field that never occurs
        // stays as an empty list rather than null.
        addEmptyArraysForRepeatable(dumpObject,complexType);
        // readNextElement returns null only at end of stream, so the loop consumes the whole
        // input.
        while((field=readNextElement(codedStream))!=null) {
            Parameter parameter = complexType.getParameterById(field.id);

            // A field id the schema does not know aborts the whole decode instead of being
            // skipped.
            if(parameter==null) {
                throw new RuntimeException("No parameter with such id");
            }
            if(parameter.isOperation()) {
                putOperationToDumpObject(parameter,field,dumpObject);
            }
            else
                putParameterToDumpObject(parameter,field,dumpObject);
        }
        // This runs after the loop because only then is it known which parameters never appeared.
        // Repeatable ones already have keys and are left alone.
        addOptionalsAsNulls(complexType,dumpObject);
        return dumpObject;
    }

    protected void addEmptyArraysForRepeatable(DumpObject dumpObject, ComplexType complexType){
        // A type with no parameter list gets no pre-created arrays.
        if(complexType.getParameters()!=null)
            for(Parameter param:complexType.getParameters())
                if(param.isRepeatable())
                    addEmptyArrayForParameter(dumpObject,param);

    }

    protected void addEmptyArrayForParameter(DumpObject dumpObject, Parameter parameter) {
        if(parameter.isOperation()) {
            // The containsKey guard keeps an entry that already exists instead of replacing its
            // list.
            if (!dumpObject.operations.containsKey(parameter.getName()))
                dumpObject.operations.put(parameter.getName(),new Operation(ArrayList.class,new ArrayList<Param>(),parameter.getName()));
        }
        else {  // if it is not Operation it is Parameter
            if (!dumpObject.parameters.containsKey(parameter.getName()))
                dumpObject.parameters.put(parameter.getName(),new Param(ArrayList.class,new ArrayList<Param>()));
        }
    }

    /**
     * Operations get no null placeholders, so an absent non-repeatable operation has no key at
     * all.
     */
    protected void addOptionalsAsNulls(ComplexType complexType, DumpObject dumpObject) {
        for(Parameter p : complexType.getParameters())
            if(!p.isOperation()) {
                if(!dumpObject.parameters.containsKey(p.getName())) {
                    addOptionalAsNullForParameter(dumpObject, p);
                }
            }
    }

    protected void addOptionalAsNullForParameter(DumpObject dumpObject, Parameter parameter){
        // The placeholder's type is the simple type's class, or DumpObject for a complex
        // parameter, so consumers can still see the expected type of the missing value.
        if (parameter.getSimpleType()!=null) {
            dumpObject.parameters.put(parameter.getName(),new Param(parameter.getSimpleType().getTypeClass(),null));
        }
        else
            dumpObject.parameters.put(parameter.getName(),new Param(dumpObject.getClass(),null));
        // A missing mandatory parameter is only logged; the decode still succeeds with a null
        // value.
        if(parameter.isMandatory())
            LOG.error( String.format("Missing mandatory parameter %s",parameter.getName()));
    }

    /**
     * Handles one occurrence of a non-repeatable parameter. Simple types are converted from the
     * raw wire value; complex types must arrive as a length-delimited ByteString and are decoded
     * recursively.
     */
    protected Param decodeParameter(Parameter parameter, ProtobufField field) throws IOException {
        if(parameter.getSimpleType()!=null) {
            Object convertedObject = convertToCorrectType(parameter,field.value);
            // The Param's type is the runtime class of the converted value, for example Long,
            // Float, Double, Boolean, String or EnumValue.
            return new Param(convertedObject.getClass(),convertedObject);
        }
        if(field.value instanceof ByteString) {
            ByteString fieldValue = field.getByteString();
            DumpObject dumpObject = decodeObject(parameter.getComplexType(),fieldValue);
            return new Param(DumpObject.class,dumpObject);
        }
        else
            throw new RuntimeException("expected complex type, received single type while deciding parameter");
    }

    /**
     * Same as decodeParameter but builds an Operation that also carries the parameter name. A
     * parameter with neither a simple nor a complex type is rejected here.
     */
    protected Operation decodeOperation(Parameter parameter,ProtobufField field) throws IOException {
        if(parameter.getSimpleType()!=null) {
            Object convertedObject = convertToCorrectType(parameter,field.value);
            return new Operation(convertedObject.getClass(),convertedObject,parameter.getName());
        }
        else if(parameter.getComplexType()!=null) {
            if(field.value instanceof ByteString) {
                ByteString fieldValue = field.getByteString();
                DumpObject dumpObject = decodeObject(parameter.getComplexType(),fieldValue);
                return new Operation(DumpObject.class,dumpObject,parameter.getName());
            }
            else
                throw new RuntimeException("expected complex type, received single type while deciding operation");
        }
        throw new RuntimeException("not simple nor complex type");
    }

    /**
     * Picks the conversion by the exact class of the schema's value type, not by the wire type.
     * For example, a varint field read as Long 5 becomes Long 5, or EnumValue(enumType, 5) when
     * the integer type is an enum.
     */
    protected Object convertToCorrectType(Parameter parameter,Object value) {
        if (parameter.getSimpleType().getType().getClass().equals(IntegerType.class)) {
            // A float integer type means the raw bits are reinterpreted as IEEE floating point
            // instead of read as a number.
            if(!parameter.getSimpleType().getType().isFloat()) {
                Long l_val = convertToLong(value);
                if(parameter.getSimpleType().getType().isEnum())
                {
                    EnumType enumType = parameter.getSimpleType().getType().getEnumType();
                    // intValue keeps only the low 32 bits of the long.
                    return new EnumValue(enumType,l_val.intValue());
                }
                return l_val;
            }
            else
                return convertToFloatOrDouble(value);
        }
        else if(parameter.getSimpleType().getType().getClass().equals(BooleanType.class))
        {
            return convertToBoolean(value);
        }
        else if(parameter.getSimpleType().getType().getClass().equals(StringType.class))
        {
            return convertToString(value);
        }
        else throw new RuntimeException("Unknown expected value type");
    }

    private String convertToString(Object value) {
        if(value instanceof ByteString)
        {
            // Strings must come from length-delimited fields and are decoded as UTF-8.
            return  ((ByteString)value).toStringUtf8();
        }
        else
            throw new RuntimeException("Expected and received value types does not match");
    }

    private Boolean convertToBoolean(Object value) {
        if(value.getClass().equals(Integer.class))
        {
            // Any non-zero value counts as true, so a varint 2 decodes to true.
            return ((Integer)value)!=0 ;
        }
        if(value.getClass().equals(Long.class))
        {
            return ((Long)value)!=0 ;
        }
        else  throw new RuntimeException("Expected and received value types does not match");
    }

    /**
     * The width of the wire value chooses the precision. A fixed32 field arrives as Integer and
     * becomes a float, so 0x3F800000 gives 1.0f. A fixed64 or varint field arrives as Long and
     * becomes a double.
     */
    protected Object convertToFloatOrDouble(Object value) {
        if(value.getClass().equals(Integer.class))
        {
            return Float.intBitsToFloat((Integer)value);
        }
        if(value.getClass().equals(Long.class))
        {
            return Double.longBitsToDouble((Long)value);
        }
        else
            throw new RuntimeException("Expected and received value types does not match");
    }
    /**
     * Integer values from fixed32 fields are widened so integer parameters always come back as
     * Long.
     */
    private Long convertToLong(Object value) {
        if(value.getClass().equals(Integer.class))
        {
            return ((Integer)value).longValue();
        }
        if(value.getClass().equals(Long.class))
        {
            return ((Long)value);
        }
        else
            throw new RuntimeException("Expected and received value types does not match");
    }


    /**
     * Appends one element per occurrence to the list that addEmptyArraysForRepeatable created, so
     * list order follows wire order.
     */
    protected void decodeParamRepeatable(Parameter parameter, ProtobufField field, Param param) throws IOException {
        Object value;
        if(parameter.getSimpleType()!=null)
        {
            value = convertToCorrectType(parameter,field.value);
        }
        else if(field.value instanceof ByteString) {
            ByteString fieldValue = field.getByteString();
            value = decodeObject(parameter.getComplexType(),fieldValue);
        }
        else
            throw new RuntimeException("complexType is coded as single type");
        // Each element records its own runtime class, which is DumpObject for nested complex
        // elements.
        Param arrayParam = new Param(value.getClass(),value);
        ((List<Param>)param.getValue()).add(arrayParam);
    }

    /**
     * Mirror of decodeParamRepeatable, appending to the list inside the pre-created Operation.
     */
    protected void decodeOperationRepeatable(Parameter parameter, ProtobufField field, Operation operation) throws IOException {
        Object value;
        if(parameter.getSimpleType()!=null)
        {
            value = convertToCorrectType(parameter,field.value);
        }
        else if(field.value instanceof ByteString) {
            ByteString fieldValue = field.getByteString();
            value = decodeObject(parameter.getComplexType(),fieldValue);
        }
        else
            throw new RuntimeException("complexType is coded as single type");
        Param arrayParam = new Param(value.getClass(),value);
        ((List<Param>)operation.getValue()).add(arrayParam);
    }

    /**
     * Non-repeatable operations are replaced on each occurrence, so when an id appears twice the
     * later value wins.
     */
    protected void putOperationToDumpObject(Parameter parameter,ProtobufField field,DumpObject dumpObject) throws IOException {
        if(parameter.isRepeatable()) {
            decodeOperationRepeatable(parameter,field,dumpObject.operations.get(parameter.getName()));
        }
        else {
            dumpObject.operations.put(parameter.getName(),decodeOperation(parameter,field));
        }
    }

    protected void putParameterToDumpObject(Parameter parameter,ProtobufField field,DumpObject dumpObject) throws IOException {
        if(parameter.isRepeatable()) {
            // The parameter name is logged before rethrowing so the failing field can be
            // identified even though decode only logs the class name.
            try {
                decodeParamRepeatable(parameter, field, dumpObject.parameters.get(parameter.getName()));
            }
            catch (RuntimeException e) {
                LOG.error("decoding parameter "+parameter.getName()+" failed");
                throw  e;
            }
        }
        else {
            dumpObject.parameters.put(parameter.getName(),decodeParameter(parameter,field));
        }
    }

    protected ProtobufField readNextElement(CodedInputStream codedStream) throws IOException {
        if(codedStream.isAtEnd())
            return null;

        // In the protobuf tag, the low 3 bits are the wire type and the rest is the field number.
        // For example, tag 18 splits into wire type 2 and id 2, and tag 8 into wire type 0 and id
        // 1.
        int tag = codedStream.readTag();
        int type= getFirst3Bits(tag);
        int id= getAllBut3FirstBits(tag);
        return readRawNextElement(codedStream,type,id);
    }

    private int getFirst3Bits(int tag) {
        return tag&7;
    }

    private int getAllBut3FirstBits(int tag) {
        return tag >> 3;
    }

    /**
     * The wire type fixes the Java class of the value. Type 0 gives a Long from a varint and type
     * 1 a Long from eight fixed bytes. Type 2 gives a ByteString and type 5 an Integer from four
     * fixed bytes. Group start and end markers are rejected.
     */
    protected ProtobufField readRawNextElement(CodedInputStream codedStream,int type,int id) throws IOException {
        Object value;
        switch(type) {
            case 0:
                value=codedStream.readInt64();
                break;
            case 1:
                value=codedStream.readFixed64();
                break;
            case 2:
                value=codedStream.readBytes();
                break;
            case 3: case 4:
            throw new RuntimeException("Protobuf groups are not supported");
            case 5:
                value=codedStream.readFixed32();
                break;
            default:
                throw new RuntimeException("Unexpeceted type in tag");
        }
        return new ProtobufField(type,id,value);
    }

    /**
     * Holds one decoded field. The getters cast the boxed value, so each one works only for the
     * wire type that produces that class and throws ClassCastException otherwise.
     */
    protected class ProtobufField {

        public int type;
        public int id;
        public Object value;

        public ProtobufField(int type,int id,Object value) {
            this.type=type;
            this.id=id;
            this.value=value;
        }

        public int getInt() {
            return (int)value;
        }

        public float getFloat() {
            return  Float.intBitsToFloat((int)value);
        }

        public long getLong() {
            return (long)value;
        }

        public double getDouble() {
            return  Double.longBitsToDouble((long)value);
        }

        public ByteString getByteString() {
            return  (ByteString)value;
        }
    }
}
