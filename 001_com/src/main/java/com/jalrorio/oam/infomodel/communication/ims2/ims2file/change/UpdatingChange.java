/*
 * A change that carries a new byte value for a named entry. writeTo appends the value after the
 * base fields and getSize counts those same bytes, so the two must change together or the sizes
 * will no longer match the bytes written.
 */
package com.jalrorio.oam.infomodel.communication.ims2.ims2file.change;

import java.io.DataOutputStream;
import java.io.IOException;

public class UpdatingChange extends Change {

    private final byte[] value;

    public UpdatingChange(String name, byte[] value) {
        super(name);
        this.value = value;
    }

    @Override
    public ChangeType getType() {
        return ChangeType.UPDATING;
    }

    /**
     * The value follows the base fields as an int length and the bytes.
     */
    @Override
    public void writeTo(DataOutputStream outputStream) throws IOException {
        super.writeTo(outputStream);
        outputStream.writeInt(value.length);
        outputStream.write(value);
    }

    @Override
    public int getSize() {
        // The 4 is the int length prefix written by writeTo, so a 2-byte value adds 6 bytes to the
        // base size.
        return super.getSize() + 4 + value.length;
    }

    @Override
    public byte[] getValue() {
        return value;
    }
}
