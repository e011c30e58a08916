/*
 * Contract for a component that runs and stops a data source, exposes the current Dump with its
 * size and version, and lets clients subscribe to information-model, connection-status,
 * configuration and executed-operation events, each with a matching unregister.
 */
package com.jalrorio.oam.infomodel.communication;

import com.jalrorio.oam.infomodel.communication.network.ConnectionStatusListener;
import com.jalrorio.oam.infomodel.communication.network.sic.trace.ExecutedOperationListener;
import com.jalrorio.oam.infomodel.statistics.StatisticsEntry;

import infomodel.dump.Dump;

import java.util.Queue;

/**
 * API for data finder to start, stop sst and register listeners.
 *
 */
public interface InfoModelDataProvider {

    void run();

    void stop();

    Dump getDump();

    void registerListener(InfoModelListener listener);

    /**
     * Variant that attaches a Selector deciding which entries reach this listener.
     */
    void registerListener(InfoModelListener listener, Selector selector);

    void unregisterListener(InfoModelListener listener);

    void registerForConnectionStatus(ConnectionStatusListener listener);

    void unregisterForConnectionStatus(ConnectionStatusListener listener);

    void registerForConfiguration(ConfigurationListener listener);

    void unregisterForConfiguration(ConfigurationListener listener);

    void registerForExecutedOperations(ExecutedOperationListener listener);

    void unregisterForExecutedOperations(ExecutedOperationListener listener);

    int getInfoModelSize();

    int getInfoModelVersion();

    Queue<StatisticsEntry> getUpdateQueue();

}
