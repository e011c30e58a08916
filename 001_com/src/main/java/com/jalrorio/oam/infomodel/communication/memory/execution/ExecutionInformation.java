/*
 * Abstract serializable base that ties each execution message to the request identifier given at
 * construction; subclasses add the request itself or its status.
 */
package com.jalrorio.oam.infomodel.communication.memory.execution;

import com.jalrorio.oam.infomodel.communication.network.sic.trace.RequestIdentifier;

import java.io.Serializable;

public abstract class ExecutionInformation implements Serializable {
  private RequestIdentifier requestIdentifier;

  public ExecutionInformation(RequestIdentifier requestIdentifier) {
    this.requestIdentifier = requestIdentifier;
  }

  public RequestIdentifier getRequestIdentifier() {
    return requestIdentifier;
  }
}
