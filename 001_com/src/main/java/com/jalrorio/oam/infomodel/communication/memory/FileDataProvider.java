/*
 * Supplies information-model data from one RAML input stream instead of a live connection. run
 * parses the stream and converts it with FileConverter into a Dump, which it keeps for getDump. It
 * then notifies every registered listener with all of the dump's objects, an empty set and the
 * current time. Listener registration goes through an IMListenersHandler. Connection status,
 * configuration and executed-operation registrations do nothing, and size and version queries
 * answer UNSUPPORTED.
 */
package com.jalrorio.oam.infomodel.communication.memory;

import com.jalrorio.oam.infomodel.communication.ConfigurationListener;
import com.jalrorio.oam.infomodel.communication.IMListenersHandler;
import com.jalrorio.oam.infomodel.communication.InfoModelDataProvider;
import com.jalrorio.oam.infomodel.communication.InfoModelListener;
import com.jalrorio.oam.infomodel.communication.Selector;
import com.jalrorio.oam.infomodel.communication.network.ConnectionStatusListener;
import com.jalrorio.oam.infomodel.communication.network.sic.trace.ExecutedOperationListener;
import com.jalrorio.oam.infomodel.raml.Raml;
import com.jalrorio.oam.infomodel.raml.model.RamlFactory;
import com.jalrorio.oam.infomodel.raml.model.RamlParsingException;
import com.jalrorio.oam.infomodel.statistics.StatisticsEntry;

import infomodel.dump.Dump;

import java.io.InputStream;
import java.util.Calendar;
import java.util.HashSet;
import java.util.PriorityQueue;
import java.util.Queue;

public class FileDataProvider implements InfoModelDataProvider {

    /**
     * Returned by getInfoModelSize and getInfoModelVersion, which this provider does not track.
     */
    public static int UNSUPPORTED = -1;
    private InputStream input;
    /**
     * Null until the first run that parses without error.
     */
    private Dump dump;
    private IMListenersHandler listenersHandler;

    public FileDataProvider(InputStream input) {
        this.input = input;
        // Created in the constructor so listeners can register before run is called.
        listenersHandler = new IMListenersHandler();
    }

    /**
     * Method to convert given RAML file into IM map structure and notify registered listeners.
     * If input file contains incorrect data the parsing error is ignored and the previously
     * loaded map structure is kept.
     */
    @Override
    public void run() {
        try {
            Raml raml = getRaml(input);
            dump = new FileConverter().importIM(raml);
            // Every object of the new dump is passed along with an empty set, so listeners receive
            // the whole model in one notification; when parsing throws, this line is never reached
            // and no notification is sent.
            listenersHandler.notify(dump.objects, new HashSet(), Calendar.getInstance().getTime());
        } catch (RamlParsingException ex) {
        }
    }

    /**
     * Method to create unmarshal object containing RAML structure based on RAML file.
     *
     * @param xmlStream RAML structure file data.
     *
     * @return unmarshaled RAML object.
     *
     * @throws com.jalrorio.oam.infomodel.raml.model.RamlParsingException when the data cannot be parsed
     */
    public static Raml getRaml(InputStream xmlStream) throws RamlParsingException {
        // Uses the default factory, the same one FileConverter obtains.
        return RamlFactory.getDefault().createModel(xmlStream);
    }

    /**
     * Unregisters all listeners.
     */
    @Override
    public void stop() {
        listenersHandler.unregisterAll();
    }

    @Override
    public Dump getDump() {
        return dump;
    }

    @Override
    public void registerListener(InfoModelListener listener) {
        // Registering without a selector is the same as calling the two-argument form with a null
        // selector.
        registerListener(listener, null);
    }

    @Override
    public void registerListener(InfoModelListener listener, Selector selector) {
        listenersHandler.register(listener, selector);
    }

    @Override
    public void unregisterListener(InfoModelListener listener) {
        listenersHandler.unregister(listener);
    }

    /**
     * No listener is kept by this and the following registration methods, so such listeners are
     * never called by this class.
     */
    @Override
    public void registerForConnectionStatus(ConnectionStatusListener listener) {
    }

    @Override
    public void unregisterForConnectionStatus(ConnectionStatusListener listener) {
    }

    @Override
    public void registerForConfiguration(ConfigurationListener listener) {
    }

    @Override
    public void unregisterForConfiguration(ConfigurationListener listener) {
    }

    @Override
    public void registerForExecutedOperations(ExecutedOperationListener listener) {
    }

    @Override
    public void unregisterForExecutedOperations(ExecutedOperationListener listener) {
    }

    @Override
    public int getInfoModelSize() {
        return UNSUPPORTED;
    }

    @Override
    public int getInfoModelVersion() {
        return UNSUPPORTED;
    }

    @Override
    public Queue<StatisticsEntry> getUpdateQueue() {
        // A new empty queue is returned on each call, so entries a caller adds are not seen by
        // later calls.
        return new PriorityQueue<StatisticsEntry>();
    }
   
}
