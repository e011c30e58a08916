/*
 * Passes change notifications through a Selector before forwarding them to a wrapped listener,
 * while removals and resets are forwarded without filtering. onChange and onRemove reuse one map
 * and one set, clearing them on each call. The wrapped listener must therefore not keep those
 * collections after the call returns, and concurrent calls would overwrite each other's contents.
 */
package com.jalrorio.oam.infomodel.communication.network2;

import com.jalrorio.oam.infomodel.communication.InfoModelListener;
import com.jalrorio.oam.infomodel.communication.Selector;

import infomodel.dump.DistName;
import infomodel.dump.DumpObject;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ListenerSelectorWrapper implements InfoModelListener {

    private InfoModelListener listener;
    private Selector selector;

    /**
     * Reused by every onChange call and cleared at its start, so its contents are valid only until
     * the next notification.
     */
    private Map<DistName, DumpObject> cache;
    private Set<DistName> removeCache;

    public ListenerSelectorWrapper(InfoModelListener listener, Selector selector) {
        this.listener = listener;
        this.selector = selector;

        cache = new HashMap<>();
        removeCache = new HashSet<>();
    }


    /**
     * NetworkDataProvider2.unregisterListener uses this to find the wrapper when it is given the
     * original listener.
     */
    public InfoModelListener getListener() {
        return listener;
    }


    /**
     * If changed holds three entries and the selector accepts one, the wrapped listener receives a
     * one-entry map. If the selector accepts none, the listener is still called, with an empty
     * map.
     */
    @Override
    public void onChange(Map<DistName, DumpObject> changed, Date timestamp) {
        cache.clear();
        for (Map.Entry<DistName, DumpObject> entry : changed.entrySet()) {
            if (selector.select(entry.getKey(), entry.getValue())) {
                cache.put(entry.getKey(), entry.getValue());
            }
        }

        listener.onChange(cache, timestamp);
    }

    /**
     * The selector is never consulted here, so the wrapped listener hears about every removal,
     * including objects it never received through onChange.
     */
    @Override
    public void onRemove(Set<DistName> removed, Date timestamp) {
       removeCache.clear();
       for (DistName entry : removed) {
           removeCache.add(entry);
       }
       listener.onRemove(removeCache, timestamp);
        
    }

    @Override
    public void onReset(Date timestamp) {
        listener.onReset(timestamp);
    }

}
