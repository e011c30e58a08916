/*
 * Round-trips change sets through ChangesFileWriter and ChangesFileReader. A fixed sequence of
 * update, reset, update and removal is written, read back, checked and replayed into a Dump with
 * DumpUtils.merge. The tests cover every header version from 0 to 2, a file saved by
 * InfoModelRecorder from listener calls, and the writer's progress reports and cancellation.
 * replay holds the checks shared by the first two tests.
 */
package com.jalrorio.oam.infomodel.communication.ims;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.jalrorio.oam.infomodel.communication.InfoModelRecorder;
import com.jalrorio.oam.infomodel.communication.memory.IChangeSet;
import com.jalrorio.oam.infomodel.communication.memory.RemovalChangeSet;
import com.jalrorio.oam.infomodel.communication.memory.ResetChangeSet;
import com.jalrorio.oam.infomodel.communication.memory.UpdatingChangeSet;

import infomodel.dump.DistName;
import infomodel.dump.Dump;
import infomodel.dump.DumpObject;
import infomodel.dump.DumpUtils;
import infomodel.dump.Param;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.junit.Test;

public class ChangesFileTest {

    private static final DistName A = DistName.create("MRBTS-1/A-1");
    private static final DistName B = DistName.create("MRBTS-1/B-1");
    private static final DistName C = DistName.create("MRBTS-1/C-1");

    /**
     * Gives each name a DumpObject whose "name" parameter is the dist name's last part, for
     * example "C-1" for C, so the replay can show which write survived.
     */
    private static Map<DistName, DumpObject> objects(DistName... names) {
        ImmutableMap.Builder<DistName, DumpObject> map = ImmutableMap.builder();
        for (DistName name : names) {
            DumpObject object = new DumpObject();
            object.parameters.put("name", new Param(String.class, name.getLastName()));
            map.put(name, object);
        }
        return map.build();
    }

    /** update A, B; reset; update B, C; remove B: the model ends with C only */
    private static List<IChangeSet> recorded() {
        return Arrays.<IChangeSet>asList(new UpdatingChangeSet(0, new Date(10), objects(A, B)),
                new ResetChangeSet(1, new Date(20)), new UpdatingChangeSet(2, new Date(30), objects(B, C)),
                new RemovalChangeSet(3, new Date(40), ImmutableSet.of(B)));
    }

    /**
     * Reads every change set, checks the reset's position and the removal's keys and timestamp,
     * then merges them in order. A survives only if the reset is ignored, and B only if the
     * removal is, so the single remaining key C shows that both were applied.
     */
    private static Dump replay(ChangesFileReader reader) throws Exception {
        Dump dump = new Dump();
        List<IChangeSet> read = reader.read();
        assertEquals(4, read.size());
        assertTrue(read.get(1) instanceof ResetChangeSet);
        assertEquals(ImmutableSet.of(B), ((RemovalChangeSet) read.get(3)).getChangedKeys());
        // new Date(40) comes back as 40 milliseconds, so the timestamp survives exactly.
        assertEquals(40, read.get(3).getTimestamp().getTime());
        for (IChangeSet changeSet : read) {
            DumpUtils.merge(dump, changeSet);
        }
        assertEquals(ImmutableSet.of(C), dump.getObjects().keySet());
        assertEquals("C-1", dump.getObjects().get(C).parameters.get("name").getValue());
        return dump;
    }

    @Test
    public void everyHeaderVersionReadsBackUpdatesRemovalsAndResets() throws Exception {
        byte[] md5 = {1, 2, 3};
        // Each header version stores a different set of fields; the assertions below show which
        // ones read back.
        for (short version = 0; version <= 2; version++) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The header arguments are the version, md5, a change count of 4, imVersion 7 and
            // imSize 9.
            new ChangesFileWriter(out).write(new ImsHeaderData(version, md5, 4, 7, 9), recorded());

            ChangesFileReader reader = new ChangesFileReader(new ByteArrayInputStream(out.toByteArray()));
            replay(reader);
            ImsHeaderData header = reader.getImsHeaderData();
            assertEquals(version, header.getImsVersion());
            assertEquals(4, header.getChangesCount());
            // Version 0 keeps no MD5 (it reads back as null) and no imVersion (it reads back as
            // 0). imVersion 7 survives from version 1 on, and imSize 9 only in version 2.
            assertArrayEquals(version == 0 ? null : md5, header.getMd5());
            assertEquals(version == 0 ? 0 : 7, header.getImVersion());
            assertEquals(version == 2 ? 9 : 0, header.getImSize());
        }
    }

    @Test
    public void recorderFedByListenerCallsSavesAReadableFile() throws Exception {
        // The recorder gets the same four events as recorded(), through its listener methods, so
        // replay applies the same checks. These include exactly four change sets, with the reset
        // second.
        InfoModelRecorder recorder = new InfoModelRecorder();
        recorder.onChange(objects(A, B), new Date(10));
        recorder.onReset(new Date(20));
        recorder.onChange(objects(B, C), new Date(30));
        recorder.onRemove(ImmutableSet.of(B), new Date(40));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        recorder.save(out);

        replay(new ChangesFileReader(new ByteArrayInputStream(out.toByteArray())));
    }

    @Test
    public void progressReachesOneAndACancelStopsTheWrite() throws Exception {
        final List<Double> progress = new ArrayList<Double>();
        // Each of the four change sets raises progress by a quarter, so the observer sees 0.25,
        // 0.5, 0.75 and 1.0.
        final ChangesFileWriter full = new ChangesFileWriter(new ByteArrayOutputStream());
        full.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                progress.add((Double) arg);
            }
        });
        // The header count of 4 matches the four change sets; version 0 takes a null MD5.
        full.write(new ImsHeaderData((short) 0, null, 4, 0, 0), recorded());
        assertEquals(Arrays.asList(0.25, 0.5, 0.75, 1.0), progress);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        final ChangesFileWriter canceled = new ChangesFileWriter(out);
        canceled.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // The exact comparison works because 0.5 (2 of 4) has an exact binary form.
                if ((Double) arg == 0.5) {
                    // Cancelling after the second change set means only the update and the reset
                    // reach the stream.
                    canceled.cancelWriting();
                }
            }
        });
        canceled.write(new ImsHeaderData((short) 0, null, 4, 0, 0), recorded());
        ChangesFileReader reader = new ChangesFileReader(new ByteArrayInputStream(out.toByteArray()));
        // The header is read first, so the stream sits at the first change set.
        reader.readHeader();
        assertTrue(reader.readNextChange() instanceof UpdatingChangeSet);
        assertTrue(reader.readNextChange() instanceof ResetChangeSet);
        try {
            // The stream ends after two change sets, so this third read throws EOFException.
            reader.readNextChange();
            fail("a third change set was written after the cancel");
        } catch (EOFException e) {
        }
    }
}
