/*
 * Reports the status of a request: base fields, sender address, an empty sender-name block, the
 * request id and the status's numeric id. It carries no value bytes, and getValue returns a new
 * empty array on each call. getSize follows writeTo field by field.
 */
package com.jalrorio.oam.infomodel.communication.ims2.ims2file.change;

import com.jalrorio.oam.infomodel.communication.network.imi.messages.OperationStatus;

import java.io.DataOutputStream;
import java.io.IOException;

public class ExecutionStatusChange extends Change {

    private int senderSicAddress;
    private String senderName = ""; // currently unused
    private int requestId;
    private OperationStatus status;

    public ExecutionStatusChange(String name, int senderSicAddress, int requestId, OperationStatus status) {
        super(name);
        this.senderSicAddress = senderSicAddress;
        this.requestId = requestId;
        this.status = status;
    }

    @Override
    public ChangeType getType() {
        return ChangeType.EXECUTION_STATUS;
    }

    @Override
    public void writeTo(DataOutputStream outputStream) throws IOException {
        super.writeTo(outputStream);
        outputStream.writeInt(senderSicAddress);
        outputStream.writeShort(senderName.length());
        outputStream.writeBytes(senderName); // currently empty

        outputStream.writeInt(requestId);
        // status must be non-null here, or this call throws NullPointerException.
        outputStream.writeInt(status.getIdNumber());
    }

    @Override
    public int getSize() {
        // With the empty sender name this adds 4+2+0+4+4 = 14 bytes to the base size.
        return super.getSize()
            + 4  // sicAddressFrom
            + 2  // payloadLength
            + senderName.length() // current empty
            + 4 // requestId
            + 4; // status type
    }

    @Override
    public byte[] getValue() {
        return new byte[0];
    }

    public int getSenderSicAddress() {
        return senderSicAddress;
    }

    public int getRequestId() {
        return requestId;
    }

    public OperationStatus getOperationStatus() {
        return status;
    }
}
