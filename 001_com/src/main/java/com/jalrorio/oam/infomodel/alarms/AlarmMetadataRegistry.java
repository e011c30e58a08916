/*
 * Turns an alarm metadata spreadsheet, given as a file or a stream, into a lookup keyed by fault
 * id, backed by a private copy of the parsed map. Lookups never return null: an id with no entry
 * yields AlarmMetadata.UNDEFINED, and a missing source file yields an empty registry rather than
 * an error.
 */
package com.jalrorio.oam.infomodel.alarms;

import com.google.common.base.Preconditions;
import com.google.common.base.Throwables;
import com.google.common.collect.Maps;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AlarmMetadataRegistry {

    private static final Logger LOG = LoggerFactory.getLogger(AlarmMetadataRegistry.class);

    private final Map<Integer, AlarmMetadata> faultIdToMeta;

    public AlarmMetadataRegistry(Map<Integer, AlarmMetadata> faultIdToMeta) {
        // Copies the caller's map so later changes to it do not affect lookups.
        this.faultIdToMeta = Maps.newHashMap(faultIdToMeta);
    }

    /**
     * @throws RuntimeException, if file is null, cannot be read, or an error occurs during parsing
     */
    public static AlarmMetadataRegistry parseXlsFile(File file) throws RuntimeException {
        Preconditions.checkNotNull(file, "File should not be null");

        // A missing file is only logged, so the caller gets a registry that answers UNDEFINED for
        // every id.
        if (!file.exists()) {
            LOG.warn("metadata source file '{}' does not exist", file);
            return new AlarmMetadataRegistry(Collections.<Integer, AlarmMetadata>emptyMap());
        }

        LOG.debug("parsing alarm metadata from '{}'", file);

        try {
            FileInputStream xlsContent = new FileInputStream(file);
            // The parser constructor closes this stream once the workbook has been read.
            return parseXlsFile(xlsContent);
        } catch (IOException e) {
            // Throwables.propagate rethrows the checked IOException wrapped in a RuntimeException,
            // matching the documented unchecked contract.
            throw Throwables.propagate(e);
        }
    }

    /**
     * @throws RuntimeException, if an error occurs during parsing
     */
    public static AlarmMetadataRegistry parseXlsFile(InputStream xlsContent) {
        try {
            Map<Integer, AlarmMetadata> faultIdToMeta = new AlarmMetadataXlsParser(xlsContent).parse();
            LOG.debug("successfully read {} entries from XLS file", faultIdToMeta.size());

            return new AlarmMetadataRegistry(faultIdToMeta);
        } catch (IOException e) {
            throw Throwables.propagate(e);
        }
    }

    public AlarmMetadata getByFaultId(Integer faultId) {
        AlarmMetadata meta = faultIdToMeta.get(faultId);
        if (meta != null) {
            return meta;
        } else {
            return AlarmMetadata.UNDEFINED;
        }
    }
}
