/*
 * Reads a target description file into a TargetBD through the factory that FactoryFinder supplies.
 */
package com.jalrorio.oam.infomodel.communication.network2.swupdate.targetbd;

import com.jalrorio.oam.infomodel.communication.network2.swupdate.targetbd.model.TargetBdFactory;
import com.jalrorio.oam.infomodel.communication.network2.swupdate.targetbd.model.TargetBdParsingException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TargetBdParser {

    private static final Logger LOG = LoggerFactory.getLogger(TargetBdParser.class);

    private final File baseFile;

    public TargetBdParser(File baseFile) {
        this.baseFile = baseFile;
    }


    /**
     * Runs a full parse and discards the model; any exception, runtime ones included, is logged
     * and reported as false.
     */
    public boolean isValid() {
        try {
            parse();
            return true;
        } catch (Exception ex) {
            LOG.error("Failed to parse.", ex);
            return false;
        }
    }

    public TargetBD parse() throws TargetBdParsingException {
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(baseFile);
            // The model is built before the finally closes the stream, and the stream is closed
            // even when createModel throws.
            return TargetBdFactory.getDefault().createModel(inputStream);
        } catch (FileNotFoundException ex) {
            // Only an unopenable file is wrapped here; exceptions from the factory pass through
            // unchanged.
            throw new TargetBdParsingException("Failed to open file.", ex);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }
}
