/*
 * Builds an IMS2 file in memory and writes it out in one step. Frames are appended in call order
 * to an Ims2File created with information-model version 1. addChangeset merges consecutive
 * changesets into one CHANGESET frame, while each META and RESET frame stands alone. Nothing
 * reaches the output until write is called.
 */
package com.jalrorio.oam.infomodel.communication.ims2;

import com.jalrorio.oam.infomodel.communication.ims2.ims2file.Changeset;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.ChangesetList;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.CompressionType;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.Frame;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.FrameType;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.Ims2File;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.Meta;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.Reset;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Ims2FileWriter {

    private Ims2File ims2;
    /**
     * The list inside the most recent CHANGESET frame, kept so that the next changeset can join
     * it.
     */
    private ChangesetList lastChangesetlist;

    public Ims2FileWriter(String info) {
        int defaultImVersion = 1;
        ims2 = new Ims2File(info, defaultImVersion);
        lastChangesetlist = null;
    }

    public void write(OutputStream outputStream) throws IOException {
        ims2.writeTo(outputStream);
    }

    public void write(File file) throws IOException {
        final FileOutputStream outputStream = new FileOutputStream(file);
        try {
            write(outputStream);
        } finally {
            outputStream.close();
        }
    }

    public void addMeta(byte[] meta) {
        ims2.addFrame(new Frame(FrameType.META, CompressionType.NO_COMPRESSION, new Meta(meta)));
    }

    public void addChangeset(Changeset changeset) {
        // A new CHANGESET frame starts unless the last frame already is one. Example: changeset,
        // changeset, reset, changeset gives three frames: a CHANGESET with two changesets, a
        // RESET, and a CHANGESET with one.
        if (lastChangesetlist == null || ims2.getFrames().size() == 0 || ims2.getFrames().getLast().getFrameType() != FrameType.CHANGESET) {
            lastChangesetlist = new ChangesetList();
            ims2.addFrame(new Frame(FrameType.CHANGESET, CompressionType.NO_COMPRESSION, lastChangesetlist));
        }
        lastChangesetlist.addChangeset(changeset);
    }

    public void addReset(long timestamp) {
        ims2.addFrame(new Frame(FrameType.RESET, CompressionType.NO_COMPRESSION, new Reset(timestamp)));
    }

    public Ims2File getIMS2File(){
        return ims2;
    }

}
