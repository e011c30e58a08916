/*
 * Callback contract for traced executed operations: one call when an EXECUTE request is seen, and
 * one when its result arrives, each with the time the message was handled locally.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.trace;

import com.jalrorio.oam.infomodel.communication.network.imi.messages.OperationStatus;

import java.util.Date;

/**
 * Listens to InfoModel executed operation messages from the network.
 */
public interface ExecutedOperationListener {
    void handleExecutionRequest(RequestIdentifier requestIdentifier, ExecutionRequestValue executionRequestValue, Date receivingDate);

    void handleOperationExecuted(RequestIdentifier requestIdentifier, OperationStatus operationStatus, Date receivingDate);
}
