/*
 * Writes a changeset entry as a two-byte name length, the name's bytes and one type byte, and
 * parses entries back from a stream. On reading, that byte selects the subclass: a removal carries
 * nothing more, while an update is followed by a four-byte length and that many value bytes.
 * Equality and hashing combine the name with getValue, so subclasses supply only their type and
 * value.
 */
package com.jalrorio.oam.infomodel.communication.ims2.ims2file.change;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.apache.commons.io.IOUtils;

/**
 * One named entry of a changeset: its name and type, then what the type writes after them.
 */
public abstract class Change
{
    @Override
    public boolean equals(Object object)
    {
        // An exact class match is required, so a removal and an update never compare equal, even
        // when their names match.
        if (object == null || object.getClass() != getClass())
            return false;
        Change change = (Change) object;
        return getName().equals(change.getName()) && Arrays.equals(getValue(), change.getValue());
    }

    @Override
    public int hashCode()
    {
        return 31 * getName().hashCode() + Arrays.hashCode(getValue());
    }

    private String name;

    public Change(String name)
    {
        this.name = name;
    }

    public abstract ChangeType getType();

    public void writeTo(DataOutputStream outputStream) throws IOException
    {
        // The count written is the number of chars, and writeBytes keeps only the low byte of each
        // char, so the name round-trips only when every char fits in one byte.
        outputStream.writeShort(getName().length());
        outputStream.writeBytes(getName());
        outputStream.writeByte(getType().getTypeId());
    }

    public static Change readFrom(DataInputStream inputStream) throws IOException
    {
        // Masking makes the short unsigned, so lengths run from 0 to 65535 rather than turning
        // negative above 32767.
        int nameLength = 0xffff & inputStream.readShort();
        byte[] nameCharArray = new byte[nameLength];
        // IOUtils.read keeps reading until the array is full or the stream ends, so a count short
        // of nameLength means the stream ended inside the name.
        if (IOUtils.read(inputStream, nameCharArray, 0, nameLength) == nameLength)
        {
            String name = new String(nameCharArray);
            // A value of 1 means a removal with no payload, and 0 means an update; any other value
            // is rejected below.
            byte removed = inputStream.readByte();
            if (removed == (byte) 1) {
                return new RemovingChange(name);
            }
            else if (removed == (byte) 0) {
               int changeSize = inputStream.readInt();
               // A negative size, or a stream that ends before the value is complete, leaves
               // change null and ends in the exception below.
               byte[] change = changeSize >= 0 ? readValue(inputStream, changeSize) : null;
               if (change != null) {
                   return new UpdatingChange(name, change);
               }
               else {
                   throw new RuntimeException("Could not read change");
               }
            }
            else
            {
                throw new RuntimeException("Could not read change");
            }
        }
        else
        {
            throw new RuntimeException("Could not read change");
        }
    }
    
    private static byte[] readValue(DataInputStream inputStream, int length) throws IOException
    {
        // Reads in chunks of at most 8192 bytes, so a large declared length does not allocate its
        // full size before the bytes arrive. A length of 0 yields an empty array.
        byte[] chunk = new byte[Math.min(length, 8192)];
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(chunk.length);
        int remaining = length;
        while (remaining > 0) {
            int count = inputStream.read(chunk, 0, Math.min(chunk.length, remaining));
            // End of stream before length bytes have arrived gives null, which the caller reports
            // as a failed read.
            if (count < 0) {
                return null;
            }
            buffer.write(chunk, 0, count);
            remaining -= count;
        }
        return buffer.toByteArray();
    }

    /**
     * Counts the bytes writeTo writes. Name "abc" gives 2+3+1 = 6; subclasses add what they write.
     */
    public int getSize() {
        return 2 + name.length() + 1;
    }
    
    public String getName() {
        return name;
    }
    
    public abstract byte[] getValue();
}
