/*
 * Writes a DumpObject as protobuf wire bytes using the same ManagedObject schema the decoder
 * reads. encode resolves the class, and encodeComplex walks the schema's parameters in their
 * declared order, writing each present, non-null value under the parameter's proto id. Repeatable
 * values become one field per list element. Complex values are encoded into a separate buffer
 * first and then written as a length-delimited field. Entries in the DumpObject that the schema
 * does not name are never written.
 */
package com.jalrorio.oam.infomodel.communication.network;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.jalrorio.oam.infomodel.communication.meta.types.ComplexType;
import com.jalrorio.oam.infomodel.communication.meta.types.ManagedObject;
import com.jalrorio.oam.infomodel.communication.meta.types.Parameter;
import com.jalrorio.oam.infomodel.communication.network.imi.EnumValue;

import infomodel.dump.DumpObject;
import infomodel.dump.Operation;
import infomodel.dump.Param;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProtobufEncoder implements ProtobufObjectEncoder {
    private static final Logger LOG= LoggerFactory.getLogger(ProtobufEncoder.class);

    protected Map<String,ManagedObject> managedObjectMap;

    public ProtobufEncoder(Map<String,ManagedObject> managedObjectMap) {
        this.managedObjectMap = managedObjectMap;
    }

    @Override
    public ByteString encode(String className, DumpObject object) {
        // Failures are logged and reported as null, where the decoder instead returns an empty
        // object.
        try {
            return encodeMessage(className,object);
        } catch(Exception e) {
            LOG.error("Cannot encode object of class "+className,e);
            return null;
        }
    }

    public ByteString encodeMessage(String className, DumpObject dumpObject) throws IOException {
        ByteString.Output output = ByteString.newOutput();
        encodeMessage(className,dumpObject,output);
        // The whole message is collected in memory and returned as one immutable ByteString.
        return output.toByteString();
    }

    public void encodeMessage(String className, DumpObject dumpObject, OutputStream ostream) throws IOException {
        CodedOutputStream codedOutputStream = CodedOutputStream.newInstance(ostream);
        encodeComplex(managedObjectMap.get(className), dumpObject, codedOutputStream);
        // CodedOutputStream buffers internally, so without this flush trailing bytes could stay
        // unwritten in ostream.
        codedOutputStream.flush();
    }



    /**
     * Replaces the schema used by later encodes; calls already running keep the map they read.
     */
    public void setManagedObjectMap(Map<String,ManagedObject> managedObjectMap) {this.managedObjectMap=managedObjectMap;}



    protected void encodeComplex(ComplexType object, DumpObject dumpObject, CodedOutputStream codedOutputStream) throws IOException  {
        // Output order follows the schema's parameter order, not the DumpObject's map order.
        for(Parameter parameter : object.getParameters()) {
            if(!parameter.isOperation()) {
                if(!dumpObject.parameters.containsKey(parameter.getName())&&parameter.isMandatory())
                    LOG.error("Missing mandatory parameter "+parameter.getName());
                // Entries whose value is null, such as the placeholders the decoder adds for
                // absent optional parameters, are skipped, so they stay absent on the wire.
                if(dumpObject.parameters.get(parameter.getName())!=null && dumpObject.parameters.get(parameter.getName()).getValue() != null)
                {
                    Param param = dumpObject.parameters.get(parameter.getName());
                    encodeParam(parameter,param,codedOutputStream);
                }
                else if(parameter.isMandatory()) {
                    LOG.error("Missing mandatory parameter "+parameter.getName());
                }
            }
            else {
                if(!dumpObject.operations.containsKey(parameter.getName())&&parameter.isMandatory()) {
                    LOG.error("Missing mandatory parameter");
                }
                else if(dumpObject.operations.get(parameter.getName())!=null && dumpObject.operations.get(parameter.getName()).getValue()!=null)
                {
                    Operation operation = dumpObject.operations.get(parameter.getName());
                    encodeOperation(parameter,operation,codedOutputStream);
                }
                else if(parameter.isMandatory()) {
                    LOG.error("Missing mandatory parameter");
                }
            }
        }
    }

    protected void encodeParam(Parameter parameter,Param param, CodedOutputStream codedOutputStream) throws  IOException {
       encodeParamOrOperation(parameter,param.getType(),param.getValue(),codedOutputStream);
    }

    protected void encodeOperation(Parameter parameter,Operation operation, CodedOutputStream codedOutputStream) throws  IOException {
        encodeParamOrOperation(parameter, operation.getType(),operation.getValue(),codedOutputStream);
    }
    /** Shared encoding of the type and value of a Param or an Operation. */
    protected void encodeParamOrOperation(Parameter parameter,Class valueClass, Object value, CodedOutputStream codedOutputStream) throws  IOException {
        // A repeatable value must be a List of Param, and each element is encoded with its own
        // recorded type. The elements are written as separate fields sharing one proto id.
        if(parameter.isRepeatable()) {
            List<Param> list = ((List<Param>)value);
            for(Param el:list) {
                encodeSingleParamOrOperation(parameter,el.getType(),el.getValue(),codedOutputStream);
            }
        }
        else encodeSingleParamOrOperation(parameter,valueClass,value,codedOutputStream);
    }

    /**
     * The wire format is chosen by the value's runtime class. A decoded Long is written as a
     * varint, a Float as fixed32 raw bits and a Double as fixed64 bits, which are the wire types
     * the decoder converts them back from.
     */
    protected void encodeSingleParamOrOperation(Parameter parameter,Class valueClass, Object value, CodedOutputStream codedOutputStream) throws  IOException {
        if(parameter.getSimpleType()!=null) {
            if(valueClass.equals(Long.class)) {
                codedOutputStream.writeInt64(parameter.getProtoID(),(long)value);
            }
            else if(valueClass.equals(Integer.class)) {
                codedOutputStream.writeInt32(parameter.getProtoID(),(int)value);
            }
            else if(valueClass.equals(Float.class)) {
                codedOutputStream.writeFixed32(parameter.getProtoID(),Float.floatToRawIntBits((float)value));
            }
            else if(valueClass.equals(Double.class)) {
                codedOutputStream.writeFixed64(parameter.getProtoID(),Double.doubleToLongBits((double)value));
            }
            else if(valueClass.equals(Boolean.class)) {
                codedOutputStream.writeBool(parameter.getProtoID(),(Boolean)value);
            }
            else if(valueClass.equals(String.class)) {
                codedOutputStream.writeString(parameter.getProtoID(),(String)value);
            }
            else if(valueClass.equals(EnumValue.class)) {
                // Enums are written as the varint of their integer value, which the decoder turns
                // back into an EnumValue.
                codedOutputStream.writeInt32(parameter.getProtoID(),((EnumValue)value).getValue());
            }
            else  throw new RuntimeException("Unknown data type. Class = "+valueClass+"; Value = "+value);
        }
        else if(parameter.getComplexType()!=null) {
            // A length-delimited field needs its size before its content, so the nested message is
            // fully encoded into a temporary buffer first.
            ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
            CodedOutputStream subCOD = CodedOutputStream.newInstance(byteOutputStream);
            encodeComplex(parameter.getComplexType(),(DumpObject)value,subCOD);
            // Flushing before reading the buffer ensures the nested bytes are complete.
            subCOD.flush();
            ByteString bytes = ByteString.copyFrom(byteOutputStream.toByteArray());
            codedOutputStream.writeBytes(parameter.getProtoID(),bytes);
        }
        else throw new RuntimeException("Parameter is not simple nor complex type");
    }
}
