/*
 * The older form of an execution request: base fields, a 4-byte sender address and a
 * length-prefixed value, with no sender-name block or request id. getSize follows writeTo field by
 * field. equals and hashCode cover the base fields, the address and the value bytes.
 */
package com.jalrorio.oam.infomodel.communication.ims2.ims2file.change;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class ExecutionRequestingChangeOld extends Change {

    private int senderSicAddress;
    private byte[] value;

    public ExecutionRequestingChangeOld(String name, int senderSicAddress, byte[] value) {
        super(name);
        this.senderSicAddress = senderSicAddress;
        this.value = value;
    }

    @Override
    public ChangeType getType() {
        return ChangeType.EXECUTION_REQUESTING_OLD;
    }

    @Override
    public void writeTo(DataOutputStream outputStream) throws IOException {
        super.writeTo(outputStream);
        outputStream.writeInt(senderSicAddress);

        // A null value becomes a zero length with no bytes, the same as an empty array, though
        // equals still tells null and empty apart.
        if (getValue() != null) {
            outputStream.writeInt(getValue().length);
            outputStream.write(getValue());
        } else {
            outputStream.writeInt(0);
        }

    }

    @Override
    public int getSize() {
        // Example: a 3-byte value adds 4+4+3 = 11 bytes to the base size.
        return super.getSize()
            + 4  // sicAddressFrom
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


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass instead of instanceof, so an instance of any other class, even a subclass,
        // is never equal.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        ExecutionRequestingChangeOld that = (ExecutionRequestingChangeOld) o;

        if (senderSicAddress != that.senderSicAddress) return false;
        if (!Arrays.equals(value, that.value)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + senderSicAddress;
        result = 31 * result + (value != null ? Arrays.hashCode(value) : 0);
        return result;
    }
}
