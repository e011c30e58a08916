/*
 * Frame content made only of a timestamp, written as one 8-byte big-endian long, so a reset
 * frame's payload is 8 bytes long. Two resets are equal exactly when their timestamps match.
 */
package com.jalrorio.oam.infomodel.communication.ims2.ims2file;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Reset implements FrameContent {

    private long timestamp;

    public Reset(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void writeTo(OutputStream oStream) throws IOException {
        DataOutputStream outputStream = new DataOutputStream(oStream);
        outputStream.writeLong(getTimestamp());
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Reset)) {
            return false;
        }
        Reset reset = (Reset) object;

        return (this.getTimestamp() == reset.getTimestamp());
    }
}
