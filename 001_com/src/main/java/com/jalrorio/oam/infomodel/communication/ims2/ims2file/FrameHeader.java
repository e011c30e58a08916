/*
 * Holds a frame's payload size, type and compression. Frame's header constructor uses only the
 * type and compression.
 */
package com.jalrorio.oam.infomodel.communication.ims2.ims2file;

public class FrameHeader {

    private int payloadSize;
    private FrameType frameType;
    private CompressionType compressionType;

    public FrameHeader(int payloadSize, FrameType frameType, CompressionType compressionType) {
        this.payloadSize = payloadSize;
        this.frameType = frameType;
        this.compressionType = compressionType;
    }

    public int getPayloadSize() {
        return payloadSize;
    }

    public FrameType getFrameType() {
        return frameType;
    }

    public CompressionType getCompressionType() {
        return compressionType;
    }
}
