/*
 * Records information-model events into a temporary file and later copies the recording to a
 * caller's stream. Each listener callback is forwarded unchanged to an IMS2Recorder. save closes
 * that recorder so the file is complete, then streams the file out. Once closed, the recorder
 * drops further events, so a second save copies the same file again.
 */
package com.jalrorio.oam.infomodel.communication.ims2;

import com.google.common.annotations.VisibleForTesting;
import com.jalrorio.oam.infomodel.communication.InfoModelListener;
import com.jalrorio.oam.infomodel.communication.network2.NetworkDataProvider2;

import infomodel.dump.DistName;
import infomodel.dump.DumpObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.IOUtils;

public class IMS2DiscreteRecorder implements InfoModelListener {
    private final File tempFile;
    private final IMS2Recorder recorder;

    public IMS2DiscreteRecorder(NetworkDataProvider2 provider) throws IOException{
        tempFile = File.createTempFile("IMS2Recorder", null);
        // The temp file is removed when the JVM exits, not when save finishes.
        tempFile.deleteOnExit();
        recorder = new IMS2Recorder(tempFile, provider);
    }

    @VisibleForTesting
    IMS2DiscreteRecorder(IMS2Recorder recorder) throws IOException{
        this.recorder = recorder;
        tempFile = File.createTempFile("IMS2Recorder", null);
        tempFile.deleteOnExit();
    }

    @Override
    public void onChange(Map<DistName,DumpObject> changed,Date timestamp) {
        recorder.onChange(changed, timestamp);
    }

    @Override
    public void onRemove(Set<DistName> removed, Date timestamp) {
        recorder.onRemove(removed, timestamp);
    }

    @Override
    public void onReset(Date timestamp) {
        recorder.onReset(timestamp);
    }

    public void save(OutputStream os) throws IOException {
        // Closing flushes the recorder's stream before the copy starts. A recorder that saw no
        // events has written nothing, so the copy is then empty.
        recorder.close();
        try (FileInputStream file = new FileInputStream(tempFile)) {
            IOUtils.copy(file, os);
        }
    }
}
