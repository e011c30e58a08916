/*
 * Decodes raw protobuf bytes into a DumpObject in two stages. First, the shared class map in
 * ClassMapContainer resolves the class name to a message class and parses the bytes. Then
 * NetworkConverter turns that message into a DumpObject using this decoder's own class map. That
 * map can be injected through setClassMap; if it was never set, decode takes the container's map
 * on first use.
 */
package com.jalrorio.oam.infomodel.communication.network;

import com.google.protobuf.ByteString;
import com.jalrorio.oam.infomodel.ClassMapContainer;
import com.jalrorio.oam.infomodel.communication.network.imi.ProtobufClassMap;

import infomodel.dump.DumpObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public class ReflectionProtobufDecoder implements ProtobufObjectDecoder {

    private ProtobufClassMap classMap;

    public ReflectionProtobufDecoder() {
        ClassMapContainer.classMap.initialize();
    }

    private static final Logger LOG = LoggerFactory.getLogger(ReflectionProtobufDecoder.class);

    @Override
    public DumpObject decode(String className, ByteString rawProtobufData) {
        if (classMap == null) {
            if (ClassMapContainer.classMap == null) {
                LOG.error("No protobuf definitions loaded!");
                throw new RuntimeException("No class map given");
            } else {
                LOG.warn("No classmap defined in decoder. Fixing...");
                classMap = ClassMapContainer.classMap;
            }
        }
        Object decodedObject = decodeProtobufObject(className, rawProtobufData);
        return NetworkConverter.decodeProtobufObject(className, decodedObject, classMap);
    }

    public void setClassMap(ProtobufClassMap classMap) {
        this.classMap = classMap;
    }

    private Object decodeProtobufObject(String className, ByteString rawProtobufObject) {
        Class clazz = ClassMapContainer.classMap.getClass(className);
        if (clazz != null) {
            return ClassMapContainer.classMap.parseFrom(clazz, rawProtobufObject);
        } else {
            LOG.warn("Cannot find definitions for object class " + className);
            // Returning null lets decode carry on, so NetworkConverter receives a null message for
            // an unknown class name.
            return null;
        }
    }

}
