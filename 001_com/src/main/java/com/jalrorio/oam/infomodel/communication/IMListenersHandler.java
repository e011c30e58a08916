/*
 * Keeps each registered InfoModelListener with the list of selectors it was registered with, and
 * passes information-model updates out to those listeners. For each listener, notify sends
 * removals before changes and narrows both to the entries that pass every selector of that
 * listener. notifyReset forwards resets without filtering. Registering the same listener again
 * appends one more selector to its existing list, so the conditions combine as a logical AND.
 * unregister drops the listener together with all of its selectors.
 */
package com.jalrorio.oam.infomodel.communication;

import infomodel.dump.DistName;
import infomodel.dump.DumpObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handles IM listeners. Provides interface for registration of IM listener, notification listener
 * about modification of IM.
 */
public class IMListenersHandler {

    /**
     * Keyed by listener equality as the listener defines it; HashMap iteration means listeners are
     * notified in no fixed order.
     */
    private Map<InfoModelListener, List<Selector>> listeners =
            new HashMap<InfoModelListener, List<Selector>>();

    /**
     * Adds listener to list
     * 
     * @param listener A listener
     */
    public void register(InfoModelListener listener, Selector selector) {
        // A second registration of the same listener adds to its selector list rather than
        // replacing it, so both selectors must then accept an entry.
        List<Selector> selectors = listeners.get(listener);
        if (selectors != null) {
            selectors.add(selector);
        } else {
            List<Selector> newSelectorsList = new ArrayList<Selector>();
            newSelectorsList.add(selector);
            listeners.put(listener, newSelectorsList);
        }
    }

    /**
     * Removes listener from list
     * 
     * @param listener A listener
     */
    public void unregister(InfoModelListener listener) {
        listeners.remove(listener);
    }

    public void unregisterAll() {
        listeners.clear();
    }

    /**
     * Each kind is skipped only when the incoming collection is empty, so a listener can still
     * receive an empty map or set when its selectors reject every entry.
     */
    public void notify(Map<DistName, DumpObject> changed, Set<DistName> removed, Date timestamp) {
        Iterator<Map.Entry<InfoModelListener, List<Selector>>> iter =
                listeners.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<InfoModelListener, List<Selector>> entry = iter.next();
            InfoModelListener listener = entry.getKey();
            List<Selector> selectors = entry.getValue();
            if (!removed.isEmpty()) {
                if (selectors != null) {
                    listener.onRemove(filterData(removed, selectors), timestamp);
                } else {
                    listener.onRemove(removed, timestamp);
                }
            }
            if (!changed.isEmpty()) {
                if (selectors != null) {
                    listener.onChange(filterData(changed, selectors), timestamp);
                } else {
                    listener.onChange(changed, timestamp);
                }
            }
        }
    }

    public void notifyReset(Date timestamp) {
        Iterator<Map.Entry<InfoModelListener, List<Selector>>> iter =
                listeners.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<InfoModelListener, List<Selector>> entry = iter.next();
            InfoModelListener listener = entry.getKey();
            listener.onReset(timestamp);
        }
    }

    /**
     * Builds a new map rather than editing the caller's, because the same changed map is filtered
     * again for each listener.
     */
    private Map<DistName, DumpObject> filterData(Map<DistName, DumpObject> changed,
            List<Selector> selectors) {
        Map<DistName, DumpObject> filteredChanged = new HashMap<DistName, DumpObject>();
        for (Map.Entry<DistName, DumpObject> entry : changed.entrySet()) {
            DistName distName = entry.getKey();
            DumpObject object = entry.getValue();
            if (isMOValid(selectors, distName, object)) {
                filteredChanged.put(distName, object);
            }
        }
        return filteredChanged;
    }

    private Set<DistName> filterData(Set<DistName> removed, List<Selector> selectors) {
        Set<DistName> filteredRemoved = new HashSet<DistName>();
        for (DistName dn : removed) {
            // Removed objects carry no data here, so selectors are called with a null DumpObject
            // and must accept null in that position.
            boolean isApproved = isMOValid(selectors, dn, null);
            if (isApproved) {
                filteredRemoved.add(dn);
            }
        }
        return filteredRemoved;
    }

    /**
     * Logical AND over the selectors: the first rejection ends the scan, null entries are skipped,
     * and an empty list or a list holding only nulls approves everything. Example: with selectors
     * [ClassSelector("A"), null], a DistName of class A is approved and one of class B is
     * rejected.
     */
    private boolean isMOValid(List<Selector> selectors, DistName distName, DumpObject object) {
        boolean isApproved = true;
        for (Selector selector : selectors) {
            if (selector != null) {
                if (!selector.select(distName, object)) {
                    isApproved = false;
                    break;
                }
            }
        }
        return isApproved;
    }

    public int getListenersCount() {
        return listeners.size();
    }


}
