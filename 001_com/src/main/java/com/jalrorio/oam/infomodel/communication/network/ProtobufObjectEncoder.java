package com.jalrorio.oam.infomodel.communication.network;

import com.google.protobuf.ByteString;

import infomodel.dump.DumpObject;

/**
 * <code>ProtobufObjectEncoder</code> is the opposite to <code>ProtobufObjectDecoder</code>. Provides capability
 * of constructing protobuf binary object out of well defined routing DumpObject.
 *
 */
public interface ProtobufObjectEncoder {
    /**
     * Protobuf encoding methods
     *
     * @param className the class name as it is defined in meta
     * @param object to be encoded
     * @return encoded bytestring
     */
    ByteString encode(String className, DumpObject object);
}
