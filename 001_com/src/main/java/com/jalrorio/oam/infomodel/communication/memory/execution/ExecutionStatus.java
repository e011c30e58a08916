/*
 * Pairs a request identifier with an operation status, and uses the base class to hold the
 * identifier.
 */
package com.jalrorio.oam.infomodel.communication.memory.execution;

import com.jalrorio.oam.infomodel.communication.network.imi.messages.OperationStatus;
import com.jalrorio.oam.infomodel.communication.network.sic.trace.RequestIdentifier;

public class ExecutionStatus extends ExecutionInformation {
  private OperationStatus status;

  public ExecutionStatus(RequestIdentifier requestIdentifier, OperationStatus status) {
    super(requestIdentifier);
    this.status = status;
  }

  public OperationStatus getStatus() {
    return status;
  }
}
