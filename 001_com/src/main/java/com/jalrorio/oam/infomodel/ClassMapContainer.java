/*
 * Holds process-wide static instances shared by every caller; fields initialise in declaration
 * order, so managedObjectsInfo exists before classMap is built from it, while
 * alarmMetadataRegistry stays null until something assigns it.
 */
package com.jalrorio.oam.infomodel;

import com.jalrorio.oam.infomodel.alarms.AlarmMetadataRegistry;
import com.jalrorio.oam.infomodel.communication.network.imi.ManagedObjectsInfo;
import com.jalrorio.oam.infomodel.communication.network.imi.ProtobufClassMap;

/**
 * Contains a singleton instance of ProtobufClassMap
 */
public class ClassMapContainer {
    public static ManagedObjectsInfo managedObjectsInfo = new ManagedObjectsInfo();
    public static ProtobufClassMap classMap = new ProtobufClassMap(managedObjectsInfo);
    public static AlarmMetadataRegistry alarmMetadataRegistry;
}
