package com.jalrorio.oam.infomodel.common.utils.compression;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.IOUtils;

/**
 * GZip helper.
 */
public class GZipCompressor {

    /**
     * @param compressed whole gzip data
     * @return the uncompressed bytes
     */
    public static byte[] decompress(byte[] compressed) throws IOException {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(compressed))) {
            return IOUtils.toByteArray(in);
        }
    }
}
