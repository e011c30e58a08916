/*
 * Writes an IMS2 file with Ims2FileWriter (additional info, a meta frame, three changesets and a
 * reset) and reads it back in two ways. Ims2FileReader.readFile reads a stream, and its result
 * must equal the writer's in-memory file, even when each read returns only one byte.
 * Ims2FileLazyReader reads a file from disk and reports each frame to a listener, along with
 * progress. The lazy test also appends a GZIP-compressed changeset frame, to check that such
 * frames are decompressed.
 */
package com.jalrorio.oam.infomodel.communication.ims2;

import static org.junit.Assert.assertEquals;

import com.jalrorio.oam.infomodel.communication.ims2.ims2file.Changeset;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.ChangesetList;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.CompressionType;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.Frame;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.FrameType;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.Header;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.Meta;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.Reset;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.change.RemovingChange;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.change.UpdatingChange;
import com.jalrorio.oam.infomodel.communication.ims2.readers.Ims2FileLazyReader;
import com.jalrorio.oam.infomodel.communication.ims2.readers.Ims2LazyLoadingListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Ims2FileTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The content depends only on the timestamp, for example A-10 with bytes 1, 2 and a removal of
     * B-10, so a listener can rebuild the expected changeset from getTimestamp.
     */
    private static Changeset changeset(long timestamp) {
        Changeset changeset = new Changeset(timestamp);
        changeset.addChange(new UpdatingChange("MRBTS-1/A-" + timestamp, new byte[] {1, 2}));
        changeset.addChange(new RemovingChange("MRBTS-1/B-" + timestamp));
        return changeset;
    }

    private static Ims2FileWriter written() {
        Ims2FileWriter writer = new Ims2FileWriter("info");
        // Four meta bytes; the lazy test expects them back as [80, 75, 3, 4], since 'P' and 'K'
        // are 80 and 75.
        writer.addMeta(new byte[] {'P', 'K', 3, 4});
        writer.addChangeset(changeset(10));
        writer.addChangeset(changeset(20));
        // The reset sits between the changesets at 20 and 40, so the frame order can be checked.
        writer.addReset(30);
        writer.addChangeset(changeset(40));
        return writer;
    }

    @Test
    public void readFileGivesWhatWasWritten() throws Exception {
        Ims2FileWriter writer = written();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writer.write(out);

        // Equality with getIMS2File means the reader rebuilds an equal object tree from the bytes
        // alone.
        assertEquals(writer.getIMS2File(), Ims2FileReader.readFile(new ByteArrayInputStream(out.toByteArray())));
        // a stream that hands over one byte a read, as a pipe or socket may
        assertEquals(writer.getIMS2File(), Ims2FileReader.readFile(new FilterInputStream(new ByteArrayInputStream(out.toByteArray())) {
            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                // The reader passes only if it keeps reading until each field is filled, because a
                // single read call delivers just one byte.
                return super.read(buffer, offset, Math.min(length, 1));
            }
        }));
    }

    @Test
    public void lazyReaderReportsEveryFrameAndReadsGzipFrames() throws Exception {
        Ims2FileWriter writer = written();
        final ChangesetList zipped = new ChangesetList();
        zipped.addChangeset(changeset(50));
        // The lambda writes the frame body through a GZIP stream; finish writes the GZIP trailer
        // without closing the frame's output stream.
        writer.getIMS2File().addFrame(new Frame(FrameType.CHANGESET, CompressionType.GZIP_COMPRESSION, out -> {
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            zipped.writeTo(gzip);
            gzip.finish();
        }));
        File file = folder.newFile("test.ims2");
        writer.write(file);

        final List<String> events = new ArrayList<>();
        final List<Double> progress = new ArrayList<>();
        new Ims2FileLazyReader(file).start(new Ims2LazyLoadingListener() {
            public void progressReported(double value) {
                progress.add(value);
            }

            public void headerLoaded(Header header) {
                events.add("header " + header.getVersion() + " " + header.getAdditionalInfo());
            }

            public void metaLoaded(Meta meta) {
                events.add("meta " + Arrays.toString(meta.getMeta()));
            }

            public void resetLoaded(Reset reset) {
                events.add("reset " + reset.getTimestamp());
            }

            public void changesetLoaded(Changeset changeset) {
                // Each loaded changeset must equal the one that changeset() builds for its
                // timestamp, including the GZIP frame at 50.
                assertEquals(changeset(changeset.getTimestamp()), changeset);
                events.add("changeset " + changeset.getTimestamp());
            }
        });

        // Events follow file order: the header with version 1 and the "info" additional info, then
        // the meta frame, then the frames in the order they were added, with the GZIP frame last.
        assertEquals(Arrays.asList("header 1 info", "meta [80, 75, 3, 4]", "changeset 10", "changeset 20",
                "reset 30", "changeset 40", "changeset 50"), events);
        // Progress is not reported for each frame: seven events give four reports, the last of
        // them 1.0.
        assertEquals(4, progress.size());
        assertEquals(1.0, progress.get(3), 0);
        assertEquals(true, progress.get(0) < progress.get(1));
    }
}
