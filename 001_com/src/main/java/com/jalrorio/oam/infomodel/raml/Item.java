package com.jalrorio.oam.infomodel.raml;

/**
 * Unnamed entry of a List, holding parameters and nested lists.
 */
public interface Item {
    
    /**
     * Parameters of the item 
     * @return parameters of the item
     */
    java.util.List<? extends Parameter> getParameters();
    
    /**
     * Lists which contains other parameters and lists 
     * @return lists of the item
     */
    java.util.List<? extends List> getLists();
}
