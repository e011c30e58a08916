/*
 * Reads the resource /xml/targetbd.xml with TargetBdParser and with TargetBDHandler. The first
 * test joins the fields of the first HwResource and the first BuildElement into one string each.
 * The second test checks the handler's text summary.
 */
package com.jalrorio.oam.infomodel.communication.network2.swupdate.targetbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalrorio.oam.infomodel.communication.network2.swupdate.TargetBDHandler;

import java.io.File;

import org.junit.Test;

public class TargetBdParserTest {

    @Test
    public void parsesHwResourcesAndBuildElements() throws Exception {
        TargetBD bd = new TargetBdParser(new File(getClass().getResource("/xml/targetbd.xml").toURI())).parse();
        HwResource hw = bd.getHwResources().get(0);
        // The fields are joined with spaces so that one assertion shows every mismatch. The list
        // of software file keys prints as [K1, K2].
        assertEquals("HW1 true 60 1.0 [K1, K2]", hw.getResourceBuildKey() + " " + hw.getBypassFTP() + " "
                + hw.getSavingTimeOut() + " " + hw.getResourceSWVersion() + " " + hw.getSwFileKey());
        BuildElement be = bd.getBuildElements().get(0);
        assertEquals("K1 app.bin 1.0 HW1 2 ab12 1024 /ram bin/app.bin false false", be.getSwFileKeyName() + " "
                + be.getName() + " " + be.getVersion() + " " + be.getHwUnit() + " " + be.getNrOfBlocks() + " "
                + be.getChecksum() + " " + be.getFileLength() + " " + be.getTargetPath() + " " + be.getPath()
                + " " + be.getCompressed() + " " + be.getEncrypted());
        // The file holds exactly one build element.
        assertEquals(1, bd.getBuildElements().size());
    }

    /** the older TargetBDHandler reads the same file */
    @Test
    public void handlerListsBuildElementsAndHwResources() throws Exception {
        TargetBDHandler handler = new TargetBDHandler();
        assertTrue(handler.parse(new File(getClass().getResource("/xml/targetbd.xml").toURI())));
        // The summary lists each build element as name -> target path, and each HW resource with
        // its version and then its keys.
        assertEquals("Parsed build file: targetbd.xml\nBuild elements:\napp.bin -> /ram\nHW resources:\n + HW1 1.0\n    - K1\n    - K2\n",
                handler.getBuildDataString());
    }
}
