/*
 * Writes and parses the version-1 IMS header, which adds an int information-model version between
 * the MD5 block and the change-set count. readHeader expects the stream to sit just past the
 * version short, which writeHeader puts first and which the caller reads to choose this class.
 */
package com.jalrorio.oam.infomodel.communication.ims.versions;

import com.jalrorio.oam.infomodel.communication.ims.ImsHeaderData;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImsHeaderV1 {
    private static final Logger LOG = LoggerFactory.getLogger(ImsHeaderV1.class);

    public static final short IMS_VERSION = 1;

    public static ImsHeaderData readHeader(ObjectInputStream objectStream) throws IOException {
        ImsHeaderData imsHeaderData = new ImsHeaderData();
        int md5Length = objectStream.readShort();
        // readShort is signed, so a length of 0 or below skips the MD5. readFully throws
        // EOFException if fewer bytes remain than the length asks for.
        if (md5Length > 0) {
            byte[] md5 = new byte[md5Length];
            objectStream.readFully(md5);
            imsHeaderData.setMd5(md5);
        }
        imsHeaderData.setImVersion(objectStream.readInt());
        imsHeaderData.setChangesCount(objectStream.readInt());
        LOG.info("Loading " + imsHeaderData.getChangesCount() + " change sets");
        return imsHeaderData;
    }

    public static void writeHeader(ImsHeaderData imsHeaderData, ObjectOutputStream objectStream) throws IOException {
        objectStream.writeShort(IMS_VERSION);
        byte[] md5 = imsHeaderData.getMd5();
        // A null MD5 is written as length 0, which readHeader turns back into an unset MD5.
        if (md5 != null) {
            objectStream.writeShort(md5.length);
            objectStream.write(md5);
        } else {
            objectStream.writeShort(0);
        }
        objectStream.writeInt(imsHeaderData.getImVersion());
        int changesCount = imsHeaderData.getChangesCount();
        objectStream.writeInt(changesCount);
        LOG.debug("Storing " + changesCount + " change sets");
    }
}
