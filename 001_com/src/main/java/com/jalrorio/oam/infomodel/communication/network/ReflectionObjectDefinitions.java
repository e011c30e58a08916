/*
 * Supplies object definitions by reflection. The constructor resets the shared class map in
 * ClassMapContainer and reloads it from the given definitions file. The getters then hand out a
 * new reflection encoder or decoder on each call, or the type info that the container shares.
 */
package com.jalrorio.oam.infomodel.communication.network;

import com.jalrorio.oam.infomodel.ClassMapContainer;
import com.jalrorio.oam.infomodel.communication.network.imi.ManagedObjectsInfo;

import java.io.File;

public class ReflectionObjectDefinitions implements ObjectDefinitions {

    public ReflectionObjectDefinitions(File definitionsFile) {
        ClassMapContainer.classMap.reset();
        ClassMapContainer.classMap.initialize(definitionsFile);
    }

    @Override
    public ProtobufObjectEncoder getEncoder() {
        return new ReflectionProtobufEncoder();
    }

    @Override
    public ProtobufObjectDecoder getDecoder() {
        return new ReflectionProtobufDecoder();
    }

    @Override
    public ManagedObjectsInfo getTypeInfo() {
        return ClassMapContainer.managedObjectsInfo;
    }

    @Override
    public byte[] getMeta() {
        // This variant has no serialized metadata, so callers get an exception here.
        throw new UnsupportedOperationException();
    }

    @Override
    public void fillDefinitionsNow() {
        // do nothing
    }
}
