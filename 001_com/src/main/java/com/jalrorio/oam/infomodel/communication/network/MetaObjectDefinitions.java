/*
 * Loads managed-object definitions from a ZIP archive, given either as a stream or as a file, and
 * serves them as an encoder, a decoder and type information. Both constructors first keep the
 * whole archive as raw bytes for getMeta. They then feed each archive entry in turn to one shared
 * MetaParser, so all entries end up in a single class-name map, and a class name repeated across
 * entries makes loading fail. Everything is parsed during construction. The encoder, decoder and
 * type info are built from that parser's map each time they are asked for.
 */
package com.jalrorio.oam.infomodel.communication.network;

import com.jalrorio.oam.infomodel.communication.meta.model.MetaParsingException;
import com.jalrorio.oam.infomodel.communication.network.imi.ManagedObjectsInfo;
import com.jalrorio.oam.infomodel.meta.MetaService;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MetaObjectDefinitions implements ObjectDefinitions {

    private static final Logger LOG = LoggerFactory.getLogger(MetaObjectDefinitions.class);

    /**
     * One parser collects the definitions of every entry, and it is filled only in the
     * constructors.
     */
    private MetaParser parser = new MetaParser();

    /**
     * The archive bytes exactly as read; getMeta hands out this same array, not a copy.
     */
    private byte[] meta;

    public MetaObjectDefinitions(InputStream definitions) throws MetaParsingException {
        try {
            // The stream is read to its end into memory first, so the bytes can be kept for
            // getMeta and then re-read from a ByteArrayInputStream for parsing.
            meta = IOUtils.toByteArray(definitions);
            definitions = new ByteArrayInputStream(meta);
            ZipInputStream zis = new ZipInputStream(definitions);
            // The parser gets the wrapper rather than zis, so if it closes its stream after an
            // entry, the ZIP stream stays open and getNextEntry can still move on. Each
            // getNextEntry positions zis at the next entry, and reads through the wrapper then
            // return only that entry's bytes.
            InputStream mzis = new MyZipInputStream(zis);
            while (zis.getNextEntry() != null) {
                parser.loadDefinitions(mzis);
            }
        } catch (IOException e) {
            throw new MetaService.ReadError("Could not close ZIP file properly", e);
        }
    }

    public MetaObjectDefinitions(File definitionsFile) throws MetaParsingException {
        try {
            // The file is read twice: once here into meta, and once more below as a ZipFile whose
            // entries are parsed.
            InputStream metaIn = new FileInputStream(definitionsFile);
            meta = IOUtils.toByteArray(metaIn);
            metaIn.close();
            // At this point all entries are already in memory and the ZipFile is closed, so the
            // finally block below only closes in-memory streams.
            List<InputStream> streams = getMetaFilesContent(definitionsFile);
            try {
                for (InputStream stream : streams) {
                    parser.loadDefinitions(stream);
                }
            } finally {
                for (InputStream stream : streams) {
                    stream.close();
                }
            }
        } catch (IOException e) {
            LOG.warn("file exists: " + definitionsFile.exists());
            throw new MetaService.ReadError("Could not close ZIP file properly", e);
        }
    }

    @Override
    public ProtobufObjectEncoder getEncoder() {
        // The encoder and decoder get the parser's live map, not a copy, and a new instance is
        // created on every call.
        return new ProtobufEncoder(parser.getManagedObjectMap());
    }

    @Override
    public ProtobufObjectDecoder getDecoder() {
        return new ProtobufDecoder(parser.getManagedObjectMap());
    }

    @Override
    public ManagedObjectsInfo getTypeInfo() {
        // A fresh ManagedObjectsInfo is built on every call from the parser's current definitions.
        ManagedObjectsInfo moInfo = new ManagedObjectsInfo();
        moInfo.setDefinitions(parser.getTypeInfos());
        return moInfo;
    }

    /**
     * Returns the raw meta file content.
     */
    @Override
    public byte[] getMeta() {
        return meta;
    }

    @Override
    public void fillDefinitionsNow() {
        // nothing to do here. All meta elements are loaded in the constructor.
    }

    List<InputStream> getMetaFilesContent(File definitionsFile) throws IOException {
        return zipEntriesToStreams(metaFileAsZip(definitionsFile));
    }

    /**
     * Reads every entry into memory and closes the archive.
     */
    private List<InputStream> zipEntriesToStreams(ZipFile zipFile) throws IOException {
        // Entries come out in the ZipFile's enumeration order. Each is copied into a byte array,
        // so the returned streams stay readable after the archive is closed in the finally block.
        List<InputStream> streams = new LinkedList<>();
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                try {
                    streams.add(new ByteArrayInputStream(IOUtils.toByteArray(zipFile.getInputStream(entry))));
                } catch (IOException e) {
                    // The message names the failing entry and the archive, and the original
                    // exception is kept as the cause.
                    throw new IOException(String.format("Error while reading entry '%s' from file '%s'", entry, zipFile), e);
                }
            }
        } finally {
            zipFile.close();
        }
        return streams;
    }

    private ZipFile metaFileAsZip(File definitionsFile) throws IOException {
        try {
            return new ZipFile(definitionsFile);
        } catch (IOException e) {
            throw new IOException(String.format("Error while opening '%s' as a ZIP file", definitionsFile), e);
        }
    }

    /**
     * Overrides close() method to prevent closing ZipInputStream when closing meta file
     */
    static class MyZipInputStream extends FilterInputStream {
        public MyZipInputStream(ZipInputStream in) {
            super(in);
        }

        @Override
        public void close() {
        }
    }
}
