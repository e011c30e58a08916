/*
 * Collects change records under one timestamp and serializes them as a block: an 8-byte timestamp,
 * a 4-byte change count, then each change in list order. getSize predicts the length of that block
 * by adding the same fixed 12 bytes to each change's own getSize.
 */
package com.jalrorio.oam.infomodel.communication.ims2.ims2file;

import com.jalrorio.oam.infomodel.communication.ims2.ims2file.change.Change;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedList;

public class Changeset {

    private long timestamp;

    private LinkedList<Change> changes;

    public Changeset(long timestamp) {
        this.timestamp = timestamp;
        changes = new LinkedList<>();
    }

    public void addChange(Change change) {
        getChanges().add(change);

    }

    public void writeTo(OutputStream oStream) throws IOException {
        DataOutputStream outputStream = new DataOutputStream(oStream);
        outputStream.writeLong(getTimestamp());
        // The count goes before the records so that a reader knows how many changes follow.
        outputStream.writeInt(getChanges().size());
        for (Change change : getChanges()) {
            change.writeTo(outputStream);
        }
    }

    public int getSize() {
        // Example: 8 for the long plus 4 for the int gives 12, and two changes of 10 and 20 bytes
        // bring the total to 42.
        int size = 12; // timestamp and changes length properties
        for (Change change : getChanges()) {
            size += change.getSize();
        }
        return size;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public LinkedList<Change> getChanges() {
        return changes;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Changeset)) {
            return false;
        }
        Changeset changeset = (Changeset) object;

        // LinkedList.equals compares element by element in order, so the same changes in a
        // different order are not equal.
        return (this.getTimestamp() == changeset.getTimestamp() && this.getChanges().equals(changeset.getChanges()));
    }

}
