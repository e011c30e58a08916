package com.jalrorio.oam.infomodel.raml;

/**
 * Top-level document: the schema version plus the configuration data.
 */
public interface Raml {

    /**
     * Specifies the version of current schema definition.
     * @return version of current schema definition.
     */
    String getVersion();
    
    /**
     * Configuration data of the managed objects and the header informatiom of the update operation.
     */
    CMData getCmData();

}
