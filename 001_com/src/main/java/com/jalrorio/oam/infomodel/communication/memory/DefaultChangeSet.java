/*
 * Base change set that carries only an update number and a timestamp, answering every kind query
 * with false and every content query with an empty result. Subclasses override the query they
 * stand for. They extend the serialized form by calling the superclass read or write first and
 * then adding their own fields.
 */
package com.jalrorio.oam.infomodel.communication.memory;

import com.jalrorio.oam.infomodel.communication.memory.execution.ExecutionInformation;

import infomodel.dump.DistName;
import infomodel.dump.DumpObject;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Set;

public class DefaultChangeSet implements IChangeSet {
    private int updateNumber;
    private Date timestamp;

    /**
     * Externalizable needs a public no-argument constructor; readExternal then fills both fields.
     */
    public DefaultChangeSet() {
    }

    public DefaultChangeSet(int updateNumber, Date timestamp) {
        this.updateNumber = updateNumber;
        this.timestamp = timestamp;
    }

    @Override
    public int getUpdateNumber() {
        return updateNumber;
    }

    @Override
    public Date getTimestamp() {
        return timestamp;
    }

    @Override
    public Map<DistName, DumpObject> getChanges() {
        // Returns the shared immutable empty map, so adding to it throws
        // UnsupportedOperationException.
        return Collections.emptyMap();
    }

    @Override
    public ExecutionInformation getExecutionInformation() {
        return null;
    }

    @Override
    public Set<DistName> getChangedKeys() {
        return Collections.emptySet();
    }

    @Override
    public boolean isReset() {
        return false;
    }

    @Override
    public boolean isRemover() {
        return false;
    }

    @Override
    public boolean isExecutionInformer() {
        return false;
    }

    @Override
    public int getChangesSize() {
        return 0;
    }

    /**
     * Writes serialized object to stream
     *
     * @param out stream where object should be written to
     * @throws java.io.IOException when cannot save to stream
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(updateNumber);
        // The timestamp must be non-null here; the stream holds only the int and the millisecond
        // long, in that order, which readExternal reads back.
        out.writeLong(timestamp.getTime());
    }

    /**
     * Reads serialized object from stream
     *
     * @param in stream where object should be read from
     * @throws java.io.IOException    when cannot read from stream
     * @throws ClassNotFoundException when class cannot be found in stream
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        updateNumber = in.readInt();
        timestamp = new Date(in.readLong());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof keeps a ResetChangeSet from equalling a plain
        // DefaultChangeSet with the same number and time.
        if (o == null || getClass() != o.getClass()) return false;

        DefaultChangeSet that = (DefaultChangeSet) o;

        if (updateNumber != that.updateNumber) return false;
        // Timestamps compare by milliseconds, so two distinct Date objects for the same instant
        // are equal, and two null timestamps are equal as well.
        if (timestamp != null ? that.timestamp == null || timestamp.getTime() != that.timestamp.getTime() : that.timestamp != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = updateNumber;
        // Date.hashCode is derived from its millisecond value, which keeps this consistent with
        // the millisecond comparison in equals.
        result = 31 * result + (timestamp != null ? timestamp.hashCode() : 0);
        return result;
    }
}
