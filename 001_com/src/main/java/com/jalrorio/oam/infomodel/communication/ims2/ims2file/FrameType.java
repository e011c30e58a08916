/*
 * Maps each frame kind to the int id written in a frame. valueOf(int) scans the constants for a
 * matching id and throws IllegalArgumentException for an unknown id.
 */
package com.jalrorio.oam.infomodel.communication.ims2.ims2file;

public enum FrameType {

    CHANGESET(0),
    RESET(1),
    META(2);

    public final int id;

    FrameType(int id) {
        this.id = id;
    }

    public static FrameType valueOf(int value) {
        for (FrameType frameType : FrameType.values()) {
            if (frameType.id == value) {
                return frameType;
            }
        }
        throw new IllegalArgumentException("No frame type with value: " + value);
    }

}
