/*
 * Holds a fault-simulation request for one link as three ints: link id, simulation state and
 * receive state. It is built from raw ints or from enum values via getValue, and it writes itself
 * to a buffer.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.messages.structures;

import com.jalrorio.oam.infomodel.communication.network2.alarms.definitions.EBbcUtilState;

import java.nio.ByteBuffer;

public class SBbcUtilFaultSimForceLinksRxStateReqData {

    public int linkId;
    public int simState;
    public int rxState;

    public SBbcUtilFaultSimForceLinksRxStateReqData(int linkId, int simState, int rxState) {
        this.linkId = linkId;
        this.simState = simState;
        this.rxState = rxState;
    }

    public SBbcUtilFaultSimForceLinksRxStateReqData(EBbcUtilLinkId linkId, EBbcUtilState simState, EBbcUtilRp3LinkRxState rxState) {
        this.linkId = linkId.getValue();
        this.simState = simState.getValue();
        this.rxState = rxState.getValue();
    }

    public void writeTo(ByteBuffer buffer) {
        // Writes 12 bytes in the buffer's own byte order, so the buffer needs at least that much
        // space remaining.
        buffer.putInt(linkId).putInt(simState).putInt(rxState);        
    }
}
