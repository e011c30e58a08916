/*
 * Downloads every archive whose name matches meta.*\.zip from /rom/ on an FTP server into a fresh
 * temporary directory, then returns the first file listed there. It connects with the host, port
 * and credentials held in FtpProperties. Any exception is logged and turned into a null result.
 */
package com.jalrorio.oam.infomodel.meta.network;

import com.google.common.io.Files;
import com.jalrorio.oam.infomodel.common.utils.ftp.FtpProperties;
import com.jalrorio.oam.infomodel.common.utils.ftp.FtpTask;
import com.jalrorio.oam.infomodel.meta.MetaProvider;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FtpMetaProvider implements MetaProvider {

    /**
     * Path to ROM folder on O&M where Metadata is stored
     */
    public static final String DIR_PATH = "/rom/";

    private static final Logger LOG = LoggerFactory.getLogger(FtpMetaProvider.class);

    private final FtpProperties props;

    public FtpMetaProvider(FtpProperties props) {
        this.props = props;
    }

    @Override
    public File get() {
        LOG.info("getting metadata via FTP using parameters: {}", props);
        try {
            File directory = Files.createTempDir();
            directory.deleteOnExit();
            FtpTask.forServer(props.host)
                    .withServerPort(props.port)
                    .withCredentials(props.user, props.password)
                    .downloadFilesThatMatch(DIR_PATH, "meta.*\\.zip")
                    .toDirectory(directory)
                    .build()
                    .execute();
            // listFiles gives no order, so with several matching archives the one returned is
            // arbitrary. An empty directory throws ArrayIndexOutOfBoundsException, which the catch
            // below turns into null.
            return directory.listFiles()[0];
        } catch (Exception e) {
            LOG.warn("could not get metadata via FTP", e);
        }
        return null;
    }
}
