/*
 * Writes and parses the version-2 IMS header: version short, length-prefixed MD5,
 * information-model version, information-model size and change-set count, in that order.
 * readHeader must mirror writeHeader field for field. It begins after the version short, which the
 * caller reads to choose among the header classes.
 */
package com.jalrorio.oam.infomodel.communication.ims.versions;

import com.jalrorio.oam.infomodel.communication.ims.ImsHeaderData;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImsHeaderV2 {
    private static final Logger LOG = LoggerFactory.getLogger(ImsHeaderV2.class);

    public static final short IMS_VERSION = 2;

    public static ImsHeaderData readHeader(ObjectInputStream objectStream) throws IOException
    {
        ImsHeaderData imsHeaderData = new ImsHeaderData();
        int md5Length = objectStream.readShort();
        // A signed length of 0 or less means no MD5 follows. For example, a stored length of 16
        // makes readFully consume exactly 16 bytes before the three ints.
        if (md5Length > 0) {
            byte[] md5 = new byte[md5Length];
            objectStream.readFully(md5);
            imsHeaderData.setMd5(md5);
        }
        imsHeaderData.setImVersion(objectStream.readInt());
        imsHeaderData.setImSize(objectStream.readInt());
        imsHeaderData.setChangesCount(objectStream.readInt());
        LOG.info("Loading " + imsHeaderData.getChangesCount() + " change sets");
        return imsHeaderData;
    }

    public static void writeHeader(ImsHeaderData imsHeaderData, ObjectOutputStream objectStream) throws IOException {
        objectStream.writeShort(IMS_VERSION);
        byte[] md5 = imsHeaderData.getMd5();
        if (md5 != null) {
            // The length is written as a short, so only arrays of up to 32767 bytes read back with
            // the same length.
            objectStream.writeShort(md5.length);
            objectStream.write(md5);
        } else {
            objectStream.writeShort(0);
        }
        objectStream.writeInt(imsHeaderData.getImVersion());
        objectStream.writeInt(imsHeaderData.getImSize());
        int changesCount = imsHeaderData.getChangesCount();
        objectStream.writeInt(changesCount);
        LOG.info("Storing " + changesCount + " change sets");
    }
}
