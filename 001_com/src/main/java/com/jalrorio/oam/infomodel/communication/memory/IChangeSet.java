/*
 * Common view of one numbered, timestamped model update: a reset, a removal of keys, an execution
 * request or an update of objects. Implementations are Externalizable so they can be written to
 * and read from object streams.
 */
package com.jalrorio.oam.infomodel.communication.memory;

import com.jalrorio.oam.infomodel.communication.memory.execution.ExecutionInformation;

import infomodel.dump.DistName;
import infomodel.dump.DumpObject;

import java.io.Externalizable;
import java.util.Date;
import java.util.Map;
import java.util.Set;

public interface IChangeSet extends Externalizable {
    int getUpdateNumber();

    Date getTimestamp();

    Set<DistName> getChangedKeys();

    int getChangesSize();

    Map<DistName, DumpObject> getChanges();

    boolean isReset();

    boolean isRemover();

    boolean isExecutionInformer();

    ExecutionInformation getExecutionInformation();
}
