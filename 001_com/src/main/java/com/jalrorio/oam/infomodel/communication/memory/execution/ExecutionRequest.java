/*
 * Describes a request to run one operation on a dump object at a distinguished name, with the
 * operation taken from the object's operations map during construction.
 */
package com.jalrorio.oam.infomodel.communication.memory.execution;

import com.jalrorio.oam.infomodel.communication.network.sic.trace.RequestIdentifier;

import infomodel.dump.DistName;
import infomodel.dump.DumpObject;
import infomodel.dump.Operation;

import java.util.Set;

public class ExecutionRequest extends ExecutionInformation {

  private DistName distName;
  private DumpObject dumpObject;
  private Operation requestedOperation;

  public ExecutionRequest(RequestIdentifier requestIdentifier, DistName distName,
      DumpObject dumpObject) {
    super(requestIdentifier);
    this.distName = distName;
    this.dumpObject = dumpObject;
    initOperationRequest(dumpObject);
  }

  /**
   * Throws IllegalStateException when the map holds zero operations or more than one, so later
   * code only ever sees a single entry.
   */
  private void initOperationRequest(DumpObject dumpObject) {
    Set<String> operations = dumpObject.operations.keySet();
    if (operations.size() != 1) {
      throw new IllegalStateException("Executed operations number is bigger than one");
    }
    findRequestedOperation(dumpObject, operations);
  }

  private void findRequestedOperation(DumpObject dumpObject, Set<String> operations) {
    // The size check leaves exactly one key, so this loop runs once and keeps that key's
    // operation.
    for (String operation : operations) {
      this.requestedOperation = dumpObject.operations.get(operation);
    }
  }

  public DistName getDistName() {
    return distName;
  }

  public Operation getOperation() {
    return requestedOperation;
  }

  public DumpObject getDumpObject() {
    return dumpObject;
  }
}
