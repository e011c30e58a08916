/*
 * Serializes one frame of the file: a fixed marker, the frame type and compression ids, a payload
 * length and the payload produced by a FrameContent. Ims2File calls writeTo for each frame in turn
 * after the file header.
 */
package com.jalrorio.oam.infomodel.communication.ims2.ims2file;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.xml.bind.DatatypeConverter;

public class Frame {

    /**
     * Get bytes in hex format: E91100A8 43A0412D 94B306DA
     */
    public static final byte[] MAGIC_STRING = DatatypeConverter.parseHexBinary("E91100A843A0412D94B306DA");

    private FrameType frameType;
    private CompressionType compression;

    private FrameContent content;

    /**
     * Takes only the type and compression from the header and ignores its payload size, because
     * writeTo recomputes the length from the content.
     */
    public Frame(FrameHeader frameHeader, FrameContent content) {
        this(frameHeader.getFrameType(), frameHeader.getCompressionType(), content);

    }

    public Frame(FrameType frameType, CompressionType compression, FrameContent content) {
        this.frameType = frameType;
        this.compression = compression;
        this.content = content;
    }

    /**
     * Layout: 12 marker bytes, a 4-byte type id, a 4-byte compression id, a 4-byte payload length,
     * then the payload. The content goes into a memory buffer first because its length has to be
     * written before it and FrameContent has no size method. Example: a Reset payload of 8 bytes
     * gives 12+4+4+4+8 = 32 bytes.
     */
    public void writeTo(DataOutputStream oStream) throws IOException {
        oStream.write(MAGIC_STRING);
        oStream.writeInt(getFrameType().id);
        oStream.writeInt(getCompression().id);

        ByteArrayOutputStream internalOutputStream = new ByteArrayOutputStream();
        getContent().writeTo(internalOutputStream);
        oStream.writeInt(internalOutputStream.size());
        oStream.write(internalOutputStream.toByteArray(), 0, internalOutputStream.size());
    }

    public FrameType getFrameType() {
        return frameType;
    }

    public CompressionType getCompression() {
        return compression;
    }

    public FrameContent getContent() {
        return content;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Frame)) {
            return false;
        }
        Frame frame = (Frame) object;

        return (this.getFrameType().equals(frame.getFrameType())
                && this.getCompression().equals(frame.getCompression())
                && this.getContent().equals(frame.getContent()));
    }

}
