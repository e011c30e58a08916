package com.jalrorio.oam.infomodel.communication.network2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalrorio.oam.infomodel.common.utils.ftp.FtpProperties;
import com.jalrorio.oam.infomodel.communication.network.ObjectDefinitionsFactory;
import com.jalrorio.oam.infomodel.meta.MetaService;

import device.DeviceFtp;
import device.StandInDevice;
import infomodel.dump.DistName;
import infomodel.dump.DumpObject;
import infomodel.dump.Param;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * J2 against the stand-in device and its FTP server: every kind of definitions decodes its objects.
 */
public class DeviceDefinitionsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StandInDevice device;
    private DeviceFtp ftpServer;
    private FtpProperties ftp;

    @Before
    public void setUp() throws Exception {
        device = new StandInDevice(0, 8, 17, false, false);
        device.start();
        ftpServer = device.startFtp(0, "user", "secret");
        ftp = new FtpProperties(device.getAddress().getHostAddress(), ftpServer.getPort(), "user", "secret");
    }

    @After
    public void tearDown() {
        device.close();
    }

    @Test
    public void everyKindOfDefinitionsGivesTheDeviceObjects() throws Exception {
        Map<String, DumpObject> imJar = mirror(builder());
        assertEquals(4, imJar.size());
        assertEquals(imJar.toString(), mirror(builder().objectDefinitions(
                ObjectDefinitionsFactory.getObjectDefinitions(new File("target/im.jar")))).toString());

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
        assertEquals(values(imJar), values(pdmeta));
        MetaService.reset();
        assertEquals(pdmeta.toString(), mirror(builder().decodeWithPddbMeta().getBtsMetaFromFtp(ftp)).toString());
        assertEquals(pdmeta.toString(), mirror(builder().objectDefinitions(
                ObjectDefinitionsFactory.getObjectDefinitions(ftpServer.getMetaZip()))).toString());
        assertEquals(pdmeta.toString(),
                mirror(builder().objectDefinitions(ObjectDefinitionsFactory.getDefinitionsFromFtp(ftp))).toString());
    }

    private NetworkDataProvider2.Builder builder() {
        return NetworkDataProvider2.forAddress(device.getAddress()).withInfoModelPort(device.getPort());
    }

    /** the device's objects as a provider built so mirrors them, by dist name */
    static Map<String, DumpObject> mirror(NetworkDataProvider2.Builder builder) throws InterruptedException {
        NetworkDataProvider2 provider = builder.build();
        provider.run();
        try {
            for (int i = 0; i < 200 && provider.getDump().getObjects().size() < 4; i++) {
                Thread.sleep(50);
            }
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
        if (value instanceof Map) {
            Map<String, Object> values = new TreeMap<String, Object>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                values.put(entry.getKey().toString(), values(entry.getValue()));
            }
            return values;
        } else if (value instanceof DumpObject) {
            DumpObject object = (DumpObject) value;
            assertTrue(object.operations.isEmpty());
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
