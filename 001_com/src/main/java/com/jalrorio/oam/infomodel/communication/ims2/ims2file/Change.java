package com.jalrorio.oam.infomodel.communication.ims2.ims2file;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * One named entry of a changeset: either a value, or a removal marker that carries no value.
 */
public class Change
{
    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof Change))
            return false;
        Change change = (Change) object;
        return getName().equals(change.getName()) && Arrays.equals(getValue(), change.getValue());
    }

    private String name;
    private byte[] value;
    private boolean removed;

    public Change(String name, byte[] value)
    {
        this.name = name;
        this.value = value;
        this.removed = false;
    }

    public Change(String name)
    {
        this.name = name;
        this.removed = true;
    }

    public void writeTo(DataOutputStream outputStream) throws IOException
    {
        outputStream.writeShort(getName().length());
        outputStream.writeBytes(getName());
        outputStream.writeByte(isRemoved() ? 1 : 0);
        if(!isRemoved()) {
            outputStream.writeInt(getValue().length);
            outputStream.write(getValue());
        }
    }

    public static Change readFrom(DataInputStream inputStream) throws IOException
    {
        // readShort sign-extends, so the mask keeps the length unsigned: 0xFFFF gives 65535 rather
        // than -1.
        int nameLength = 0xffff & inputStream.readShort();
        byte[] nameCharArray = new byte[nameLength];
        if (inputStream.read(nameCharArray, 0, nameLength) == nameLength)
        {
            String name = new String(nameCharArray);
            byte removed = inputStream.readByte();
            // The flag byte must be exactly 1 (removed) or 0 (value follows). Any other byte is
            // rejected.
            if (removed == (byte) 1) {
                return new Change(name);
            }
            else if (removed == (byte) 0) {
               int changeSize = inputStream.readInt();
               // A negative value size, or a stream that ends before the value is complete, leads
               // to the exception below.
               byte[] change = changeSize >= 0 ? readValue(inputStream, changeSize) : null;
               if (change != null) {
                   return new Change(name, change);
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
    
    /**
     * Reads in chunks of at most 8192 bytes, so a large declared length is not allocated up front.
     * With full reads, length 20000 takes 8192, 8192, then 3616 bytes. Length 0 returns an empty
     * array.
     */
    private static byte[] readValue(DataInputStream inputStream, int length) throws IOException
    {
        byte[] chunk = new byte[Math.min(length, 8192)];
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(chunk.length);
        int remaining = length;
        while (remaining > 0) {
            int count = inputStream.read(chunk, 0, Math.min(chunk.length, remaining));
            if (count < 0) {
                return null;
            }
            buffer.write(chunk, 0, count);
            remaining -= count;
        }
        return buffer.toByteArray();
    }

    /**
     * Counts the bytes writeTo writes. Name "abc" with a 10-byte value gives 2+3+1+4+10 = 20. A
     * removed entry gives 2+3+1 = 6.
     */
    public int getSize() {
        if (isRemoved()) {
            return 2 + name.length() + 1;
        }
        return 2 + name.length() + 1 + 4 + value.length;
    }
    
    public boolean isRemoved() {
        return removed;
    }
    
    public String getName() {
        return name;
    }
    
    public byte[] getValue() {
        return value;
    }
}
