/*
 * Map key that pairs a SIC address with a request ID. Equality and hashing use both ints, so a
 * request and its later result find the same entry.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.trace;

import java.io.Serializable;

/**
 * Represents an identifier for an executed request. Two identifiers are equal if SIC message sender and request ID
 * are equal.
 */
public class RequestIdentifier implements Serializable {

    private final int senderSicAddress;
    private final int requestId;

    public RequestIdentifier(int senderSicAddress, int requestId) {
        this.senderSicAddress = senderSicAddress;
        this.requestId = requestId;
    }

    public int getSenderSicAddress() {
        return senderSicAddress;
    }

    public int getRequestId() {
        return requestId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class match is required, so a subclass instance is never equal to a
        // RequestIdentifier.
        if (o == null || getClass() != o.getClass()) return false;

        final RequestIdentifier that = (RequestIdentifier) o;

        if (requestId != that.requestId) return false;
        if (senderSicAddress != that.senderSicAddress) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = senderSicAddress;
        // Combines the two fields in the usual 31-multiplier way; for example, address 2 and
        // requestId 5 give 31*2+5 = 67.
        result = 31 * result + requestId;
        return result;
    }
}
