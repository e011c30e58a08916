/*
 * Immutable pair of an EXECUTE item's distinguished name and its decoded DumpObject, handed to
 * listeners. It defines no equals, so two instances compare by identity.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.trace;

import infomodel.dump.DistName;
import infomodel.dump.DumpObject;

/**
 * Value class to group the DumpObject and its associated DN.
 */
public class ExecutionRequestValue {


    private final DistName distName;
    private final DumpObject dumpObject;

    public ExecutionRequestValue(DistName distName, DumpObject dumpObject) {

        this.distName = distName;
        this.dumpObject = dumpObject;
    }

    public DistName getDistName() {
        return distName;
    }

    public DumpObject getDumpObject() {
        return dumpObject;
    }
}
