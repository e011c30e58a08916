/*
 * Serializes a change set by copying its changed entries into a ChangeSet and using that class's
 * externalization. It reads a set back the same way and passes the result through
 * ChangeSetAdapter.
 */
package com.jalrorio.oam.infomodel.communication.ims;

import com.jalrorio.oam.infomodel.communication.memory.ChangeSet;
import com.jalrorio.oam.infomodel.communication.memory.ChangeSetAdapter;
import com.jalrorio.oam.infomodel.communication.memory.IChangeSet;

import infomodel.dump.DistName;
import infomodel.dump.DumpObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

public class ImsChangeSetIOStrategy implements ChangeSetIOStrategy {

    @Override
    public void write(IChangeSet c, ObjectOutputStream objectOutputStream) throws IOException {
        // A reset set is written with a null map, so the copy loop below relies on getChangedKeys
        // being empty for reset sets.
        Map<DistName, DumpObject> changes = c.isReset() ? null : new HashMap<DistName, DumpObject>();
        for (DistName distName : c.getChangedKeys()) {
            changes.put(distName, c.getChanges().get(distName));
        }
        new ChangeSet(c.getUpdateNumber(), changes, c.getTimestamp()).writeExternal(objectOutputStream);
    }

    @Override
    public IChangeSet read(ObjectInputStream objectInputStream) throws IOException,
            ClassNotFoundException {
        IChangeSet changeSet = new ChangeSet();
        changeSet.readExternal(objectInputStream);
        // Reading returns the adapted form, matching the adaptation the writer applies before
        // saving.
        return ChangeSetAdapter.adapt(changeSet);
    }

}
