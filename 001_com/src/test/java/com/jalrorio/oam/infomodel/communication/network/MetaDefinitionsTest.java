/*
 * Tests that ObjectDefinitions built from a meta.zip holding the sample pdmeta.xml encode and
 * decode a valid MRBTS object. It also tests that MetaService finds such a zip through the
 * meta.dir property or, without that property, in user.dir. holdsOpen checks the process's open
 * file descriptors, so the tests can assert the zip is released after loading. Each metaZip() call
 * writes into a new temporary folder, so the two lookups in the MetaService test see different
 * files.
 */
package com.jalrorio.oam.infomodel.communication.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.ByteString;
import com.jalrorio.oam.infomodel.communication.network.imi.EnumType;
import com.jalrorio.oam.infomodel.meta.MetaService;

import infomodel.dump.DumpObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MetaDefinitionsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Zips the sample pdmeta as meta.zip into a new folder. */
    private File metaZip() throws Exception {
        File zip = new File(tmp.newFolder(), "meta.zip");
        // Closing the stream in try-with-resources writes the zip's central directory, so the file
        // is complete only after the block ends.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("pdmeta.xml"));
            IOUtils.copy(getClass().getResourceAsStream("/xml/pdmeta.xml"), out);
        }
        return zip;
    }

    /** Whether this process holds a file of this name open (Linux). */
    public static boolean holdsOpen(String name) {
        // Each entry under /proc/self/fd is a symbolic link to what that descriptor refers to; "/"
        // plus the name appearing anywhere in the target counts as held open.
        for (File descriptor : new File("/proc/self/fd").listFiles()) {
            try {
                // A descriptor can close between the listing and the read of its link, such as the
                // one used for the listing itself; that IOException is skipped.
                if (Files.readSymbolicLink(descriptor.toPath()).toString().contains("/" + name)) {
                    return true;
                }
            } catch (IOException closedMeanwhile) {
            }
        }
        return false;
    }

    @Test
    public void encodesAndDecodesWithMetaZip() throws Exception {
        ObjectDefinitions definitions = ObjectDefinitionsFactory.getObjectDefinitions(metaZip());
        // Loading must not leave the zip open once the definitions exist.
        assertFalse(holdsOpen("meta.zip"));
        EnumType mode = definitions.getTypeInfo().getDefinition("MRBTS").getComplexFields().get("mode").getEnumType();
        DumpObject object = MetaParserTest.validObject(mode);
        ByteString bytes = definitions.getEncoder().encode("MRBTS", object);
        DumpObject decoded = definitions.getDecoder().decode("MRBTS", bytes);
        assertEquals(object.toString(), decoded.toString());
        assertTrue(definitions.getTypeInfo().getDefinition("MRBTS").validateAll(decoded).isEmpty());

        // Without cfg, the decoder gives the parameter back with a null value rather than leaving
        // it out, and validation accepts that.
        object.parameters.remove("cfg");
        decoded = definitions.getDecoder().decode("MRBTS", definitions.getEncoder().encode("MRBTS", object));
        assertNull(decoded.parameters.get("cfg").getValue());
        assertTrue(definitions.getTypeInfo().getDefinition("MRBTS").validateAll(decoded).isEmpty());
    }

    /** Finds meta.zip through meta.dir, then in the user dir, whatever loaded it before. */
    @Test
    public void metaServiceLoadsMetaZip() throws Exception {
        File zip = metaZip();
        ObjectDefinitions definitions = ObjectDefinitionsFactory.getObjectDefinitions(zip);
        EnumType mode = definitions.getTypeInfo().getDefinition("MRBTS").getComplexFields().get("mode").getEnumType();
        DumpObject object = MetaParserTest.validObject(mode);
        ByteString bytes = definitions.getEncoder().encode("MRBTS", object);
        String metaDir = System.getProperty("meta.dir");
        String userDir = System.getProperty("user.dir");
        try {
            // MetaService is reset before each load, so the second lookup cannot reuse meta loaded
            // from the first folder.
            System.setProperty("meta.dir", zip.getParent());
            MetaService.reset();
            MetaService.getInstance().loadMeta();
            assertEquals(object.toString(),
                    MetaService.getInstance().createCodec().getDecoder().decode("MRBTS", bytes).toString());
            // With meta.dir cleared, the lookup has to fall back to the user dir, which now points
            // at a second, separate zip.
            System.clearProperty("meta.dir");
            System.setProperty("user.dir", metaZip().getParent());
            MetaService.reset();
            MetaService.getInstance().loadMeta();
            assertEquals(object.toString(),
                    MetaService.getInstance().createCodec().getDecoder().decode("MRBTS", bytes).toString());
            assertFalse(holdsOpen("meta.zip"));
        } finally {
            // System.setProperty rejects a null value, so a meta.dir that was absent at the start
            // is cleared instead of restored.
            System.setProperty("user.dir", userDir);
            if (metaDir == null) {
                System.clearProperty("meta.dir");
            } else {
                System.setProperty("meta.dir", metaDir);
            }
        }
    }
}
