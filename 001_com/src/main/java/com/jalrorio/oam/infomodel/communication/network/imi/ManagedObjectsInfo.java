/*
 * Registry of managed object definitions keyed by class name, filled through putDefinition or
 * replaced whole through setDefinitions.
 */
package com.jalrorio.oam.infomodel.communication.network.imi;

import java.util.HashMap;
import java.util.Map;

public class ManagedObjectsInfo {

    Map<String, ManagedObjectInfo> managedObjectsDefinitions;

    public ManagedObjectsInfo() {
        managedObjectsDefinitions = new HashMap<String, ManagedObjectInfo>();
    }

    public void putDefinition(String className, ManagedObjectInfo moDefinition) {
        managedObjectsDefinitions.put(className, moDefinition);
    }

    public ManagedObjectInfo getDefinition(String className) {
        // An exact match is tried first; otherwise all underscores are removed and the lookup is
        // retried, so Cell_Group finds a definition stored as CellGroup.
        ManagedObjectInfo info = managedObjectsDefinitions.get(className);
        if (info == null) {
            info = managedObjectsDefinitions.get(className.replace("_", ""));
        }
        return info;
    }

    public void setDefinitions(Map<String, ManagedObjectInfo> typeInfos) {
        managedObjectsDefinitions = typeInfos;
    }

    public Map<String, ManagedObjectInfo> getDefinitions() {
        return managedObjectsDefinitions;
    }

    public void clear() {
        // Assigns a new map rather than emptying the old one, so a map handed out earlier by
        // getDefinitions keeps its entries.
        managedObjectsDefinitions = new HashMap<String, ManagedObjectInfo>();
    }

    public boolean isEmpty() {
        return managedObjectsDefinitions.isEmpty();
    }
}
