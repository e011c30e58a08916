/*
 * Serializes and parses the version-0 IMS header, which holds a short version tag, a
 * length-prefixed MD5 block and an int count of change sets. writeHeader emits the version short,
 * but readHeader does not read it. A caller must therefore consume that short first and use it to
 * pick this class.
 */
package com.jalrorio.oam.infomodel.communication.ims.versions;

import com.jalrorio.oam.infomodel.communication.ims.ImsHeaderData;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImsHeaderV0 {
    private static final Logger LOG = LoggerFactory.getLogger(ImsHeaderV0.class);

    public static final short IMS_VERSION = 0;

    public static ImsHeaderData readHeader(ObjectInputStream objectStream) throws IOException {
        ImsHeaderData imsHeaderData = new ImsHeaderData();
        int md5Length = objectStream.readShort();
        // A zero or negative length leaves the MD5 unset. writeHeader here always writes zero and
        // never stores an MD5.
        if (md5Length > 0) {
            byte[] md5 = new byte[md5Length];
            objectStream.readFully(md5);
            imsHeaderData.setMd5(md5);
        }
        imsHeaderData.setChangesCount(objectStream.readInt());
        LOG.info("Loading " + imsHeaderData.getChangesCount() + " change sets");
        return imsHeaderData;
    }

    public static void writeHeader(ImsHeaderData imsHeaderData, ObjectOutputStream objectStream) throws IOException {
        objectStream.writeShort(IMS_VERSION);

        short md5Len = 0;
        objectStream.writeShort(md5Len);

        int changesCount = imsHeaderData.getChangesCount();
        objectStream.writeInt(changesCount);
        LOG.info("Storing " + changesCount + " change sets");
    }
}
