/*
 * Maps each compression kind to the int id written in a frame. valueOf(int) scans the constants
 * for a matching id and throws IllegalArgumentException for an unknown id.
 */
package com.jalrorio.oam.infomodel.communication.ims2.ims2file;

public enum CompressionType {

    NO_COMPRESSION(0),
    GZIP_COMPRESSION(1);

    public final int id;

    CompressionType(int id) {
        this.id = id;
    }

    public static CompressionType valueOf(int value) {
        for (CompressionType compressionType : CompressionType.values()) {
            if (compressionType.id == value) {
                return compressionType;
            }
        }
        throw new IllegalArgumentException("No compression type with value: " + value);
    }
}
