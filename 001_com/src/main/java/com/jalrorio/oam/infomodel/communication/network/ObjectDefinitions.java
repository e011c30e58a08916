package com.jalrorio.oam.infomodel.communication.network;

import com.jalrorio.oam.infomodel.communication.network.imi.ManagedObjectsInfo;

/**
 * Represents meta information of managed objects.
 */
public interface ObjectDefinitions {

    /**
     * Gets encoder (object to protobuf)
     *
     * @return object encoder
     */
    ProtobufObjectEncoder getEncoder();

    /**
     * Gets decoder (protobuf to object)
     *
     * @return object decoder
     */
    ProtobufObjectDecoder getDecoder();

    /**
     * Gets all the types with all of the fields.
     *
     * @return all MO types
     */
    ManagedObjectsInfo getTypeInfo();

    /**
     * Gets the definition in byte array format.
     * @return definition in byte array format
     */
    byte[] getMeta();


    /**
     * Fills in all definitions immediately.
     */
    void fillDefinitionsNow();

}
