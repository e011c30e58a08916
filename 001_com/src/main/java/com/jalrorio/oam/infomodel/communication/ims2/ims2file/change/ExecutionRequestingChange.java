/*
 * A change carrying an execution request. After the base fields it writes the sender address, a
 * sender-name block, a request id and a length-prefixed value. getSize follows writeTo field by
 * field so that Changeset can compute its length. Equality and hashing cover the base fields, the
 * address, the request id and the value bytes, but not senderName.
 */
package com.jalrorio.oam.infomodel.communication.ims2.ims2file.change;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class ExecutionRequestingChange extends Change {

    private int senderSicAddress;
    /**
     * Stays the empty string in the shown code, so its block is only a 2-byte zero length.
     */
    private String senderName = ""; // currently not used
    private int requestId;
    private byte[] value;

    public ExecutionRequestingChange(String name, int senderSicAddress, int requestId, byte[] value) {
        super(name);
        this.senderSicAddress = senderSicAddress;
        this.requestId = requestId;
        this.value = value;
    }

    @Override
    public ChangeType getType() {
        return ChangeType.EXECUTION_REQUESTING;
    }

    @Override
    public void writeTo(DataOutputStream outputStream) throws IOException {
        super.writeTo(outputStream);
        outputStream.writeInt(senderSicAddress); // int sicAddressFrom;
        // The length is a char count written as a short, and writeBytes then writes one byte per
        // char, which keeps the count and the bytes in step.
        outputStream.writeShort(senderName.length()); // short payloadLength;
        outputStream.writeBytes(senderName); // payload; // currently empty

        outputStream.writeInt(requestId); // int requestId;

        // A null value is written as length 0 with no bytes, the same bytes an empty array gives.
        // equals still treats null and empty as different.
        if (getValue() != null) {
            outputStream.writeInt(getValue().length);
            outputStream.write(getValue());
        } else {
            outputStream.writeInt(0);
        }
    }

    @Override
    public int getSize() {
        // Example: a 5-byte value adds 4+2+0+4+4+5 = 19 bytes to the base size.
        return super.getSize()
            + 4  // sicAddressFrom
            + 2  // payloadLength
            + senderName.length() // current empty
            + 4 // requestId
            + 4 // value length
            + (value != null ? value.length : 0); // value length
    }

    @Override
    public byte[] getValue() {
        return value;
    }

    public int getSenderSicAddress() {
        return senderSicAddress;
    }

    public int getRequestId() {
        return requestId;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        ExecutionRequestingChange that = (ExecutionRequestingChange) o;

        if (requestId != that.requestId) return false;
        if (senderSicAddress != that.senderSicAddress) return false;
        if (!Arrays.equals(value, that.value)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + senderSicAddress;
        result = 31 * result + (requestId);
        result = 31 * result + (value != null ? Arrays.hashCode(value) : 0);
        return result;
    }
}
