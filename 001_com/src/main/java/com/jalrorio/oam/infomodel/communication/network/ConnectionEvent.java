package com.jalrorio.oam.infomodel.communication.network;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * This class represents event related with OAM connection.<br/>
 * Changing of connection statuses should be changing with using of it.
 */
public class ConnectionEvent {

    /**
     * Available types with explanations for connection status change.
     */
    public enum EventType {

        SocketCreation, Started, Connected, FoundInfoModel,
        RegisteredToInfoModel, Disconnected, Reconnecting
    }
    private final EventType type;
    private final Map<String, Object> parameters;

    public ConnectionEvent(EventType type) {
        this.type = type;
        this.parameters = new HashMap<String, Object>();
    }

    public EventType getType() {
        return type;
    }

    /**
     * Parameters are kept in a HashMap. A repeated key replaces the earlier value, and null keys
     * and values are accepted.
     */
    public void addParameter(String key, Object value) {
        parameters.put(key, value);
    }

    public Object getParameter(String key) {
        return parameters.get(key);
    }

    public boolean hasParameters() {
        return !parameters.isEmpty();
    }

    /**
     * The returned set is backed by the map, and its iteration order is not defined.
     */
    public Set<String> getAvailableParameterKeys() {
        return parameters.keySet();
    }
}
