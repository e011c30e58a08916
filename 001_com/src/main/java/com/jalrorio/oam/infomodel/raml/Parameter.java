package com.jalrorio.oam.infomodel.raml;

/**
 * Name and value pair. Both are exposed as strings.
 */
public interface Parameter {
    
    /**
     * name of the parameter
     * @return name of the parameter
     */
    String getName();
    
    /**
     * value of the parameter
     * @return value of the parameter
     */
    String getValue();
}
