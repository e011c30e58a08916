/*
 * Outcome of an operation; each constant carries a display name and a numeric id.
 */
package com.jalrorio.oam.infomodel.communication.network.imi.messages;

public enum OperationStatus
{
    ONGOING ("Ongoing", 0),
    FAILURE ("Failure", 1),
    READY_FOR_SENDING ("Prepared for execution", 2),
    EXECUTED ("Executed", 3),
    REJECTED ("Rejected", 4),
    NOTHING_TO_DO ("Nothing to do", 5),
    OUTDATED ("Outdated", 6),
    UNKNOWN ("Unknown", 7),
    NOT_SUPPORTED ("Not supported", 8),
    NO_EXECUTOR_RESPONSE ("No executor response", 9);

    private String name;
    private int idNumber;

    private OperationStatus(String name, int idNumber)
    {
        this.name = name;
        this.idNumber = idNumber;
    }

    /**
     * Linear scan on idNumber, not ordinal: 2 gives READY_FOR_SENDING, and any id outside 0 to 9
     * throws IllegalArgumentException.
     */
    public static OperationStatus getById(int id)
    {
        for(OperationStatus status: OperationStatus.values())
        {
            if(status.idNumber == id)
                return status;
        }
        throw new IllegalArgumentException("Cannot find OperationStatus with id: " + id);
    }

    /**
     * Returns the display name, so READY_FOR_SENDING prints as Prepared for execution.
     */
    @Override
    public String toString()
    {
        return name;
    }

    public int getIdNumber()
    {
        return idNumber;
    }
}
