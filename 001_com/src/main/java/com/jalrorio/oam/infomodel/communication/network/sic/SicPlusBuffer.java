/*
 * Reassembles one fragmented message. A byte array of the announced total size is allocated up
 * front, each fragment is copied in at its offset, and a running byte count decides when the
 * message is complete.
 */
package com.jalrorio.oam.infomodel.communication.network.sic;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SicPlusBuffer {
    private static final Logger LOG = LoggerFactory.getLogger(SicPlusBuffer.class);

    public static final int MAX_CHUNK_SIZE = 0x7FEC;

    int receivedBytes = 0;
    byte[] partialMessage;
    int messageId;
    public SicPlusBuffer(int size, int messageId) {
        partialMessage = new byte[size];
        this.messageId = messageId;
        LOG.info("New SicPlus Buffer created. Total size=" + size + " bytes.");
    }

    public void put(int offset, byte[] data){
        System.arraycopy(data, 0, partialMessage, offset, data.length);
        // Counts bytes copied, not distinct positions, so a fragment delivered twice is counted
        // twice.
        receivedBytes += data.length;
        LOG.info("Filled another chunk. Received " + receivedBytes + " of " + partialMessage.length + " bytes.");
    }

    public boolean isComplete() {
        // A message is complete once the copied byte count reaches the array length.
        return receivedBytes >= partialMessage.length;
    }

    public byte[] getCompleteMessage(){
        return partialMessage;
    }

}
