package com.jalrorio.oam.infomodel.communication;

public interface ConfigurationListener {
    /**
     * Notifies about change in configuration status
     * 
     * @param event configuration event
     * @param payload data depending on event
     */
	void onConfigurationStatusChanged(ConfigurationEvent event, Object payload);

}
