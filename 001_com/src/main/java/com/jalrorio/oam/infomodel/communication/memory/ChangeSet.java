/*
 * Holds one numbered, timestamped notification as a map from distinguished names to dump objects.
 * A null map means a reset, and a null value for a key marks a removal. The query methods work out
 * the kind of change from that map alone, and ChangeSetAdapter reads them to build one of the
 * typed change sets. writeExternal and readExternal keep a fixed order: update number, timestamp
 * in milliseconds, then either the reset marker or an entry count followed by name-string and
 * object pairs.
 */
package com.jalrorio.oam.infomodel.communication.memory;

import com.jalrorio.oam.infomodel.communication.memory.execution.ExecutionInformation;

import infomodel.dump.DistName;
import infomodel.dump.DumpObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Contains list of all objects from notification message together with notification timestamp and update number.
 *
 * @deprecated see {@link UpdatingChangeSet}, {@link RemovalChangeSet}, {@link ResetChangeSet}
 */
@Deprecated
public class ChangeSet implements Externalizable, IChangeSet {

    /**
     * Written in place of the entry count when the map is null, so readExternal can tell a reset
     * from an empty change set; a count of zero still reads back as an empty, non-reset map.
     */
    public static int RESET_MARKER = -1;

    private int updateNumber;
    /**
     * Null means reset; each getter that touches the map checks isReset first, so a reset never
     * reaches keySet or size.
     */
    private Map<DistName, DumpObject> changeSet;
    private Date timestamp;

    public ChangeSet() {
    }

    public ChangeSet(int updateNumber, Map<DistName, DumpObject> changeSet, Date timestamp) {
        this.updateNumber = updateNumber;
        this.changeSet = changeSet;
        this.timestamp = timestamp;
    }

    @Override
    public int getUpdateNumber() {
        return updateNumber;
    }

    @Override
    public Map<DistName, DumpObject> getChanges() {
        return changeSet;
    }

    @Override
    public Set<DistName> getChangedKeys() {
        if (isReset()) {
            return Collections.emptySet();
        }
        return changeSet.keySet();
    }

    @Override
    public Date getTimestamp() {
        return timestamp;
    }

    @Override
    public boolean isReset() {
        return changeSet == null;
    }

    @Override
    public boolean isRemover() {
        if (isReset()) return false;
        // One null value is enough: a map with A mapped to null and B mapped to an object counts
        // as a remover, even though B carries an object.
        for (DistName distName : changeSet.keySet()) {
            if (changeSet.get(distName) == null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getChangesSize() {
        if (isReset()) return 0;
        return changeSet.size();
    }

    @Override
    public boolean isExecutionInformer() {
        return false;
    }

    @Override
    public ExecutionInformation getExecutionInformation() {
        return null;
    }

    @Override
    public String toString() {
        if (changeSet != null) {
            // The update number is printed one-based, so update 4 with 12 entries shows as "5."
            // followed by the timestamp and "[12]".
            return (updateNumber + 1) + ".   " + timestamp + "   [" + changeSet.size() + "]";
        } else {
            return (updateNumber + 1) + ".   " + timestamp + "   [RESET]";
        }
    }

    /**
     * Writes serialized object to stream
     *
     * @param out stream where object should be written to
     *
     * @throws IOException when cannot save to stream
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(updateNumber);
        // The timestamp must be set before writing, since getTime is called on it with no null
        // check.
        out.writeLong(timestamp.getTime());
        if (changeSet == null) {
            out.writeInt(RESET_MARKER);
        } else {
            out.writeInt(changeSet.size());
            for (Map.Entry<DistName, DumpObject> entry : changeSet.entrySet()) {
                // Keys are written as their name strings and rebuilt with DistName.create on
                // reading, so the DistName objects themselves are not serialized.
                out.writeObject(entry.getKey().getDistName());
                out.writeObject(entry.getValue());
            }
        }
    }

    /**
     * Reads serialized object from stream
     *
     * @param in stream where object should be read from
     *
     * @throws IOException when cannot read from stream
     * @throws ClassNotFoundException when class cannot be found in stream
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        updateNumber = in.readInt();
        timestamp = new Date(in.readLong());
        int changes = in.readInt();
        // Only RESET_MARKER can produce -1 here, because a real map size is never negative.
        if (changes == RESET_MARKER) {
            changeSet = null;
        } else {
            // Entries are read back into a fresh HashMap whatever map type was written, so the
            // iteration order may differ from the writer's.
            changeSet = new HashMap<DistName, DumpObject>();
            for (int i = 0; i < changes; i++) {
                String dnString = (String) in.readObject();
                DistName distName = DistName.create(dnString);
                DumpObject dumpObject = (DumpObject) in.readObject();
                changeSet.put(distName, dumpObject);
            }
        }
    }

}
