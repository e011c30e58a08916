package com.jalrorio.oam.infomodel.raml;

/**
 * Named list. It shares its simple name with java.util.List, so the JDK type is always written
 * fully qualified in these files.
 */
public interface List {
    
    /**
     * Name of the list.
     * @return name of the list
     */
    String getName();
    
    /**
     * List of ünamed items of parameters and sub lists.
     */
    java.util.List<? extends Item> getItems();

    
    /**
     * Parameters of the list 
     * @return parameters 
     */
    java.util.List<? extends Parameter> getParameters();
    
    /**
     * 
     * According to the XML scheme, List shall have either Items or Lists
     * but not both. This method returns the lists.
     * 
     * This method is deprecated to enforce the usage of the list of items method.
     *  
     * @return array of lists
     */
    @Deprecated
    java.util.List<? extends List> getLists();
}
