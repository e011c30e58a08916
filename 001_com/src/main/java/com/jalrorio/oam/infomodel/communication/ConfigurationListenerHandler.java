package com.jalrorio.oam.infomodel.communication;

import java.util.HashSet;
import java.util.Set;

public class ConfigurationListenerHandler {
    private Set<ConfigurationListener> listeners = new HashSet<ConfigurationListener>();

    /**
     * Adds listener to list
     * 
     * @param listener
     *            A listener
     */
    public void register(ConfigurationListener listener) {
        listeners.add(listener);
    }

    /**
     * Removes listener from list
     * 
     * @param listener
     *            A listener
     */
    public void unregister(ConfigurationListener listener) {
        listeners.remove(listener);
    }

    public void notify(ConfigurationEvent event, Object payload) {
        for (ConfigurationListener listener : listeners) {
            listener.onConfigurationStatusChanged(event, payload);
        }
    }
}
