package com.jalrorio.oam.infomodel.communication.network;

import com.google.protobuf.ByteString;

import infomodel.dump.DumpObject;

/**
 * <code>ProtobufObjectDecoder</code> provides capability to convert raw protobuf binary object into well defined
 * routing (DumpObject) object; there are both complex and simple types, lists, enums, etc..
 */
public interface ProtobufObjectDecoder {

    /**
     * Protobuf decoding methods
     *
     * @param className the class name as it is defined in meta definition
     * @param rawProtobufData object to be decoded
     *
     * @return DumpObject representing given protobuf object
     */
    DumpObject decode(String className, ByteString rawProtobufData);
}
