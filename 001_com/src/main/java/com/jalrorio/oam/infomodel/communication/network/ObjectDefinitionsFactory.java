/*
 * Chooses how object definitions are loaded. A local file is picked by name suffix: a .zip name is
 * parsed as a meta archive into MetaObjectDefinitions, a .jar name goes to
 * ReflectionObjectDefinitions, and any other name is rejected. The FTP methods only pass the
 * connection and optional proxy settings on to FtpMetaObjectDefinitions.
 */
package com.jalrorio.oam.infomodel.communication.network;

import com.jalrorio.oam.infomodel.common.utils.ftp.FtpProperties;
import com.jalrorio.oam.infomodel.communication.meta.model.MetaParsingException;

import java.io.File;

/**
 * Creates {@code ObjectDefinitions} instance
 */
public class ObjectDefinitionsFactory {

    public static ObjectDefinitions getObjectDefinitions(File definitionsFile)
            throws DefinitionException {
        try {
            // The suffix test is case-sensitive, so a file named DEFS.ZIP is rejected.
            if (definitionsFile.getName().endsWith(".zip")) {
                return getMetaObjectDefinitions(definitionsFile);
            } else if (definitionsFile.getName().endsWith(".jar")) {
                return getReflectionObjectDefinitions(definitionsFile);
            } else {
                throw new DefinitionException("Incorrect file extension");
            }
        } catch (Exception ex) {
            // Every failure, including the extension error just above and runtime read errors,
            // comes out as a new DefinitionException built from the caught exception.
            throw new DefinitionException(ex);
        }
    }

    public static ObjectDefinitions getDefinitionsFromFtp(FtpProperties ftp) throws DefinitionException {
        return new FtpMetaObjectDefinitions(ftp);
    }

    public static ObjectDefinitions getDefinitionsFromFtpWithProxy(FtpProperties ftp, String proxyHost, int proxyPort,
            String proxyUser, String proxyPassword) throws DefinitionException {
        return new FtpMetaObjectDefinitions(ftp, proxyHost, proxyPort, proxyUser, proxyPassword);
    }

    public static ObjectDefinitions getDefinitionsFromFtpWithProxy(FtpProperties ftp, String proxyHost,
            int proxyPort) throws DefinitionException {
        return new FtpMetaObjectDefinitions(ftp, proxyHost, proxyPort);
    }

    private static ObjectDefinitions getReflectionObjectDefinitions(File definitionsFile) {
        return new ReflectionObjectDefinitions(definitionsFile);
    }

    private static MetaObjectDefinitions getMetaObjectDefinitions(File definitionsFile) throws DefinitionException {
        try {
            return new MetaObjectDefinitions(definitionsFile);
        } catch (MetaParsingException ex) {
            throw new DefinitionException(ex);
        }
    }
}
