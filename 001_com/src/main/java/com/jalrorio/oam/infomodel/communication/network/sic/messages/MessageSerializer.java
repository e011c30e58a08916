/*
 * Encodes and decodes messages by reflection over their public non-static fields, taken in the
 * order getFields returns them, so no class needs its own layout code. directSerialize allocates
 * exactly getSize bytes and hands off to serialize, which chooses how to write each field from the
 * runtime class of its value. deserialize mirrors this for fewer types. Both rewind the buffer to
 * start at index 0, and both log any error and rethrow it unchecked.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.messages;

import com.google.common.base.Throwables;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public class MessageSerializer
{
  private static final Logger LOG = LoggerFactory.getLogger(MessageSerializer.class);

  public static byte[] directSerialize(ISerializable data)
  {
    // Allocates exactly getSize bytes. Fields that write fewer leave trailing zeros; fields that
    // write more throw BufferOverflowException.
    ByteBuffer b = ByteBuffer.allocate(data.getSize());
    serialize(data, b);
    return b.array();
  }

  /**
   * Errors are logged and rethrown unchecked, so a partly written message is not sent.
   */
  public static void serialize(ISerializable data, ByteBuffer os) {
    try {
      // Writing always starts at index 0, wherever the buffer's position was.
      os.rewind();
      // getFields also returns public fields inherited from superclasses, and leaves out
      // package-private and private fields.
      Field[] fields = data.getClass().getFields();

      for (int i = 0; i < fields.length; i++)
        if (!Modifier.isStatic(fields[i].getModifiers())) {
          // get boxes primitive values, so an int field appears here as Integer. A null field
          // value makes getClass throw NullPointerException, which ends the whole call.
          if ((fields[i].get(data).getClass().equals(Integer.TYPE)) || (fields[i].get(data).getClass().equals(Integer.class))) {
            os.putInt(fields[i].getInt(data));
          }
          else if (fields[i].get(data).getClass().equals(Short.class)) {
            os.putShort(fields[i].getShort(data));
          }
          else if (fields[i].get(data).getClass().equals(Byte.class)) {
            os.put(fields[i].getByte(data));
          }
          else if (fields[i].get(data).getClass().equals(char[].class)) {
            // Each char takes two bytes.
            for (char c : (char[])fields[i].get(data))
              os.putChar(c);
          }
          else if (fields[i].get(data).getClass().equals(int[].class)) {
            for (int value : (int[])fields[i].get(data)) {
              os.putInt(value);
            }
          }
          else if (fields[i].get(data).getClass().equals(byte[].class)) {
            // The whole array is written, so its length decides how many bytes this field takes.
            os.put((byte[])fields[i].get(data));
          }
          else if ((fields[i].get(data) instanceof ISerializable)) {
            ISerializable iSerializable = (ISerializable)fields[i].get(data);
            // A nested message contributes the bytes of its own getDataAsByteArray.
            os.put(iSerializable.getDataAsByteArray());
          }
          else {
            // Unsupported types are reported and skipped without writing any bytes, so later
            // fields move up.
            System.err.println("field class " + fields[i].get(data).getClass() + " not supported");
          }
        }
    }
    catch (Exception ex)
    {
      LOG.error(ex.getMessage(), ex);
      throw Throwables.propagate(ex);
    }
  }

  /**
   * Arrays are filled only to their current length, so they must be allocated beforehand. Errors
   * are logged and rethrown unchecked, so a half-read message is not used.
   */
  public static void deserialize(ISerializable message, ByteBuffer rawData) {
    try {
      // Reading always starts at index 0, not at the buffer's position.
      rawData.rewind();
      Field[] fields = message.getClass().getFields();

      for (int i = 0; i < fields.length; i++)
        if (!Modifier.isStatic(fields[i].getModifiers())) {
          if ((fields[i].get(message).getClass().equals(Integer.TYPE)) || (fields[i].get(message).getClass().equals(Integer.class))) {
            // If the buffer is too short, the get throws BufferUnderflowException, which is logged
            // and rethrown like any other error.
            fields[i].setInt(message, rawData.getInt());
          }
          else if (fields[i].get(message).getClass().equals(Short.class)) {
            fields[i].setShort(message, rawData.getShort());
          }
          else if (fields[i].get(message).getClass().equals(Byte.class)) {
            fields[i].set(message, Byte.valueOf(rawData.get()));
          }
          else if (fields[i].get(message).getClass().equals(byte[].class)) {
            rawData.get((byte[])fields[i].get(message), 0, ((byte[])fields[i].get(message)).length);
          }
          else if (fields[i].get(message).getClass().equals(int[].class)) {
            int[] field = (int[])fields[i].get(message);
            for (int j = 0; j < field.length; j++) {
              field[j] = rawData.getInt();
            }
          }
          else {
            // Arrays of char and nested messages also fall through to here, so no bytes are read
            // for them.
            System.err.println("field class " + fields[i].get(message).getClass() + " not supported");
          }
        }
    }
    catch (Exception e)
    {
      LOG.error(e.getMessage(), e);
      throw Throwables.propagate(e);
    }
  }
}
