package com.jalrorio.oam.infomodel.communication.ims;

import com.jalrorio.oam.infomodel.communication.ims.versions.ImsHeaderV0;
import com.jalrorio.oam.infomodel.communication.ims.versions.ImsHeaderV1;
import com.jalrorio.oam.infomodel.communication.ims.versions.ImsHeaderV2;
import com.jalrorio.oam.infomodel.communication.memory.IChangeSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads changeSets of IM from an input stream.
 * <p>
 * Changes are divided to ImsHeader and changes body.
 */
public class ChangesFileReader extends Observable {

    private static final Logger LOG = LoggerFactory.getLogger(ChangesFileReader.class);

    private ObjectInputStream objectStream;
    private int readChangeIndex;

    private ImsHeaderData imsHeaderData;
    boolean isCanceled;
    private final ChangeSetIOStrategy ioStrategy;

    public ChangesFileReader(InputStream is) throws IOException {
        this(is, new ImsChangeSetIOStrategy());
    }

    public ChangesFileReader(InputStream is, ChangeSetIOStrategy ioStrategy) throws IOException {
        this.objectStream = new ObjectInputStream(is);
        this.ioStrategy = ioStrategy;
    }

    /**
     * Cancels reading: the next call of readNextChange() closes the stream and aborts loading.
     */
    public void cancelReading() {
        isCanceled = true;
    }

    public boolean isCanceled() {
        return isCanceled;
    }

    public ImsHeaderData getImsHeaderData() {
        return imsHeaderData;
    }

    /**
     * Reads header and all changes from source stream.
     * 
     * @return list of readChanges
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public List<IChangeSet> read() throws IOException, ClassNotFoundException {
        List<IChangeSet> changes = new ArrayList<IChangeSet>();

        readHeader();

        for (int i = 0; i < imsHeaderData.getChangesCount(); i++) {
            LOG.info("Loading change " + i);

            IChangeSet changeSet = readNextChange();
            if (changeSet != null) {
                changes.add(changeSet);
            } else {
                break;
            }
        }

        this.close();

        return changes;
    }

    /**
     * Reads and set imsHeaderData content.
     * <p>
     * Value of imsHeaderData can be received by {@link #getImsHeaderData() }
     * 
     * @throws IOException
     */
    public void readHeader() throws IOException {
        isCanceled = false;
        short imsVersion = objectStream.readShort();
        switch (imsVersion) {
        case ImsHeaderV0.IMS_VERSION:
            imsHeaderData = ImsHeaderV0.readHeader(objectStream);
            break;
        case ImsHeaderV1.IMS_VERSION:
            imsHeaderData = ImsHeaderV1.readHeader(objectStream);
            break;
        case ImsHeaderV2.IMS_VERSION:
            imsHeaderData = ImsHeaderV2.readHeader(objectStream);
            break;
        default:
            throw new RuntimeException("Cannot read ims. Unsupported version: " + imsVersion);
        }
        imsHeaderData.setImsVersion(imsVersion);
    }

    /**
     * Reads the next change.
     * 
     * @return read change, or <code>null</code> if reading was canceled
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public IChangeSet readNextChange() throws IOException, ClassNotFoundException {
        if (isCanceled) {
            this.close();
            return null;
        }

        IChangeSet changeSet = ioStrategy.read(objectStream);
        notifyAllObservers();

        return changeSet;
    }

    /**
     * Closes opened stream.
     * 
     * @throws IOException
     */
    public void close() throws IOException {
        objectStream.close();
    }

    private void notifyAllObservers() {
        setChanged();
        double currentProgress = (readChangeIndex + 1) / (double) (imsHeaderData.getChangesCount());
        notifyObservers(currentProgress);
        readChangeIndex++;
    }
}
