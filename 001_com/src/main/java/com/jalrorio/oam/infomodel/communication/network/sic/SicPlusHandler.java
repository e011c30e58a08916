/*
 * Reassembles fragmented SicPlus messages per dialog, keyed by sequence id and sender address.
 * fillPart creates a SicPlusBuffer on a dialog's first fragment, sized from that fragment's total
 * size. It copies each fragment in, and once the buffer is complete it removes the dialog and
 * returns the assembled bytes; otherwise it returns null. A fragment outside the buffer bounds
 * drops the whole dialog.
 */
package com.jalrorio.oam.infomodel.communication.network.sic;

import com.jalrorio.oam.infomodel.communication.network.sic.messages.SicPlusMessage;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>Utility class for handling SicPlus fragments. It buffers part of message until
 * whole message is assembled and can be delivered to user.</p>
 */

public class SicPlusHandler {
    private static final Logger LOG = LoggerFactory.getLogger(SicPlusHandler.class);

    /**
     * Holds only unfinished dialogs. An entry is removed when its message completes or when a
     * fragment falls outside its bounds.
     */
    private Map<DialogId, SicPlusBuffer> dialogs = new HashMap<DialogId, SicPlusBuffer>();

    public byte[] fillPart(int sender, SicPlusMessage msg) {
        DialogId key = new DialogId(msg.getSeq_id(), sender);
        SicPlusBuffer buffer;
        int size = msg.getMsg_size();
        int offset = msg.getData_offset();
        byte[] data = msg.getData();
        if (dialogs.containsKey(key)) {
            LOG.info("Using existing dialog - id: " + msg.getSeq_id() + ", sender: " + sender);
            buffer = dialogs.get(key);
        } else {
            // The size is checked only for a new dialog. Later fragments' sizes are ignored, since
            // the first fragment fixes the buffer length.
            if (size < 0) {
                LOG.warn("Ignoring fragment with invalid message size " + size + " - id: " + msg.getSeq_id() + ", sender: " + sender);
                return null;
            }
            LOG.info("Creating dialog - id: " + msg.getSeq_id() + ", sender: " + sender);
            buffer = new SicPlusBuffer(size, msg.getMsg_id());
            dialogs.put(key, buffer);
        }
        // Written as offset > length - data.length so the sum cannot overflow. For a 100-byte
        // buffer and a 30-byte fragment, offsets 0..70 pass and 71 fails.
        if (data == null || offset < 0 || offset > buffer.partialMessage.length - data.length) {
            LOG.warn("Dropping dialog with fragment outside message bounds - id: " + msg.getSeq_id() + ", sender: " + sender);
            // Discards the fragments already collected for this dialog as well.
            dialogs.remove(key);
            return null;
        }
        buffer.put(offset, data);
        if (buffer.isComplete()) {
            //We can start with processing of message after receiving of all parts
            dialogs.remove(key);
            // Returns the buffer's own array. Once the dialog is removed, this class keeps no
            // reference to it.
            return buffer.partialMessage;
        } else {
            return null;
        }
    }

    private static class DialogId {
        public int seq_id;
        public int sicad;

        public DialogId(int sequence, int sender) {
            this.seq_id = sequence;
            this.sicad = sender;
        }

        @Override
        public int hashCode() {
            // For example, seq_id 1 and sicad 2 give 65538. Different pairs can share a hash, but
            // equals compares both fields.
            return (seq_id << 16) + sicad;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;

            final DialogId other = (DialogId) obj;

            return this.seq_id == other.seq_id && this.sicad == other.sicad;
        }

    }
}
