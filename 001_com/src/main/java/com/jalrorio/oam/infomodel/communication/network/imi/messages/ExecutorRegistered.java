/*
 * Immutable reply to an executor registration, pairing a registration status with the id of the
 * request it answers.
 */
package com.jalrorio.oam.infomodel.communication.network.imi.messages;

public class ExecutorRegistered implements InfoModelMessage
{
    /**
     * UNKNOWN marks the EMPTY sentinel rather than a real reply.
     */
    public enum RegistrationStatus
    {
        SUCCESS, REJECTED, UNKNOWN
    }

    /**
     * Sentinel with status UNKNOWN and request id -1.
     */
    public static final ExecutorRegistered EMPTY = new ExecutorRegistered(RegistrationStatus.UNKNOWN,
            UNKNOWN_REQUEST_ID);

    public final RegistrationStatus registrationStatus;
    public final int requestId;

    public ExecutorRegistered(RegistrationStatus registrationStatus, int requestId)
    {
        this.registrationStatus = registrationStatus;
        this.requestId = requestId;
    }
}
