package com.jalrorio.oam.infomodel.communication.network.sic;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Write half of a SIC connection. Sending is synchronized, because pings come from timer threads.
 */
public class SicSender {

    private final DataOutputStream out;

    public SicSender(DataOutputStream out) {
        this.out = out;
    }

    public synchronized void send(byte[] frame) throws IOException {
        out.write(frame);
        out.flush();
    }

    public void disconnect() throws IOException {
        out.close();
    }
}
