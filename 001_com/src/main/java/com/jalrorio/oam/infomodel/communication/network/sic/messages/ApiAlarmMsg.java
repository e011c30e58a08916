/*
 * An alarm message of three ints followed by a variable-length byte block whose length travels in
 * the third int. It is encoded and decoded by hand, not by reflection.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.messages;

import java.io.IOException;
import java.nio.ByteBuffer;

public class ApiAlarmMsg implements ISerializable {

    public final static int ID = 11140;
    int fault_id;
    int unit;
    int fault_data_len_bytes;
    byte[] fault_data;

    /**
     * fault_data stays null until read fills it.
     */
    public ApiAlarmMsg() {
    }

    public ApiAlarmMsg(int fault_id, int unit, byte[] fault_data) {
        this.fault_id = fault_id;
        this.unit = unit;
        this.fault_data = fault_data;
        fault_data_len_bytes = fault_data.length;
    }

    @Override
    public int getMessageId() {
        return ID;
    }

    @Override
    public short getSize() {
        // Three 4-byte ints plus the data: 5 data bytes give 12 + 5 = 17. The cast to short wraps
        // for totals above 32767.
        return (short) (12 + fault_data_len_bytes);
    }

    @Override
    public byte[] getDataAsByteArray() throws IOException {
        ByteBuffer buf = ByteBuffer.allocate(getSize());
        buf.putInt(fault_id);
        buf.putInt(unit);
        buf.putInt(fault_data_len_bytes);
        buf.put(fault_data);
        return buf.array();
    }

    @Override
    public void read(ByteBuffer os)
            throws IOException {
        // Reads from the buffer's current position, not from index 0.
        fault_id = os.getInt();
        unit = os.getInt();
        fault_data_len_bytes = os.getInt();
        // Rejects a negative length or one larger than what is left. For example, length 5 with 4
        // bytes remaining throws IOException before any array is made.
        if (fault_data_len_bytes < 0 || fault_data_len_bytes > os.remaining()) {
            throw new IOException("Invalid fault data length: " + fault_data_len_bytes);
        }

        fault_data = new byte[fault_data_len_bytes];
        os.get(fault_data, 0, fault_data_len_bytes);
    }
}
