/*
 * Writes a whole file: a version, a length-prefixed additional-info string, then each frame in the
 * order addFrame received it. getFrames returns the list itself, so callers can change it
 * directly. equals compares info, version and frames in order.
 */
package com.jalrorio.oam.infomodel.communication.ims2.ims2file;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Ims2File {

    private static final Logger LOG = LoggerFactory.getLogger(Ims2File.class);
    private String additionalInfo;
    private int version = 1;

    LinkedList<Frame> frames = new LinkedList<>();

    public Ims2File(String additionalInfo, int version) {
        this.additionalInfo = additionalInfo;
        this.version = version;
    }

    /**
     * Sets the version to 1.
     */
    public Ims2File(String additionalInfo) {
        this(additionalInfo, 1);
    }

    public LinkedList<Frame> getFrames() {
        return frames;
    }

    public void writeTo(OutputStream outputStream) throws IOException {
        DataOutputStream oStream = new DataOutputStream(outputStream);
        oStream.writeInt(version);
        // The first int is the length of the info block, including its own 4-byte length field.
        // For "abc" this writes 7, then 3, then the three bytes.
        oStream.writeInt(getAdditionalInfo().length() + 4 /* int length*/);
        oStream.writeInt(getAdditionalInfo().length());
        // writeBytes writes the low byte of each char, so exactly length() bytes follow, which
        // matches the counts above.
        oStream.writeBytes(getAdditionalInfo());
        for (Frame frame : frames) {
            frame.writeTo(oStream);
        }
    }

    public void addFrame(Frame frame) {
        this.frames.add(frame);
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Ims2File)) {
            return false;
        }
        Ims2File ims2File = (Ims2File) object;

        return (this.additionalInfo.equals(ims2File.additionalInfo) && this.version == ims2File.version
                && this.frames.equals(ims2File.frames));
    }
}
