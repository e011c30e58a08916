package com.jalrorio.oam.infomodel.raml;

/**
 * Root of the configuration data: its type, its header and its managed objects.
 */
public interface CMData {

    /**
     * Information abouth the type of the configuration data 
     * @return type of the configuration data 
     */
    String getType();
    
    /**
     * Header of the  configuration data
     * @return header of the  configuration data
     */
    Header getHeader();
    
    /**
     * Configuration data objects 
     * @return configuration data objects
     */
    java.util.List<? extends ManagedObject> getManagedObjects();
}
