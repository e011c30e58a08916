/*
 * Checks a NetworkDataProvider2 against a StandInDevice that also serves FTP, without real-BTS
 * mode. The first test mirrors the device's four objects through each way of loading definitions:
 * the default builder, an im.jar file, pdmeta found through user.dir, meta.zip fetched over FTP,
 * and the same meta.zip read as a file. The IM jar and pdmeta results agree only after values()
 * strips away their type differences. The second test feeds every queued update into
 * InfoModelStatistics and compares the result with sizes computed from the final dump. The third
 * test records one session with three recorders and checks that their outputs replay to the same
 * model, frames and meta.zip.
 */
package com.jalrorio.oam.infomodel.communication.network2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.MessageLite;
import com.jalrorio.oam.infomodel.common.utils.ftp.FtpProperties;
import com.jalrorio.oam.infomodel.communication.InfoModelListener;
import com.jalrorio.oam.infomodel.communication.InfoModelRecorder;
import com.jalrorio.oam.infomodel.communication.ims.ChangesFileReader;
import com.jalrorio.oam.infomodel.communication.ims2.IMS2DiscreteRecorder;
import com.jalrorio.oam.infomodel.communication.ims2.IMS2Recorder;
import com.jalrorio.oam.infomodel.communication.ims2.Ims2FileReader;
import com.jalrorio.oam.infomodel.communication.ims2.MetaZipExtractorTest;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.Frame;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.FrameType;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.Ims2File;
import com.jalrorio.oam.infomodel.communication.memory.IChangeSet;
import com.jalrorio.oam.infomodel.communication.network.MetaDefinitionsTest;
import com.jalrorio.oam.infomodel.communication.network.ObjectDefinitionsFactory;
import com.jalrorio.oam.infomodel.meta.MetaService;
import com.jalrorio.oam.infomodel.statistics.InfoModelStatistics;
import com.jalrorio.oam.infomodel.statistics.StatisticsEntry;
import com.jalrorio.oam.infomodel.statistics.StatisticsTableEntry;
import com.jalrorio.oam.infomodel.statistics.StatisticsType;

import device.DeviceFtp;
import device.StandInDevice;
import infomodel.dump.DistName;
import infomodel.dump.Dump;
import infomodel.dump.DumpObject;
import infomodel.dump.DumpUtils;
import infomodel.dump.Param;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Live against the stand-in device and its FTP server: every kind of definitions
 * decodes its objects; statistics of the update queue; recorders of a session.
 */
public class LiveModelTest {

    /**
     * Gives each test a fresh folder, deleted afterwards; it holds the temporary user.dir, the
     * live .ims2 file and the extracted meta.zip.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static final String CELL_1 = "MRBTS-1/LNBTS-1/LNCEL-1";
    private static final String CELL_2 = "MRBTS-1/LNBTS-1/LNCEL-2";

    private StandInDevice device;
    private DeviceFtp ftpServer;
    private FtpProperties ftp;

    @Before
    public void setUp() throws Exception {
        // Same arguments as device(8, false, false) in NetworkDataProvider2Test: IMI version 8,
        // info model version 17, real-BTS mode off, TLS off.
        device = new StandInDevice(0, 8, 17, false, false);
        device.start();
        // The FTP server runs on the device; ftp points at its address and port with the same
        // credentials, and it serves the meta.zip the last assertions compare against.
        ftpServer = device.startFtp(0, "user", "secret");
        ftp = new FtpProperties(device.getAddress().getHostAddress(), ftpServer.getPort(), "user", "secret");
    }

    @After
    public void tearDown() {
        // Each test stops its own providers in finally blocks; only the device is closed here.
        device.close();
    }

    @Test
    public void everyKindOfDefinitionsGivesTheDeviceObjects() throws Exception {
        // The default builder gives the reference mirror, which must hold exactly the device's
        // four objects.
        Map<String, DumpObject> imJar = mirror(builder());
        assertEquals(4, imJar.size());
        // Loading definitions from target/im.jar must give the same objects, down to their
        // toString.
        assertEquals(imJar.toString(), mirror(builder().objectDefinitions(
                ObjectDefinitionsFactory.getObjectDefinitions(new File("target/im.jar")))).toString());

        // The copied meta.zip sits in a fresh folder that is set as user.dir while MetaService is
        // reset and the pdmeta mirror is built. user.dir is restored in finally, so a failed
        // decode still leaves the property as it was.
        File userDir = folder.newFolder();
        Files.copy(ftpServer.getMetaZip().toPath(), new File(userDir, "meta.zip").toPath());
        String oldUserDir = System.getProperty("user.dir");
        Map<String, DumpObject> pdmeta;
        try {
            System.setProperty("user.dir", userDir.getPath());
            MetaService.reset();
            pdmeta = mirror(builder().decodeWithPddbMeta());
        } finally {
            System.setProperty("user.dir", oldUserDir);
        }
        // Raw toString would differ between the two decodings, so only the normalised values are
        // compared.
        assertEquals(values(imJar), values(pdmeta));
        // Reset again so the next pdmeta decode starts from a reset MetaService, with user.dir
        // already restored.
        MetaService.reset();
        // The remaining three ways of obtaining pdmeta definitions must each match the pdmeta
        // mirror exactly: builder-fetched over FTP, read from the meta.zip file, and fetched over
        // FTP by the factory.
        assertEquals(pdmeta.toString(), mirror(builder().decodeWithPddbMeta().getBtsMetaFromFtp(ftp)).toString());
        assertEquals(pdmeta.toString(), mirror(builder().objectDefinitions(
                ObjectDefinitionsFactory.getObjectDefinitions(ftpServer.getMetaZip()))).toString());
        assertEquals(pdmeta.toString(),
                mirror(builder().objectDefinitions(ObjectDefinitionsFactory.getDefinitionsFromFtp(ftp))).toString());
    }

    @Test
    public void statisticsOfTheUpdateQueueMatchTheMirroredModel() throws Exception {
        NetworkDataProvider2 provider = builder().build();
        provider.run();
        try {
            // awaitSize never fails on its own; if 4 or 3 objects are not reached, the comparisons
            // below catch it.
            awaitSize(provider, 4);
            device.remove(CELL_2);
            awaitSize(provider, 3);
            InfoModelStatistics statistics = new InfoModelStatistics();
            // Drains the queue until poll returns null, so every update since run() is counted,
            // the removal of CELL_2 included.
            for (StatisticsEntry entry; (entry = provider.getUpdateQueue().poll()) != null; ) {
                statistics.handleUpdate(entry);
            }
            Map<String, List<Integer>> expected = new TreeMap<String, List<Integer>>();
            Map<String, List<Integer>> table = new TreeMap<String, List<Integer>>();
            int total = 0;
            for (Map.Entry<DistName, DumpObject> entry : provider.getDump().getObjects().entrySet()) {
                String className = entry.getKey().getClassName();
                int size = ((MessageLite) entry.getValue().protobufRepresentation).getSerializedSize();
                // The first object of a class starts from [0, 0]; for example, one LNCEL of
                // serialized size s becomes [1, s], and a second of size t would make it [2, s +
                // t].
                List<Integer> row = expected.containsKey(className) ? expected.get(className) : Arrays.asList(0, 0);
                expected.put(className, Arrays.asList(row.get(0) + 1, row.get(1) + size));
                total += size;
            }
            for (StatisticsTableEntry entry : statistics.createTableEntries()) {
                table.put(entry.getClassName(), Arrays.asList(entry.getCurrentElementCount(), entry.getCurrentElementSize()));
                // The maximum keeps the peak: LNCEL held two objects before CELL_2 was removed,
                // and every other class held one.
                assertEquals(entry.getClassName().equals("LNCEL") ? 2 : 1, entry.getMaxElementCount());
            }
            assertEquals(expected, table);
            assertEquals(total, statistics.getTotalSize(StatisticsType.CURRENT));
            // Three objects remain after the removal, and the current totals must reflect that.
            assertEquals(3, statistics.getTotalCount(StatisticsType.CURRENT));
        } finally {
            provider.stop();
        }
    }

    @Test
    public void recordersOfASessionWithAnUpdateARemovalAndAReconnect() throws Exception {
        // reconnectAutomatically lets the dropped connection end in a reset and a reload instead
        // of a stopped session.
        NetworkDataProvider2 provider = builder().reconnectAutomatically()
                .objectDefinitions(ObjectDefinitionsFactory.getDefinitionsFromFtp(ftp)).build();
        InfoModelRecorder imsRecorder = new InfoModelRecorder();
        File ims2 = folder.newFile("live.ims2");
        IMS2Recorder ims2Recorder = new IMS2Recorder(ims2, provider);
        IMS2DiscreteRecorder discreteRecorder = new IMS2DiscreteRecorder(provider);
        final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
        provider.registerListener(imsRecorder);
        provider.registerListener(ims2Recorder);
        provider.registerListener(discreteRecorder);
        provider.registerListener(new InfoModelListener() {
            public void onChange(Map<DistName, DumpObject> changed, Date timestamp) {
                events.add("change " + changed.size());
            }

            public void onRemove(Set<DistName> removed, Date timestamp) {
                events.add("remove " + removed.size());
            }

            public void onReset(Date timestamp) {
                events.add("reset");
            }
        });
        provider.run();
        try {
            // Initial load of 4 objects, a rename of one, a removal of one, then after the drop a
            // reset and a reload of the remaining 3.
            expect(events, "change 4");
            device.changeName(CELL_1, "renamed");
            expect(events, "change 1");
            device.remove(CELL_2);
            expect(events, "remove 1");
            device.dropConnections();
            expect(events, "reset", "change 3");
        } finally {
            provider.stop();
        }
        // Closed only after the provider has stopped, so the file is complete before it is read
        // back.
        ims2Recorder.close();

        ByteArrayOutputStream ims = new ByteArrayOutputStream();
        imsRecorder.save(ims);
        Dump replayed = new Dump();
        // Change sets are merged in recorded order into an empty Dump, so the replay must end with
        // the provider's final objects. Both sides are copied into TreeMaps so that their toString
        // does not depend on map order.
        for (IChangeSet changeSet : new ChangesFileReader(new ByteArrayInputStream(ims.toByteArray())).read()) {
            DumpUtils.merge(replayed, changeSet);
        }
        assertEquals(new TreeMap<DistName, DumpObject>(provider.getDump().getObjects()).toString(),
                new TreeMap<DistName, DumpObject>(replayed.getObjects()).toString());
        assertEquals("renamed", replayed.getObjects().get(DistName.create(CELL_1)).parameters.get("Name").getValue());

        Ims2File file = Ims2FileReader.readFile(ims2);
        List<FrameType> frames = new ArrayList<FrameType>();
        for (Frame frame : file.getFrames()) {
            frames.add(frame.getFrameType());
        }
        // One META frame, then one CHANGESET for each of the load, the rename and the removal, a
        // RESET for the reconnect, and the CHANGESET of the reload.
        assertEquals(Arrays.asList(FrameType.META, FrameType.CHANGESET, FrameType.CHANGESET, FrameType.CHANGESET,
                FrameType.RESET, FrameType.CHANGESET), frames);
        ByteArrayOutputStream discrete = new ByteArrayOutputStream();
        discreteRecorder.save(discrete);
        assertFalse(MetaDefinitionsTest.holdsOpen("IMS2Recorder"));
        // The discrete recorder's in-memory output must read back to an Ims2File equal to the one
        // the file recorder wrote.
        assertEquals(file, Ims2FileReader.readFile(new ByteArrayInputStream(discrete.toByteArray())));

        File metaZip = new File(folder.getRoot(), "meta.zip");
        MetaZipExtractorTest.save(ims2, metaZip);
        // The meta extracted from the recording must be byte-for-byte the meta.zip the FTP server
        // serves.
        assertArrayEquals(Files.readAllBytes(ftpServer.getMetaZip().toPath()), Files.readAllBytes(metaZip.toPath()));
    }

    /**
     * A builder with only the device's address and port; callers add definitions or other options
     * before build().
     */
    private NetworkDataProvider2.Builder builder() {
        return NetworkDataProvider2.forAddress(device.getAddress()).withInfoModelPort(device.getPort());
    }

    /**
     * Polls every 50 ms for at most 200 rounds, about 10 s, and returns silently on timeout.
     */
    private static void awaitSize(NetworkDataProvider2 provider, int size) throws InterruptedException {
        for (int i = 0; i < 200 && provider.getDump().getObjects().size() != size; i++) {
            Thread.sleep(50);
        }
    }

    /**
     * Each expected event must arrive in order within 20 s; a poll timeout returns null and fails
     * the comparison.
     */
    private static void expect(BlockingQueue<String> events, String... expected) throws InterruptedException {
        for (String event : expected) {
            assertEquals(event, events.poll(20, TimeUnit.SECONDS));
        }
    }

    /** the device's objects as a provider built so mirrors them, by dist name */
    private static Map<String, DumpObject> mirror(NetworkDataProvider2.Builder builder) throws InterruptedException {
        // Starts a provider, waits for four objects and stops it in finally. The result is keyed
        // by dist name string in a TreeMap, so its toString is sorted and comparable across
        // builders.
        NetworkDataProvider2 provider = builder.build();
        provider.run();
        try {
            awaitSize(provider, 4);
            Map<String, DumpObject> objects = new TreeMap<String, DumpObject>();
            for (Map.Entry<DistName, DumpObject> entry : provider.getDump().getObjects().entrySet()) {
                objects.put(entry.getKey().getDistName(), entry.getValue());
            }
            return objects;
        } finally {
            provider.stop();
        }
    }

    /**
     * The values alone: the IM jar gives Integer, primitive types, the generated enum and an empty
     * DumpObject for an absent struct where pdmeta gives Long, boxed types, EnumValue and null.
     */
    private static Object values(Object value) {
        // Normalises recursively. Maps become TreeMaps keyed by string, Params are unwrapped,
        // lists are mapped item by item, and leaves become their toString. For example, Integer
        // 101 and Long 101 both become "101".
        if (value instanceof Map) {
            Map<String, Object> values = new TreeMap<String, Object>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                values.put(entry.getKey().toString(), values(entry.getValue()));
            }
            return values;
        } else if (value instanceof DumpObject) {
            DumpObject object = (DumpObject) value;
            // Operations would be dropped by this normalisation, so the objects must not carry
            // any.
            assertTrue(object.operations.isEmpty());
            // An empty DumpObject maps to null, so the IM jar's empty struct equals pdmeta's null.
            return object.parameters.isEmpty() ? null : values(object.parameters);
        } else if (value instanceof Param) {
            return values(((Param) value).getValue());
        } else if (value instanceof List) {
            List<Object> values = new ArrayList<Object>();
            for (Object item : (List<?>) value) {
                values.add(values(item));
            }
            return values;
        }
        return value == null ? null : value.toString();
    }
}
