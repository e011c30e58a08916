/*
 * Packages a sender address, a distinguished name and a dump object into a serializable request,
 * and picks out at construction time the one operation the dump object holds. The constructor runs
 * initOperationRequest, which rejects an operation map of any size other than one, then
 * findRequestedOperation stores that entry's value for getOperation.
 */
package com.jalrorio.oam.infomodel.communication.memory;

import infomodel.dump.DistName;
import infomodel.dump.DumpObject;
import infomodel.dump.Operation;

import java.io.Serializable;
import java.util.Set;

public class ExecutionRequest implements Serializable {
    private int senderSicAddress;
    private DistName distName;
    private DumpObject dumpObject;
    private Operation requestedOperation;

    /**
     * A null dumpObject fails with NullPointerException when its operations map is read.
     */
    public ExecutionRequest(int senderSicAddress, DistName distName, DumpObject dumpObject) {
        this.senderSicAddress = senderSicAddress;
        this.distName = distName;
        this.dumpObject = dumpObject;
        initOperationRequest(dumpObject);
    }

    private void initOperationRequest(DumpObject dumpObject) {
        Set<String> operations = dumpObject.operations.keySet();
        // Both an empty map and one with two or more entries throw here.
        if (operations.size() != 1) {
            throw new IllegalStateException("Executed operations number is bigger than one");
        }
        findRequestedOperation(dumpObject, operations);
    }

    private void findRequestedOperation(DumpObject dumpObject, Set<String> operations) {
        // Only one key can reach this loop, so it runs once and keeps that key's Operation.
        for (String operation : operations) {
            this.requestedOperation = dumpObject.operations.get(operation);
        }
    }

    @Override
    public String toString() {
        // Dereferences distName, so a request built with a null distName throws here.
        return "ExecutionRequest{" +
                "senderSicAddress=" + senderSicAddress +
                ", distName=" + distName.getDistName() +
                ", requestedOperation=" + requestedOperation +
                '}';
    }

    public DistName getDistName() {
        return distName;
    }

    public int getSenderSicAddress() {
        return senderSicAddress;
    }

    public Operation getOperation() {
        return requestedOperation;
    }

    public DumpObject getDumpObject() {
        return dumpObject;
    }
}
