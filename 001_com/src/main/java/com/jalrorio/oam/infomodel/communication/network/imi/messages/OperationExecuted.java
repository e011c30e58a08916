/*
 * Immutable result of an executed operation: its status and the id of the request it answers.
 */
package com.jalrorio.oam.infomodel.communication.network.imi.messages;

public class OperationExecuted implements InfoModelMessage
{
    public final OperationStatus status;
    public final int requestId;
    /**
     * Status UNKNOWN and request id -1; returned when decoding fails.
     */
    public static final OperationExecuted EMPTY = new OperationExecuted(OperationStatus.UNKNOWN, UNKNOWN_REQUEST_ID);


    public OperationExecuted(OperationStatus status, int requestId)
    {
        this.requestId = requestId;
        this.status = status;
    }
}
