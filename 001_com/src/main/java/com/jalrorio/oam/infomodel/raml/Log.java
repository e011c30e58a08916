package com.jalrorio.oam.infomodel.raml;

/**
 * One history entry of the configuration data: when it happened, which action, which user and
 * which application. All values are plain strings.
 */
public interface Log {
    
    /**
     * Creation or update time of the history entry.The element can 
     * accept any string in ISO8601 format
     * @return YYYY-MM-DD TT:HH:SS
     */
    String getDateTime();
    
    /**
     * The operation executed on the configuration data
     * @return ADD, UPDATE, DELETE, APPL, HUNG 
     */
    String getAction();
    
    /**
     * User information for the update
     * @return user information for the update
     */
    String getUser();
    
    /**
     * 
     *Application information includes the application name, version, and state
     * @return application information includes the application name, version, and state
     */
    String getAppInfo();
    
    /**
     * Application version
     * @return application version
     */
    String getAppVersion();
}
