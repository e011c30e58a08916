/*
 * Streams information-model events into an IMS2 file as they arrive. The first event fetches the
 * protobuf encoder and writes the file header and a META frame taken from the provider. After
 * that, each onChange, onRemove or onReset call appends one frame and flushes. The public methods
 * are synchronized on the recorder, so events from several threads write whole frames one after
 * another. Once close succeeds, later events are silently dropped.
 */
package com.jalrorio.oam.infomodel.communication.ims2;

import com.google.common.base.Throwables;
import com.jalrorio.oam.infomodel.communication.InfoModelListener;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.Changeset;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.ChangesetList;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.CompressionType;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.Frame;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.FrameType;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.Ims2File;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.Meta;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.Reset;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.change.RemovingChange;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.change.UpdatingChange;
import com.jalrorio.oam.infomodel.communication.network.ProtobufObjectEncoder;
import com.jalrorio.oam.infomodel.communication.network2.NetworkDataProvider2;

import infomodel.dump.DistName;
import infomodel.dump.DumpObject;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.Map;
import java.util.Set;

public class IMS2Recorder implements InfoModelListener {
    private final NetworkDataProvider2 provider;
    private final DataOutputStream outputStream;
    /**
     * Null until the first event. Its being null is also the sign that the header and meta still
     * have to be written.
     */
    private ProtobufObjectEncoder encoder;
    /**
     * Set only after the stream closes without error, so a close that threw can be tried again.
     */
    private boolean closed = false;

    public IMS2Recorder(String filename, NetworkDataProvider2 provider) throws FileNotFoundException {
        this(new File(filename), provider);
    }

    public IMS2Recorder(File file, NetworkDataProvider2 provider) throws FileNotFoundException {
        this(new FileOutputStream(file), provider);
    }

    /**
     * The given stream is wrapped and is closed by close.
     */
    public IMS2Recorder(OutputStream outputStream, NetworkDataProvider2 provider) {
        this.outputStream = new DataOutputStream(outputStream);
        this.provider = provider;
    }

    @Override
    public synchronized void onChange(Map<DistName, DumpObject> changed, Date timestamp) {
        if (closed) {
            return;
        }
        // Must run before encoding, since the encoder field is only assigned there.
        prepareIfFirstUpdate();
        try {
            ChangesetList changesetList = new ChangesetList();
            // Each call writes one frame holding one changeset with every entry of the map, and an
            // empty map still writes a frame with an empty changeset. Example: two changed objects
            // at time t yield one CHANGESET frame whose single changeset is stamped t.getTime()
            // and holds two updating changes.
            Changeset changeset = new Changeset(timestamp.getTime());
            for (Map.Entry<DistName,DumpObject> change : changed.entrySet()) {
                changeset.addChange(
                    new UpdatingChange(
                        change.getKey().getDistName(),
                        encoder.encode(change.getKey().getClassName(), change.getValue()).toByteArray()
                    )
                );
            }
            changesetList.addChangeset(changeset);
            Frame frame = new Frame(FrameType.CHANGESET, CompressionType.NO_COMPRESSION, changesetList);
            frame.writeTo(outputStream);
            outputStream.flush();
        } catch (IOException e) {
            // The IOException is rethrown wrapped in an unchecked exception, so the event caller
            // sees the failure.
            throw Throwables.propagate(e);
        }
    }

    @Override
    public synchronized void onRemove(Set<DistName> removed, Date timestamp) {
        if (closed) {
            return;
        }
        prepareIfFirstUpdate();
        try {
            ChangesetList changesetList = new ChangesetList();
            Changeset changeset = new Changeset(timestamp.getTime());
            for (DistName remove : removed) {
                // A removal carries only the distinguished name, with no encoded object.
                changeset.addChange(new RemovingChange(remove.getDistName()));
            }
            changesetList.addChangeset(changeset);
            Frame frame = new Frame(FrameType.CHANGESET, CompressionType.NO_COMPRESSION, changesetList);
            frame.writeTo(outputStream);
            outputStream.flush();
        } catch (IOException e) {
            throw Throwables.propagate(e);
        }
    }

    @Override
    public synchronized void onReset(Date timestamp) {
        if (closed) {
            return;
        }
        prepareIfFirstUpdate();
        try {
            // A reset frame holds only the timestamp in milliseconds.
            Reset reset = new Reset(timestamp.getTime());
            Frame frame = new Frame(FrameType.RESET, CompressionType.NO_COMPRESSION, reset);
            frame.writeTo(outputStream);
            outputStream.flush();
        } catch (IOException e) {
            throw Throwables.propagate(e);
        }
    }

    /**
     * Closing before any event leaves the output without a header, because the header is written
     * only on the first event.
     */
    public synchronized void close() {
        if (!closed) {
            try {
                outputStream.close();
                closed = true;
            } catch (IOException e) {
                throw Throwables.propagate(e);
            }
        }

    }

    /**
     * Every header is labelled "CommandLineRecorder", whichever constructor built the recorder.
     */
    private synchronized void addHeader() {
        Ims2File file = new Ims2File("CommandLineRecorder");
        try {
            file.writeTo(outputStream);
            outputStream.flush();
        } catch (IOException e) {
            throw Throwables.propagate(e);
        }
    }

    private synchronized void addMeta(byte[] meta) {
        try {
            Meta metaObj = new Meta(meta);
            Frame frame = new Frame(FrameType.META, CompressionType.NO_COMPRESSION, metaObj);
            frame.writeTo(outputStream);
            outputStream.flush();
        } catch (IOException e) {
            throw Throwables.propagate(e);
        }
    }

    /**
     * Runs under the recorder lock held by the calling event method, so the header and meta are
     * written once. The resulting order is header, then META, then the first event's frame.
     */
    private synchronized void prepareIfFirstUpdate() {
        if (encoder == null) {
            encoder = provider.getProtobufEncoder();
            addHeader();
            addMeta(provider.getDefinitions().getMeta());
        }
    }
}
