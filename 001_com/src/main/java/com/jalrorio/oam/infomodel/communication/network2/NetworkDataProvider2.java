/*
 * Provides an info-model connection by running a worker on its own thread and keeping a local Dump
 * in step with what the worker reports. The Builder gathers settings, creates the
 * ConnectionProperties and chooses either codec-based or definitions-based construction. run loads
 * meta and initialises the decoder, then starts the worker thread. Worker notifications pass
 * through NotificationForwarderToListeners, which first merges them into the dump and then hands
 * them to every registered listener. Most getters and both send methods delegate to the worker.
 */
package com.jalrorio.oam.infomodel.communication.network2;

import com.google.common.base.Preconditions;
import com.jalrorio.oam.infomodel.ClassMapContainer;
import com.jalrorio.oam.infomodel.common.utils.ftp.FtpProperties;
import com.jalrorio.oam.infomodel.communication.ConfigurationListener;
import com.jalrorio.oam.infomodel.communication.ConnectionDataProvider;
import com.jalrorio.oam.infomodel.communication.InfoModelListener;
import com.jalrorio.oam.infomodel.communication.Selector;
import com.jalrorio.oam.infomodel.communication.network.CodecProvider;
import com.jalrorio.oam.infomodel.communication.network.ConnectionStatusListener;
import com.jalrorio.oam.infomodel.communication.network.ObjectDefinitions;
import com.jalrorio.oam.infomodel.communication.network.ProtobufObjectDecoder;
import com.jalrorio.oam.infomodel.communication.network.ProtobufObjectEncoder;
import com.jalrorio.oam.infomodel.communication.network.ProtobufParser;
import com.jalrorio.oam.infomodel.communication.network.ReflectionProtobufDecoder;
import com.jalrorio.oam.infomodel.communication.network.imi.ProtobufMessageFactory;
import com.jalrorio.oam.infomodel.communication.network.sic.SicProtocol;
import com.jalrorio.oam.infomodel.communication.network.sic.trace.ExecutedOperationListener;
import com.jalrorio.oam.infomodel.communication.network.sic.trace.ExecutedOperationTracer;
import com.jalrorio.oam.infomodel.communication.network.sic.trace.SicMessageTracer;
import com.jalrorio.oam.infomodel.meta.MetaService;
import com.jalrorio.oam.infomodel.statistics.StatisticsEntry;

import infomodel.dump.DistName;
import infomodel.dump.Dump;
import infomodel.dump.DumpObject;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetworkDataProvider2 implements ConnectionDataProvider {

    private final static Logger LOG = LoggerFactory.getLogger(NetworkDataProvider2.class);
    /**
     * stop waits at most this long for the worker thread, then returns even if the thread is still
     * running.
     */
    private static final int THREAD_JOIN_TIMEOUT_MS = 5000;
    
    
    final ProtobufObjectEncoder encoder;
    final ProtobufObjectDecoder decoder;
    final NetworkDataProvider2Worker worker;
    final boolean autoReconnect;
    /**
     * getDump returns this same instance, so callers see it change as the forwarder merges updates
     * into it.
     */
    final Dump dump = new Dump();

    private final ObjectDefinitions definitions;
    /**
     * Copied on each change, so the worker's notifications iterate a snapshot while clients
     * register and unregister.
     */
    private final List<InfoModelListener> listeners = new CopyOnWriteArrayList<InfoModelListener>();
    private final ConnectionProperties connectionProperties;
    /**
     * Assigned only in run, so stop must be called after run.
     */
    Thread workerThread;
    FtpProperties ftpProperties;
    /**
     * The Builder sets this to true on the definitions path, and initDecoder then does nothing.
     */
    boolean codecInitialised = false;
	/**
	 * Both tracers stay null in K3 test mode, and in that mode the worker is constructed with a
	 * null tracer.
	 */
	private SicMessageTracer tracer;
	private ExecutedOperationTracer operationTracer;

    /**
     * Codec path: there are no definitions, and the decoder is prepared later by run.
     */
    public NetworkDataProvider2(final ConnectionProperties connectionProperties, ProtobufObjectDecoder decoder, ProtobufObjectEncoder encoder) {
        this.connectionProperties = connectionProperties;
        this.decoder = decoder;
        this.encoder = encoder;
        this.definitions = null;
        
        this.autoReconnect = connectionProperties.isAutoReconnect();
        // This must run before the worker is created, because the worker receives the tracer it
        // assigns.
        initSicMessageTracer();

        this.worker = new NetworkDataProvider2Worker(connectionProperties, autoReconnect, decoder, encoder, tracer);
        // The worker reports to the inner forwarder rather than to listeners directly, so the dump
        // is updated before any listener is notified.
        worker.setListener(new NotificationForwarderToListeners());
    }

	private void initSicMessageTracer() {
		if(!connectionProperties.isK3Test()) {
			tracer = new SicMessageTracer();
			// The operation tracer is fed by the message tracer and by this provider; listeners
			// attach to it through registerForExecutedOperations.
			operationTracer = new ExecutedOperationTracer(tracer, this);
		}
	}


    /**
     * Definitions path: decoder and encoder are null, so loadMeta and initDecoder do nothing when
     * run is called.
     */
    public NetworkDataProvider2(final ConnectionProperties connectionProperties, ObjectDefinitions definitions) {
        this.connectionProperties = connectionProperties;
        this.decoder = null;
        this.encoder = null;
        this.definitions = definitions;
        this.autoReconnect = connectionProperties.isAutoReconnect();
        initSicMessageTracer();
        this.worker = new NetworkDataProvider2Worker(connectionProperties, autoReconnect, definitions, tracer);
        worker.setListener(new NotificationForwarderToListeners());
    }


    public static Builder forAddress(InetAddress address) {
        return new Builder(address);
    }
    
    public ProtobufObjectDecoder getDecoder() {
    	return worker.getDecoder();
    }
    
    /**
     * Meta is loaded before the decoder is initialised, because ProtobufParser initialisation
     * draws on MetaService. Errors in either step are only logged, so the worker thread starts
     * even if they fail.
     */
    @Override
    public void run() {
        LOG.info("Starting NetworkDataProvider2");
        //initialise meta data
        loadMeta(ftpProperties);
        initDecoder();
        LOG.info("Starting NetworkDataProvider2 worker thread");
        workerThread = new Thread(worker);
        workerThread.start();
    }

    @Override
    public void stop() {
        LOG.info("Stopping NetworkDataProvider2");
        // The worker is told to stop first, then interrupted to wake any blocking wait, then
        // joined with a time limit. An interruption during the join is printed and stop simply
        // returns.
        worker.stop();
        workerThread.interrupt();
        try {
            workerThread.join(THREAD_JOIN_TIMEOUT_MS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Dump getDump() {
        return dump;
    }

    @Override
    public void registerListener(InfoModelListener listener) {
        listeners.add(listener);
    }

    /**
     * Listeners registered this way are wrapped, so unregisterListener has to look inside the
     * wrappers to find them.
     */
    @Override
    public void registerListener(InfoModelListener listener, Selector selector) {
        listeners.add(new ListenerSelectorWrapper(listener, selector));
    }

    /**
     * A direct registration is tried first; remove takes out only its first occurrence. Otherwise
     * every wrapper whose inner listener equals the argument is removed, so a listener registered
     * with two selectors loses both registrations at once. The CopyOnWriteArrayList iterator works
     * on a snapshot, so removing entries during the loop does not throw
     * ConcurrentModificationException.
     */
    @Override
    public void unregisterListener(InfoModelListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        } else {
            Iterator<InfoModelListener> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                InfoModelListener entry = iterator.next();
                if (entry instanceof ListenerSelectorWrapper
                        && ((ListenerSelectorWrapper) entry).getListener().equals(listener)) {
                    listeners.remove(entry);
                }
            }
        }
    }

    @Override
    public void registerForConnectionStatus(ConnectionStatusListener listener) {
        worker.getConnectionListenersHandler().register(listener);
    }

    @Override
    public void unregisterForConnectionStatus(ConnectionStatusListener listener) {
        worker.getConnectionListenersHandler().unregister(listener);
    }

    @Override
    public void registerForConfiguration(ConfigurationListener listener) {
        worker.getConfigurationListenerHandler().register(listener);
    }
    
    @Override
	public void unregisterForConfiguration(ConfigurationListener listener) {
		worker.getConfigurationListenerHandler().unregister(listener);
	}

    @Override
	public void registerForExecutedOperations(ExecutedOperationListener listener){
		operationTracer.addListener(listener);
	}
	
	@Override
	public void unregisterForExecutedOperations(ExecutedOperationListener listener){
		operationTracer.removeListener(listener);
	}
    
    @Override
    public int getInfoModelSize() {
        return worker.getInfoModelSize();
    }

    @Override
    public int getInfoModelVersion() {
        // The cast in getSicProtocol throws ClassCastException if the worker's transport is any
        // other protocol.
        return getSicProtocol().getInfoModelVersion();
    }

    @Override
    public Queue<StatisticsEntry> getUpdateQueue() {
        return getWorker().getUpdateQueue();
    }

    public NetworkDataProvider2Worker getWorker() {
        return worker;
    }
    
    public SicProtocol getSicProtocol() {
        return (SicProtocol) worker.getTransportProtocol();
    }
    
    /**
     * Only ProtobufParser decoders need meta. Meta comes from FTP when FTP properties were set,
     * and from the default source otherwise. A LoadError is logged and the start continues.
     */
    private void loadMeta(FtpProperties ftpProperties) {
        if (decoder != null) {
            //initialise BTS Meta
            if(decoder instanceof ProtobufParser) {
                try {
                    if (ftpProperties != null) {
                        MetaService.getInstance().loadMeta(ftpProperties);
                    } else {
                        MetaService.getInstance().loadMeta();
                    }
                } catch (MetaService.LoadError e) {
                    LOG.error("Error while loading meta", e);
                }
            }
        }
    }

    /**
     * Decoders that are neither reflection-based nor ProtobufParser are left untouched.
     */
    private void initDecoder() {
        if (decoder != null && !codecInitialised) {
            if (decoder instanceof ReflectionProtobufDecoder) {
                initDecoder((ReflectionProtobufDecoder) decoder);
            } else if (decoder instanceof ProtobufParser) {
                initDecoder((ProtobufParser) decoder);
            }
        }
    }

    private void initDecoder(ReflectionProtobufDecoder decoder) {
        decoder.setClassMap(ClassMapContainer.classMap);
    }
    
    /**
     * Type infos are passed to managedObjectsInfo even if initParser failed, so the definitions
     * may be incomplete after a logged error.
     */
    private void initDecoder(ProtobufParser decoder) {
    	LOG.info("initializing Protobuf decoder");
		try {
			MetaService.getInstance().initParser(decoder);
		} catch (Exception e) {
			LOG.error("failed to initialize Protobuf decoder properly", e);
		}
        // intialise meta info getters
        ClassMapContainer.managedObjectsInfo.setDefinitions(decoder.getTypeInfos());
    }

	@Override
	public ProtobufMessageFactory getMessageBuilder() {
        return worker.getInfoModelProtocol();
	}

	@Override
	public boolean isConnected() {
		return worker.isConnected();
	}

	@Override
	public ProtobufObjectEncoder getProtobufEncoder() {
		return worker.getEncoder();
	}

	@Override
	public ProtobufObjectDecoder getProtobufDecoder() {
		return worker.getDecoder();
	}

	@Override
	public void send(int id, byte[] bytes) throws IOException {
		// Goes through the worker's current transport, and any IOException reaches the caller.
		worker.getTransportProtocol().send(id, bytes);
	}

	@Override
	public void send(int receiver, int id, byte[] bytes) throws IOException {
		worker.getTransportProtocol().send(receiver, id, bytes);
	}


	public void setFtpProperties(FtpProperties ftpProperties) {
		this.ftpProperties = ftpProperties;
	}


	public ObjectDefinitions getDefinitions() {
		return definitions;
	}


	/**
	 * Defaults: port 15005, K3 test rather than a real BTS, no automatic reconnect, no SSL, IM-jar
	 * codec, 100 ms update interval and 50 IMI retries.
	 */
	public static class Builder {

        private final InetAddress address;
        private int port = 15005;
        private boolean isConnectionWithRealBTS;
        private boolean autoReconnect;
        private boolean useSsl;
        private CodecProvider.CodecType codecType = CodecProvider.CodecType.IM_JAR_BASED;
        private FtpProperties ftpProperties;
        private int updateIntervalMs = 100;
        private ObjectDefinitions definitions = null;
        private int imiRetryNumber = 50;

        private Builder(InetAddress address) {
            Preconditions.checkArgument(address != null, "Address should not be null");
            this.address = address;
        }

        public NetworkDataProvider2 build() {
            // The isK3Test argument is the negation of the real-BTS flag, so with the default
            // false the connection is a K3 test.
            ConnectionProperties props = new ConnectionProperties(address, port, !isConnectionWithRealBTS, autoReconnect, imiRetryNumber, useSsl);
            NetworkDataProvider2 provider ;
            // Without definitions, the codec is chosen from codecType and the FTP properties are
            // passed on. With definitions, codecType and ftpProperties are ignored.
            if (definitions == null) {
                CodecProvider.Codec codec = CodecProvider.getCodec(codecType);
                provider = new NetworkDataProvider2(props, codec.getDecoder(), codec.getEncoder());
                provider.setFtpProperties(ftpProperties);
            } else {
                provider = new NetworkDataProvider2(props, definitions);
                provider.codecInitialised = true;
            }
            
            // The update interval is set on the worker after construction, so it applies to both
            // construction paths.
            provider.worker.setUpdateIntervalMs(updateIntervalMs);
            return provider;
        }

        public Builder withInfoModelPort(int port) {
            // A port of zero or below throws IllegalArgumentException.
            Preconditions.checkArgument(port > 0, "Port should be > 0, but was %s", port);
            this.port = port;
            return this;
        }
        
        /**
         * @deprecated use connectToRealBts(boolean realBTS).
         */
        @Deprecated
        public Builder connectToK3Test(boolean isConnectionWithRealBTS) {
            // The argument is stored as the real-BTS flag, so true here means a real BTS, exactly
            // as with connectToRealBts(boolean).
            this.isConnectionWithRealBTS = isConnectionWithRealBTS;
            return this;
        }
        
        public Builder connectToRealBts(boolean isConnectionWithRealBTS) {
        	this.isConnectionWithRealBTS = isConnectionWithRealBTS;
        	return this;
        }
        
        /**
         * Convenience method for a readable builder flow. By default the builder
         * connects to K3 test.
         */
        public Builder connectToRealBts() {
        	this.isConnectionWithRealBTS = true;
        	return this;
        }
        
        public Builder connectToK3Test() {
        	this.isConnectionWithRealBTS = false;
        	return this;
        }
     
        public Builder updateIntervalMs(int intervalMs) {
            // The value is passed to the worker in build without any range check.
            this.updateIntervalMs = intervalMs;
            return this;
        }

        public Builder reconnectAutomatically() {
            this.autoReconnect = true;
            return this;
        }
        
        public Builder reconnectAutomatically(boolean autoReconnect) {
        	this.autoReconnect = autoReconnect;
        	return this;
        }

        public Builder doNotReconnectAutomatically() {
            this.autoReconnect = false;
            return this;
        }
        
		public Builder useSsl(boolean useSsl) {
			this.useSsl = useSsl;
			return this;
		}

        @Deprecated
        public Builder decodeWith(CodecProvider.CodecType codecType) {
            this.codecType = codecType;
            return this;
        }

        @Deprecated
        public Builder decodeWithImJar() {
            this.codecType = CodecProvider.CodecType.IM_JAR_BASED;
            return this;
        }

        @Deprecated
        public Builder decodeWithPddbMeta() {
            this.codecType = CodecProvider.CodecType.PDDB_META_BASED;
            return this;
        }

        @Deprecated
        public Builder getBtsMetaFromFtp(FtpProperties ftpProperties) {
            // This only takes effect on the codec path, where run uses it to load meta over FTP.
            this.ftpProperties = ftpProperties;
            return this;
        }

        public Builder objectDefinitions(ObjectDefinitions objectDefinitions) {
            // A non-null value switches build to the definitions constructor.
            this.definitions = objectDefinitions;
            return this;
        }
        
        public Builder setImiRetryNumber(int imiRetryNumber) {
            // The value ends up in the SicProtocol created by
            // ConnectionProperties.getTransportProtocol.
            this.imiRetryNumber = imiRetryNumber;
            return this;
        }
    }

    /**
     * Each notification runs on the thread that calls it, and it iterates a snapshot of the
     * listener list taken at that moment.
     */
    private class NotificationForwarderToListeners implements InfoModelListener {

        @Override
        public void onChange(Map<DistName, DumpObject> changed, Date timestamp) {
            // The merge happens before listeners are called, so a listener that reads getDump
            // during onChange already sees the change.
            dump.mergeUpdate(changed);
            for (InfoModelListener listener : listeners) {
                listener.onChange(changed, timestamp);
            }
        }

        @Override
        public void onRemove(Set<DistName> removed, Date timestamp) {
            dump.mergeRemove(removed);
            for (InfoModelListener listener : listeners) {
                listener.onRemove(removed, timestamp);
            }
        }

        @Override
        public void onReset(Date timestamp) {
            // The dump is cleared before listeners hear of the reset, so they never read stale
            // objects from it.
            dump.reset();
            for (InfoModelListener listener : listeners) {
                listener.onReset(timestamp);
            }
        }
    }
}
