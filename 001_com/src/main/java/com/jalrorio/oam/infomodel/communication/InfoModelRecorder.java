/*
 * Collects every information-model notification it receives as an in-memory change set, and can
 * later write them all to a stream. Each change set is numbered by its position in the list. save
 * writes a version-0 header whose change count equals the number of recorded sets, then the sets
 * themselves, and then closes the stream.
 */
package com.jalrorio.oam.infomodel.communication;

import com.jalrorio.oam.infomodel.communication.ims.ChangesFileWriter;
import com.jalrorio.oam.infomodel.communication.ims.ImsHeaderData;
import com.jalrorio.oam.infomodel.communication.ims.versions.ImsHeaderV0;
import com.jalrorio.oam.infomodel.communication.memory.IChangeSet;
import com.jalrorio.oam.infomodel.communication.memory.RemovalChangeSet;
import com.jalrorio.oam.infomodel.communication.memory.ResetChangeSet;
import com.jalrorio.oam.infomodel.communication.memory.UpdatingChangeSet;

import infomodel.dump.DistName;
import infomodel.dump.DumpObject;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Records changes of IM from APIs listeners.
 */
public class InfoModelRecorder implements InfoModelListener {

    /**
     * Package-visible and only ever appended to, so each entry's update number equals its index.
     */
    List<IChangeSet> changes;

    public InfoModelRecorder() {
        changes = new ArrayList<IChangeSet>();
    }

    /**
     * Saves changes into output stream.
     * 
     * @param os
     *            OutputStream where changes should be saved
     * @throws IOException
     */
    public void save(OutputStream os) throws IOException {
        // An empty digest and a zero IM version and size are written; the writer then writes
        // exactly changes.size() entries, taken from this count.
        ImsHeaderData imsHeaderData = new ImsHeaderData(ImsHeaderV0.IMS_VERSION, new byte[0], changes.size(), 0,
                0);
        ChangesFileWriter writer = new ChangesFileWriter(os);
        writer.write(imsHeaderData, changes);
    }

    @Override
    public void onChange(Map<DistName, DumpObject> mo, Date timestamp) {
        IChangeSet changeSet = new UpdatingChangeSet(changes.size(), timestamp, mo);
        changes.add(changeSet);
    }

    @Override
    public void onRemove(Set<DistName> mo, Date timestamp) {
        // Empty removal batches are dropped, whereas onChange records even an empty map.
        if (!mo.isEmpty()) {
            IChangeSet changeSet = new RemovalChangeSet(changes.size(), timestamp, mo);
            changes.add(changeSet);
        }
    }

    @Override
    public void onReset(Date timestamp) {
    	// Inserting at index size() appends, keeping update numbers equal to list positions.
    	changes.add(changes.size(), new ResetChangeSet(changes.size(), timestamp));
    }
}
