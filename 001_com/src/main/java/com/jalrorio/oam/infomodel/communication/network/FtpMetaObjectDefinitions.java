/*
 * Supplies an encoder, a decoder and type information from a meta zip file fetched over FTP,
 * optionally through an HTTP proxy. The first call to getEncoder, getDecoder or getTypeInfo
 * downloads the file and builds a MetaObjectDefinitions from it. Later calls reuse that object
 * until fillDefinitionsNow runs again. Download failures reach those callers as a RuntimeException
 * wrapping a DefinitionException.
 */
package com.jalrorio.oam.infomodel.communication.network;

import com.jalrorio.oam.infomodel.common.utils.ftp.FtpProperties;
import com.jalrorio.oam.infomodel.communication.network.imi.ManagedObjectsInfo;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPHTTPClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FtpMetaObjectDefinitions implements ObjectDefinitions {

    private static final Logger LOG =
            LoggerFactory.getLogger(FtpMetaObjectDefinitions.class);
    private MetaParser parser;
    /**
     * Null until the first successful download. It is filled lazily by the three getters or
     * directly by fillDefinitionsNow.
     */
    MetaObjectDefinitions meta = null;
    FtpProperties ftp;
    String proxyHost = null;
    Integer proxyPort = null;
    String proxyUser = null;
    String proxyPassword = null;

    public FtpMetaObjectDefinitions(FtpProperties ftp) {
        this.ftp = ftp;
    }

    public FtpMetaObjectDefinitions(FtpProperties ftp, String proxyHost,
            int proxyPort, String proxyUser, String proxyPassword) {
        this.ftp = ftp;
        this.proxyHost = proxyHost;
        this.proxyPort = proxyPort;
        this.proxyUser = proxyUser;
        this.proxyPassword = proxyPassword;
    }
    
    /**
     * Proxy without credentials: the FTP session goes through the proxy with a null user and
     * password.
     */
    public FtpMetaObjectDefinitions(FtpProperties ftp, String proxyHost,
            int proxyPort) {
        this.ftp = ftp;
        this.proxyHost = proxyHost;
        this.proxyPort = proxyPort;
        this.proxyUser = null;
        this.proxyPassword = null;
    }

    public ProtobufObjectEncoder getEncoder() {
        if (meta == null) {
            fillDefinitionsNow();
        }
        return meta.getEncoder();
    }

    public ProtobufObjectDecoder getDecoder() {
        if (meta == null) {
            fillDefinitionsNow();
        }
        return meta.getDecoder();
    }

    public ManagedObjectsInfo getTypeInfo() {
        if (meta == null) {
            fillDefinitionsNow();
        }
        return meta.getTypeInfo();
    }

    public byte[] getMeta() {
        return meta.getMeta();
    }

    /**
     * Each call downloads again and replaces the cached definitions. On failure the assignment
     * never happens, so the previous value is kept.
     */
    public void fillDefinitionsNow() {
        try {
            meta = getMetaObjectDefinitions();
        } catch (DefinitionException ex) {
            LOG.error("Cannot fetch IM definitions from FTP. "
                    + "Please check password or eNB security settings", ex);
            throw new RuntimeException(ex);
        }
    }

    private MetaObjectDefinitions getMetaObjectDefinitions()
            throws DefinitionException {
        FTPClient client = null;
        try {
            LOG.info("Connecting to ftp: " + ftp.user + "@" + ftp.host + ":"
                    + ftp.port);
            // FTPHTTPClient from Apache Commons Net reaches the FTP server through an HTTP proxy.
            // Without a proxy host, a plain FTPClient connects directly.
            if (proxyHost != null) {
                client = new FTPHTTPClient(proxyHost, proxyPort,
                        proxyUser, proxyPassword);
            } else {
                client = new FTPClient();
            }
            client.connect(ftp.host, ftp.port);
            client.login(ftp.user, ftp.password);
            client.setFileType(FTP.BINARY_FILE_TYPE);
            // The directory listing returns full paths such as "/rom/meta_a.zip", which
            // getMetaFileName matches against.
            String[] listNames = client.listNames("/rom/");

            client.setFileType(FTP.BINARY_FILE_TYPE);
            String metaFileName = getMetaFileName(listNames);

            LOG.info("Downloading meta from ftp: " + metaFileName);
            // The stream is handed to MetaObjectDefinitions before it is closed.
            // completePendingCommand must follow the close to finish the transfer before logout.
            InputStream inputStream =
                    client.retrieveFileStream(metaFileName);
            MetaObjectDefinitions metaObjectDefinitions =
                    new MetaObjectDefinitions(new BufferedInputStream(
                    inputStream));
            LOG.info("Meta downloaded from ftp");
            inputStream.close();
            client.completePendingCommand();
            client.logout();
            return metaObjectDefinitions;
        } catch (Exception e) {
            throw new DefinitionException(e);
        } finally {
            if (client != null && client.isConnected()) {
                try {
                    client.disconnect();
                } catch (IOException e) {
                    LOG.warn("Error while disconnecting from ftp", e);
                }
            }
        }
    }

    private static String getMetaFileName(String[] fileNames) {
        String filename = null;
        for (String s : fileNames) {
            // String.matches needs the whole name to fit, so "/rom/meta_x.zip" is chosen while
            // "/rom/meta.zip.bak" or "meta.zip" without the path is not. When several names fit,
            // the last one listed wins.
            if (s.matches("/rom/meta.*\\.zip")) {
                if (filename != null) {
                    LOG.warn("More than one meta zip file found on ftp");
                }
                filename = s;
            }
        }
        if (filename == null) {
            throw new RuntimeException("Metafile not found on ftp");
        }
        return filename;
    }
}
