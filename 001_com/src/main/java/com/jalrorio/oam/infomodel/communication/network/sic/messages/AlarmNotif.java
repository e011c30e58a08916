/*
 * Collects name/value pairs and appends them to a given DOM element as an alarmNotif element. Each
 * pair becomes one child element that holds the value as text.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.messages;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AlarmNotif {

    /**
     * A HashMap, so the order of child elements in the output is not defined, and a repeated name
     * keeps only its last value.
     */
    private Map<String, String> attributes = new HashMap<>();

    public void fillInto(Element body) {
        Document doc = body.getOwnerDocument();
        Element alarmNotif = doc.createElement("alarmNotif");
        for(Map.Entry<String, String> attribute : this.attributes.entrySet()) {
            Element alarmAttribute = doc.createElement(attribute.getKey());
            alarmAttribute.appendChild(doc.createTextNode(attribute.getValue()));
            alarmNotif.appendChild(alarmAttribute);
        }
        body.appendChild(alarmNotif);
    }

    /**
     * Returns this so calls can be chained.
     */
    public AlarmNotif addParameter(String name, String value) {
        this.attributes.put(name, value);
        return this;
    }
}
