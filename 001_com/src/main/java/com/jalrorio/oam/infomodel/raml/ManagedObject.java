package com.jalrorio.oam.infomodel.raml;

/**
 * One configuration object, identified by class name and distName, with its own parameters and
 * nested lists. getOperation marks partial updates such as ADD or DELETE.
 */
public interface ManagedObject {
    
    /**
     * Class name of the managed object
     * @return class name of the managed object
     */
    String getClassName();
    
    /**
     * Infomodel distName 
     * @return infomodel distName
     */
    String getDistName();
    
    /**
     * Version of the class 
     * @return version of the class
     */
    String getVersion();
    
    /**
     * Indication of the partial update use case, eg. ADD or DELETE
     * @return indication of the partial update use case, eg. ADD or DELETE
     */
    String getOperation();
    
    /**
     * Logs the main parameters of the configuration data
     * @return parameters for the managed object
     */
    java.util.List<? extends Parameter> getParameters();
    
    /**
     * Lists which contains other parameters and lists 
     * @return lists of the managed object
     */
    java.util.List<? extends List> getLists();
}
