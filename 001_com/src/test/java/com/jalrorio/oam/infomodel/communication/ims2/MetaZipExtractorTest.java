/*
 * Drives the window's save step without its file dialogs: save() puts a chosen ims2 file into the
 * private ims2file field, invokes the private saveMetaToZipFile with the target zip, and returns
 * the text of the private log area. The test writes ims2 files with Ims2FileWriter, one holding a
 * single meta frame and one holding none, then checks the log lines and the saved bytes.
 */
package com.jalrorio.oam.infomodel.communication.ims2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;

import javax.swing.JTextArea;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs the window's save action on the file its open action chose; the file dialogs are left out. */
public class MetaZipExtractorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** @return the window's log after its save action */
    public static String save(File ims2, File zip) throws Exception {
        // A fresh extractor per call keeps log text from earlier saves out of the returned string.
        MetaZipExtractor extractor = new MetaZipExtractor();
        Field chosen = MetaZipExtractor.class.getDeclaredField("ims2file");
        chosen.setAccessible(true);
        chosen.set(extractor, ims2);
        Method save = MetaZipExtractor.class.getDeclaredMethod("saveMetaToZipFile", File.class);
        save.setAccessible(true);
        save.invoke(extractor, zip);
        Field log = MetaZipExtractor.class.getDeclaredField("log");
        log.setAccessible(true);
        return ((JTextArea) log.get(extractor)).getText();
    }

    @Test
    public void savesTheSingleMetaFrameAndLogsAnErrorWithoutOne() throws Exception {
        byte[] meta = {'P', 'K', 5, 6};
        Ims2FileWriter writer = new Ims2FileWriter("info");
        writer.addMeta(meta);
        writer.addReset(1);
        File ims2 = folder.newFile("one.ims2");
        writer.write(ims2);
        File zip = new File(folder.getRoot(), "meta.zip");

        assertEquals("Saving meta zip file...\nSaved: " + zip + ".\n", save(ims2, zip));
        // The zip holds exactly the meta frame's bytes, so the frame is saved unchanged.
        assertArrayEquals(meta, Files.readAllBytes(zip.toPath()));

        // A file with only the reset frame has zero meta frames, which the extractor reports as an
        // error line in its log.
        writer = new Ims2FileWriter("info");
        writer.addReset(1);
        File none = folder.newFile("none.ims2");
        writer.write(none);

        assertEquals("Saving meta zip file...\nError: There must be only one meta per im2 file!.\n",
                save(none, new File(folder.getRoot(), "none.zip")));
    }
}
