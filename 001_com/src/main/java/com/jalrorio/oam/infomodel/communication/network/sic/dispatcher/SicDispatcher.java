/*
 * Runs a background thread that pulls messages from SicConnector.receive() and hands each one to
 * every listener registered for its header id. All listener access synchronizes on the multimap. A
 * volatile running flag ends the loop.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.dispatcher;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Multimap;
import com.jalrorio.oam.infomodel.communication.network.sic.SicConnector;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.SicMessage;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SicDispatcher {
    private static final Logger LOG = LoggerFactory.getLogger(SicDispatcher.class);

    /**
     * HashMultimap keeps each id and listener pair once, so adding the same listener twice for an
     * id has no effect.
     */
    private final Multimap<Integer, SicMessageListener> listeners;
    private final SicConnector connector;
    private final DispatcherRunnable runnable = new DispatcherRunnable();

    private Thread thread;
    private volatile boolean running = false;

    public SicDispatcher(SicConnector connector) {
        listeners = HashMultimap.create();
        this.connector = connector;
    }

    public void addListener(int messageId, SicMessageListener listener) {
        synchronized (listeners) {
            listeners.put(messageId, listener);
        }
    }

    public boolean removeListener(int messageId, SicMessageListener listener) {
        synchronized (listeners) {
            return listeners.remove(messageId, listener);
        }
    }

    public void removeListener(SicMessageListener listener) {
        synchronized (listeners) {
            listeners.values().remove(listener);
        }
    }

    @VisibleForTesting
    void notifyListeners(SicMessage message) {
        // Listeners run on the dispatcher thread while this lock is held, so add and remove calls
        // from other threads wait until notification ends.
        synchronized (listeners) {
            // A copy, so a listener may remove itself while it is notified.
            for (SicMessageListener listener : ImmutableList.copyOf(listeners.get(message.getHeader().id))) {
                listener.messageReceived(message);
            }
            // Guava returns an empty collection for an id with no entries, so no null check is
            // needed.
            if(listeners.get(message.getHeader().id).isEmpty()){
                LOG.info("Received message with no registered receivers; ID = " + message.getHeader().id);
            }
        }
    }

    /**
     * running is set here, before the thread starts, so a stop() right after start() holds.
     */
    public void start() {
        running = true;
        thread = new Thread(runnable);
        thread.start();
    }

    public void stop() {
        running = false;
    }

    private class DispatcherRunnable implements Runnable {
        @Override
        public void run() {
            LOG.debug("Dispatcher started");
            // running is checked only between receives; stop() does not unblock a receive() in
            // progress, so the loop ends after that call returns or throws.
            while (running) {
                try {
                    SicMessage received = connector.receive();
                    if (received != null) {
                        notifyListeners(received);
                    }
                } catch (IOException e) {
                    // An IOException while running stops the loop, and one after stop() is only
                    // logged, as closing the stream may cause it.
                    if (running) {
                        LOG.error("IOException in receiving message", e);
                        stop();
                    } else {
                        LOG.info("IOException after stop");
                    }
                }
            }
        }
    }

}
