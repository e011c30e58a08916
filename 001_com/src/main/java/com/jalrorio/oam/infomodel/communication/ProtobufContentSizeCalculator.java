/*
 * Tracks the total byte size of serialized objects keyed by name. It adjusts a running sum as
 * objects are added, replaced or removed instead of recomputing it, and reset clears both the map
 * and the sum.
 */
package com.jalrorio.oam.infomodel.communication;

import com.google.protobuf.ByteString;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ProtobufContentSizeCalculator implements ContentSizeCalculator {
    private Map<String, ByteString> currentObjects = new HashMap<String, ByteString>();
    private int protobufSize;

    @Override
    public void reset() {
        currentObjects.clear();
        protobufSize = 0;
    }

    public void update(Map<String, ByteString> updated) {
        for (Map.Entry<String, ByteString> entry : updated.entrySet()) {
            updateContentSizeWithEntry(entry);
        }
    }

    private void updateContentSizeWithEntry(Map.Entry<String, ByteString> entry) {
        ByteString existingObject = currentObjects.get(entry.getKey());
        currentObjects.put(entry.getKey(), entry.getValue());
        // A replacement adds the new size and subtracts the old one: replacing a 10-byte entry
        // with a 14-byte one raises the total by 4.
        protobufSize += entry.getValue().size();
        if (existingObject != null) {
            protobufSize -= existingObject.size();
        }
    }

    public void update(Set<String> removed) {
        for (String distName : removed) {
            removeObjectFromContent(distName);
        }
    }

    private void removeObjectFromContent(String distNameToRemove) {
        // Names that are not tracked leave the total unchanged.
        ByteString byteString = currentObjects.remove(distNameToRemove);
        if (byteString != null) {
            protobufSize -= byteString.size();
        }
    }

    @Override
    public int getSizeInBytes() {
        return protobufSize;
    }
}
