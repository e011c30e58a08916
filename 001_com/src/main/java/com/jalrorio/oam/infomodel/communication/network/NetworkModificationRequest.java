package com.jalrorio.oam.infomodel.communication.network;

/**
 * Types of network modification requests.
 */
public final class NetworkModificationRequest {

    /**
     * These are plain int codes, so distinct values must be kept.
     */
    public static final int CREATE = 0;

    public static final int UPDATE = 1;

}
