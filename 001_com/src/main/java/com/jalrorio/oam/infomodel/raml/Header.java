package com.jalrorio.oam.infomodel.raml;

/**
 * Header of the configuration data, holding its history log.
 */
public interface Header {
    
    /**
     * Logs the history of the configuration data.
     * @return the history of the configuration data.
     */
    Log getLog();
}
