/*
 * Keeps a single meta ZIP per JVM under a fresh temporary root, at .InfoModelViewer/meta.zip,
 * copying it in from the first provider that yields a file. loadMeta imports only when that file
 * is missing or after reset; initParser and createCodec then buffer every entry in memory and feed
 * each to a parser. They fail with LoadError if called before any load. Failures surface as the
 * unchecked ReadError and LoadError.
 */
package com.jalrorio.oam.infomodel.meta;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.io.Files;
import com.jalrorio.oam.infomodel.common.utils.ftp.FtpProperties;
import com.jalrorio.oam.infomodel.communication.meta.model.MetaParsingException;
import com.jalrorio.oam.infomodel.communication.network.CodecProvider;
import com.jalrorio.oam.infomodel.communication.network.MetaParser;
import com.jalrorio.oam.infomodel.communication.network.ProtobufDecoder;
import com.jalrorio.oam.infomodel.communication.network.ProtobufEncoder;
import com.jalrorio.oam.infomodel.communication.network.ProtobufParser;
import com.jalrorio.oam.infomodel.meta.fs.MetaDirProvider;
import com.jalrorio.oam.infomodel.meta.fs.UserDirMetaProvider;
import com.jalrorio.oam.infomodel.meta.network.FtpMetaProvider;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * <p>Imports and processes meta specification files in ZIP format.
 * <p>Metafiles can be read from ROOT/.InfoModelViewer/meta.zip"
 *
 */
public class MetaService {

    private static final String APP_DIR = ".InfoModelViewer";
    private static final String FILE_NAME = "meta.zip";
    /**
     * A new directory each JVM run, so every run must load meta again.
     */
    private static final File ROOT = Files.createTempDir();

    private static final MetaService INSTANCE;

    /**
     * Set by reset and cleared only after a successful import, so a failed import is retried on
     * the next loadMeta.
     */
    private static boolean shouldReload;

    static {
        ROOT.deleteOnExit();
        INSTANCE = new MetaService(ROOT);
    }

    public static void reset() {
        shouldReload = true;
    }

    public static MetaService getInstance() {
        return INSTANCE;
    }

    private final File metaFile;

    /**
     * The FTP source is tried first, then the user directory.
     */
    public synchronized void loadMeta(FtpProperties ftpProperties) {
        loadMeta(new FtpMetaProvider(ftpProperties), new UserDirMetaProvider());
    }

    /**
     * The meta directory is tried first, then the user directory.
     */
    public synchronized void loadMeta() throws LoadError {
        loadMeta(new MetaDirProvider(), new UserDirMetaProvider());
    }

    public void initParser(ProtobufParser parser) throws MetaParsingException, ReadError {
        try {
            List<InputStream> entries = getMetaFilesContent();
            try {
                // Entries reach the parser in archive order; the finally block closes every stream
                // even if parsing throws.
                for (InputStream entry : entries) {
                    parser.loadDefinitions(entry);
                }
            } finally {
                for (InputStream entry : entries) {
                    entry.close();
                }
            }
        } catch (IOException ex) {
            throw new ReadError("Could not close ZIP file properly", ex);
        }
    }

    public CodecProvider.Codec createCodec() throws ReadError, MetaParsingException {
        try {
            MetaParser metaParser = new MetaParser();
            List<InputStream> entries = getMetaFilesContent();
            try {
                for (InputStream entry : entries) {
                    metaParser.loadDefinitions(entry);
                }
            } finally {
                for (InputStream entry : entries) {
                    entry.close();
                }
            }

            // Decoder and encoder are built on the same managed object map.
            return new CodecProvider.Codec(new ProtobufDecoder(metaParser.getManagedObjectMap()), new ProtobufEncoder(metaParser.getManagedObjectMap()));
        } catch (IOException ex) {
            throw new ReadError("Could not close ZIP file properly", ex);
        }
    }

    @VisibleForTesting
    MetaService(File rootDir) {
        // The shared instance uses ROOT; tests can pass another root.
        metaFile = FileUtils.getFile(rootDir, APP_DIR, FILE_NAME);
    }

    @VisibleForTesting
    List<InputStream> getMetaFilesContent() throws ReadError {
        // Only existence is checked; a corrupt file fails later in metaFileAsZip with ReadError.
        if (!metaFile.exists()) {
            throw new LoadError("No meta content found");
        }
        return zipEntriesToStreams(metaFileAsZip());
    }

    @VisibleForTesting
    void loadMeta(MetaProvider... providers) {
        // Example: meta.zip exists and reset was not called, so no provider is asked and the
        // existing copy is kept.
        if (!metaFile.exists() || shouldReload) {
            File meta = getMeta(providers);
            importMeta(meta);
            shouldReload = false;
        }
    }

    private File getMeta(MetaProvider... providers) {
        // Order decides the source: if the first provider returns null the next is tried, and if
        // all return null a LoadError is thrown.
        for (MetaProvider provider : providers) {
            File meta = provider.get();
            if (meta != null) {
                return meta;
            }
        }
        throw new LoadError("Failed to get meta file");
    }

    private ZipFile metaFileAsZip() {
        try {
            return new ZipFile(metaFile);
        } catch (IOException ex) {
            throw new ReadError(String.format("Error while opening '%s' as a ZIP file", metaFile), ex);
        }
    }

    private void importMeta(File file) throws LoadError {
        try {
            // Overwrites any earlier copy and creates the parent directory when needed.
            FileUtils.copyFile(file, metaFile);
        } catch (IOException ex) {
            throw new LoadError(String.format("Error while importing meta from '%s' to '%s'", file, metaFile), ex);
        }
    }

    /**
     * Reads every entry into memory, directory entries included, and closes the archive. The caller
     * owns and must close every returned stream.
     */
    private List<InputStream> zipEntriesToStreams(ZipFile file) {
        List<InputStream> inputStreams = new LinkedList<InputStream>();
        try {
            Enumeration<ZipArchiveEntry> zipEntries = file.getEntries();
            while (zipEntries.hasMoreElements()) {
                ZipArchiveEntry entry = zipEntries.nextElement();
                try {
                    // Buffering the bytes keeps each stream readable after the archive is closed
                    // below.
                    inputStreams.add(new ByteArrayInputStream(IOUtils.toByteArray(file.getInputStream(entry))));
                } catch (IOException ex) {
                    // Streams already read are dropped, and the finally block still closes the
                    // archive.
                    throw new ReadError(String.format("Error while reading entry '%s' from file '%s'", entry, file), ex);
                }
            }
        } finally {
            ZipFile.closeQuietly(file);
        }
        return inputStreams;
    }

    /**
     * Unchecked, so listing it in a throws clause does not force callers to catch it.
     */
    public static class ReadError extends RuntimeException {

        public ReadError(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * Unchecked too; thrown when no meta can be obtained, imported or found.
     */
    public static class LoadError extends RuntimeException {

        public LoadError(String message, Throwable cause) {
            super(message, cause);
        }

        public LoadError(String message) {
            super(message);
        }
    }
}
