/*
 * Writes a header followed by change sets to an object stream, and reports progress to Observable
 * observers as a fraction of the header's change count. The header must be written first, because
 * writeHeader records the count that the write loop and the progress fraction both use. Before
 * each set is serialized through the pluggable strategy, it is adapted and every enum value inside
 * its objects is replaced by its string form. This replacement recurses through nested
 * DumpObjects, lists and Param entries. The stream is closed only by write(header, changes) or by
 * an explicit close.
 */
package com.jalrorio.oam.infomodel.communication.ims;

import com.jalrorio.oam.infomodel.communication.ims.versions.ImsHeaderV0;
import com.jalrorio.oam.infomodel.communication.ims.versions.ImsHeaderV1;
import com.jalrorio.oam.infomodel.communication.ims.versions.ImsHeaderV2;
import com.jalrorio.oam.infomodel.communication.memory.ChangeSetAdapter;
import com.jalrorio.oam.infomodel.communication.memory.IChangeSet;

import infomodel.dump.DumpObject;
import infomodel.dump.Operation;
import infomodel.dump.Param;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Observable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Saves changes to the output stream given in the constructor.
 * <p>
 * Changes are divided to ImsHeader and changes body.
 */
public class ChangesFileWriter extends Observable {

    private static final Logger LOG = LoggerFactory.getLogger(ChangesFileWriter.class);

    private ObjectOutputStream objectStream;
    /**
     * Set by cancelWriting and checked only between change sets in write(header, changes); a set
     * that is already being written is finished.
     */
    private boolean isCanceled;
    private int savedChangeIndex;
    /**
     * Copied from the header by writeHeader and used as the progress denominator.
     */
    private int changesCount;

    /**
     * Decides the on-stream form of each change set; the single-argument constructor uses
     * ImsChangeSetIOStrategy.
     */
    private final ChangeSetIOStrategy ioStrategy;

    
    public ChangesFileWriter(OutputStream os) throws IOException {
        this(os, new ImsChangeSetIOStrategy());
    }

    public ChangesFileWriter(OutputStream os, ChangeSetIOStrategy ioStrategy) throws IOException {
        // Creating the ObjectOutputStream writes the Java serialization stream header at once, so
        // the target stream receives bytes at construction.
        this.objectStream = new ObjectOutputStream(os);
        this.ioStrategy = ioStrategy;
    }

    public void cancelWriting() {
        isCanceled = true;
    }

    /**
     * Writes imsHeaderData and all changes.
     * 
     * @param header
     *            header of IM
     * @param changes
     *            list of changes which should be written
     * @throws IOException
     */
    public void write(ImsHeaderData header, List<IChangeSet> changes) throws IOException {
        writeHeader(header);

        // The loop runs up to the header's count, not the list size, so the list must hold at
        // least that many sets. Cancelling ends the loop early, but the stream is still closed.
        for (int i = 0; i < header.getChangesCount() && !isCanceled; i++) {
            write(changes.get(i));
        }

        this.close();
    }

    /**
     * Writes the header in the format of its ims version.
     * 
     * @param header
     *            header of IM
     * @throws IOException
     */
    public void writeHeader(ImsHeaderData header) throws IOException {
        // Stored before the version dispatch so that progress also works for later single
        // write(changeSet) calls made without write(header, changes).
        changesCount = header.getChangesCount();
        switch (header.getImsVersion()) {
        case ImsHeaderV0.IMS_VERSION:
            ImsHeaderV0.writeHeader(header, objectStream);
            break;
        case ImsHeaderV1.IMS_VERSION:
            ImsHeaderV1.writeHeader(header, objectStream);
            break;
        case ImsHeaderV2.IMS_VERSION:
            ImsHeaderV2.writeHeader(header, objectStream);
            break;
        default:
            throw new RuntimeException("Cannot save ims. Unsupported version: "
                    + header.getImsVersion());
        }
    }

    /**
     * Saves set change to output stream.
     * <p>
     * Header has to be written before by {@link #writeHeader(ImsHeaderData)}
     * 
     * @param changeSet
     *            changeSet to save
     * @throws IOException
     */
    public void write(IChangeSet changeSet) throws IOException {
        // Adapting comes first so that enum replacement and the strategy both see the adapted
        // form; replacement changes the DumpObjects reachable from that set in place.
        changeSet = ChangeSetAdapter.adapt(changeSet);
        replaceEnumsWithStrings(changeSet);
        ioStrategy.write(changeSet, objectStream);
        notifyAllObservers();
    }

    private void notifyAllObservers() {
        setChanged();
        // The pre-increment makes the first notification 1/n: with 4 changes, observers receive
        // 0.25, 0.5, 0.75 and 1.0.
        notifyObservers((double) ++savedChangeIndex / changesCount);
    }

    /**
     * Closes opened stream.
     * 
     * @throws IOException
     */
    public void close() throws IOException {
        objectStream.close();
    }

    /**
     * Changes enum values to string values to be able deserialize it without a-priori knowledge
     * about enum types.
     * 
     * @param change
     *            A changeSet where enums are replaced
     */
    private void replaceEnumsWithStrings(IChangeSet change) {
        // Reset sets are skipped because they have no objects to rewrite.
        if (!change.isReset()) {
            for (DumpObject object : change.getChanges().values()) {
                replaceEnumsInDumpObject(object);
            }
        }
    }

    private void replaceEnumsInDumpObject(DumpObject object) {
        // Change-map values and nested parameter values may be null, so the recursion stops here.
        if (object == null) {
            return;
        }
        if (object.parameters != null) {
            for (Param param : object.parameters.values()) {
                // Nested objects are rewritten recursively. Enum-typed params get String as both
                // their declared type and their value, so a reader needs no enum classes.
                // List-typed params are rewritten element by element.
                if (param.getType().equals(DumpObject.class)) {
                    replaceEnumsInDumpObject((DumpObject) param.getValue());
                } else {
                    if (param.getType().isEnum()) {
                        param.setType(String.class);
                        param.setValue(String.valueOf(param.getValue()));
                    } else {
                        if (List.class.isAssignableFrom(param.getType())) {
                            replaceEnumsInList((List) param.getValue());
                        }
                    }
                }
            }
        }
        if (object.operations != null) {
            // Operations are handled exactly like parameters.
            for (Operation oper : object.operations.values()) {
                if (oper.getType().equals(DumpObject.class)) {
                    replaceEnumsInDumpObject((DumpObject) oper.getValue());
                } else {
                    if (oper.getType().isEnum()) {
                        oper.setType(String.class);
                        oper.setValue(String.valueOf(oper.getValue()));
                    } else {
                        if (List.class.isAssignableFrom(oper.getType())) {
                            replaceEnumsInList((List) oper.getValue());
                        }
                    }
                }
            }
        }
    }

    private void replaceEnumsInList(List list) {
        // Elements are replaced by index through set, so the list must support set and its
        // elements must be non-null; Param elements are treated like object parameters. Example: a
        // list [RED, obj], where RED is an enum constant, becomes ["RED", obj] with obj rewritten
        // recursively.
        for (int i = 0; i < list.size(); i++) {
            Object o = list.get(i);
            if (o.getClass().isEnum()) {
                list.set(i, String.valueOf(o));
            } else if (o instanceof DumpObject) {
                replaceEnumsInDumpObject((DumpObject) o);
            } else if (o instanceof Param) {
                Param param = (Param) o;
                if (param.getType().equals(DumpObject.class)) {
                    replaceEnumsInDumpObject((DumpObject) param.getValue());
                } else {
                    if (param.getType().isEnum()) {
                        param.setType(String.class);
                        param.setValue(String.valueOf(param.getValue()));
                    } else {
                        if (List.class.isAssignableFrom(param.getType())) {
                            replaceEnumsInList((List) param.getValue());
                        }
                    }
                }
            }
        }
    }
}
