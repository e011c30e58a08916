/*
 * Change set listing the distinguished names removed in one update. The names are what
 * getChangedKeys returns and the only data added to the base serialized form, written as a count
 * followed by each name string.
 */
package com.jalrorio.oam.infomodel.communication.memory;

import infomodel.dump.DistName;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class RemovalChangeSet extends DefaultChangeSet {
    private Set<DistName> removed;

    public RemovalChangeSet(int updateNumber, Date timestamp, Set<DistName> removed) {
        super(updateNumber, timestamp);
        this.removed = removed;
    }

    public RemovalChangeSet() {
        // The empty set keeps getChangesSize and toString working for an instance created only to
        // be filled by readExternal.
        this.removed = Collections.emptySet();
    }

    @Override
    public Set<DistName> getChangedKeys() {
        // Returns the held set itself, so changes made to it by a caller show in this change set.
        return removed;
    }

    @Override
    public boolean isRemover() {
        return true;
    }

    @Override
    public int getChangesSize() {
        return removed.size();
    }

    @Override
    public String toString() {
        return (getUpdateNumber() + 1) + ".   " + getTimestamp() + "   [" + removed.size() + "]";
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Base fields must come first, matching the order in which readExternal reads them.
        super.writeExternal(out);
        out.writeInt(removed.size());
        for (DistName distName : removed) {
            out.writeObject(distName.getDistName());
        }
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        int changes = in.readInt();
        // Names are read into a new HashSet, so a name repeated in the stream collapses into one
        // entry and the size can end below the written count.
        removed = new HashSet<DistName>();
        for (int i = 0; i < changes; i++) {
            String dnString = (String) in.readObject();
            DistName distName = DistName.create(dnString);
            removed.add(distName);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // super.equals checks the class, number and timestamp; the removed sets then compare with
        // Set equality, which ignores order.
        if (!super.equals(o)) return false;

        RemovalChangeSet that = (RemovalChangeSet) o;

        if (removed != null ? !removed.equals(that.removed) : that.removed != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (removed != null ? removed.hashCode() : 0);
        return result;
    }
}
