/*
 * Runs a loop that connects to an info model over a transport, decodes incoming messages and hands
 * the results to an InfoModelListener and to configuration listeners. run() creates the transport,
 * loads decoder and encoder definitions, connects, and picks an info model protocol from the
 * interface version the transport reports. It then calls receive() until stop() sets the
 * terminated flag, and with autoReconnect it waits and starts over. Each payload is decoded on a
 * single-thread decoding executor, and its Future is consumed on a single-thread notification
 * executor, so decoding overlaps with network reads while callbacks and connection events keep
 * arrival order. A lock-guarded size calculator and a queue of statistics entries are filled from
 * the decoding thread and read through getInfoModelSize() and getUpdateQueue().
 */
package com.jalrorio.oam.infomodel.communication.network2;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.protobuf.ByteString;
import com.jalrorio.oam.infomodel.ClassMapContainer;
import com.jalrorio.oam.infomodel.communication.ConfigurationEvent;
import com.jalrorio.oam.infomodel.communication.ConfigurationListenerHandler;
import com.jalrorio.oam.infomodel.communication.InfoModelListener;
import com.jalrorio.oam.infomodel.communication.ProtobufContentSizeCalculator;
import com.jalrorio.oam.infomodel.communication.network.ConnectionEvent;
import com.jalrorio.oam.infomodel.communication.network.ConnectionListenersHandler;
import com.jalrorio.oam.infomodel.communication.network.ConnectionProtocol;
import com.jalrorio.oam.infomodel.communication.network.ConnectionStatusNotificator;
import com.jalrorio.oam.infomodel.communication.network.LoadInfoModelProtocolVersionException;
import com.jalrorio.oam.infomodel.communication.network.ObjectDefinitions;
import com.jalrorio.oam.infomodel.communication.network.ProtobufObjectDecoder;
import com.jalrorio.oam.infomodel.communication.network.ProtobufObjectEncoder;
import com.jalrorio.oam.infomodel.communication.network.imi.InfoModelProtocol2;
import com.jalrorio.oam.infomodel.communication.network.imi.InfoModelVersionMap;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.ExecutionRequest;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.ExecutorRegistered;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.OperationExecuted;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.UpdateNotification;
import com.jalrorio.oam.infomodel.communication.network.sic.FinalConnectionClosedException;
import com.jalrorio.oam.infomodel.communication.network.sic.NonFinalConnectionClosedException;
import com.jalrorio.oam.infomodel.communication.network.sic.SicProtocol;
import com.jalrorio.oam.infomodel.communication.network.sic.trace.SicMessageTracer;
import com.jalrorio.oam.infomodel.statistics.StatisticsEntry;
import com.jalrorio.oam.infomodel.statistics.StatisticsRemovalEntry;
import com.jalrorio.oam.infomodel.statistics.StatisticsUpdateEntry;

import infomodel.dump.DistName;
import infomodel.dump.DumpObject;

import java.io.IOException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.concurrent.GuardedBy;
import javax.net.ssl.SSLHandshakeException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class defining logic connecting networking layer (both connection protocol and
 * info model protocol) with an information model related jobs such as
 * updating/removing managed objects or executing actions.
 * <p>
 * It delegates info model related logic to {@link InfoModelListener} implementer.
 * Gives access to configuration events through
 * {@link ConfigurationListenerHandler}.
 *
 */
public class NetworkDataProvider2Worker implements Runnable {

	/** Class logger */
	private static final Logger LOG = LoggerFactory.getLogger(NetworkDataProvider2Worker.class);

	/**
	 * Pause taken by waitBeforeReconnect between connection attempts, when autoReconnect is on and
	 * stop() has not been called.
	 */
	private static final int BEFORE_RECONNECT_DELAY_MS = 1000;

	/**
	 * Shared Disconnected events carrying a "final" parameter; the static block sets it to true
	 * here and to false on the non-final one, and these same instances go to every disconnect
	 * notification.
	 */
	private static final ConnectionEvent FINAL_DISCONNECT_EVENT = new ConnectionEvent(ConnectionEvent.EventType.Disconnected);

	private static final ConnectionEvent NON_FINAL_DISCONNECT_EVENT;

	static {
		FINAL_DISCONNECT_EVENT.addParameter("final", true);
		NON_FINAL_DISCONNECT_EVENT = new ConnectionEvent(ConnectionEvent.EventType.Disconnected);
		NON_FINAL_DISCONNECT_EVENT.addParameter("final", false);
	}

	/** If true, worker tries to connect again, after error, automatically */
	private final boolean autoReconnect;

	/**
	 * Guards terminated and the writes to isConnected, so the flag set by stop() is seen by the
	 * loop in run() whichever thread calls it.
	 */
	private final Lock connectionStateLock = new ReentrantLock();

	@GuardedBy("connectionStateLock")
	private boolean terminated = false;

	@GuardedBy("connectionStateLock")
	private boolean isConnected = false;

	/**
	 * Set once the transport connects in the current pass of run(); handleReset checks it so a
	 * reset follows only a pass that really connected.
	 */
	private boolean wasConnected = false;

	/** Info model protocol - chosen by info model interface version */
	private InfoModelProtocol2 infoModelProtocol;

	/** Underlying transport protocol */
	private ConnectionProtocol transportProtocol;

	/**
	 * Receiver of change, removal and reset callbacks; may be null, in which case the inner notif
	 * classes skip the call.
	 */
	private InfoModelListener listener;

	/**
	 * Source of a fresh transport for every connection attempt.
	 */
	private final ConnectionProperties connectionProperties;

	private final ConnectionListenersHandler connectionListenersHandler = new ConnectionListenersHandler();

	/**
	 * Guards the size calculator, which is updated on the decoding thread, reset on the run()
	 * thread and read through getInfoModelSize().
	 */
	private final Lock calculatorLock = new ReentrantLock();

	@GuardedBy("calculatorLock")
	private final ProtobufContentSizeCalculator protobufContentSizeCalculator = new ProtobufContentSizeCalculator();

	/**
	 * Revision id of the latest decoded change notification, written on the decoding thread.
	 */
	private long treeRevision;

	/**
	 * Passed to a SicProtocol transport each time initTransportProtocol creates one, so a change
	 * through setUpdateIntervalMs takes effect at the next connection attempt.
	 */
	private int updateIntervalMs = 100;

	/**
	 * Used by getMapOfDistNamesToUpdate; supplied by the first constructor or replaced from
	 * definitions in initDefinitions on each attempt.
	 */
	private ProtobufObjectDecoder decoder;

	private ProtobufObjectEncoder encoder;

	/**
	 * Null when decoder and encoder are given directly; otherwise initDefinitions loads decoder,
	 * encoder and type info from it.
	 */
	private final ObjectDefinitions definitions;

	/**
	 * May be null; startTracer then does nothing.
	 */
	private final SicMessageTracer tracer;

	/**
	 * Single-threaded, so connection events, resets and listener callbacks run one at a time in
	 * submission order; decodingExecutor is single-threaded too, so decoded Futures complete in
	 * message order.
	 */
	private final ExecutorService notificationExecutor = Executors.newSingleThreadExecutor();
	private final ExecutorService decodingExecutor = Executors.newSingleThreadExecutor();

	private final ConfigurationListenerHandler configurationListenerHandler = new ConfigurationListenerHandler();

	/** Holds statistics entries */
	private final Queue<StatisticsEntry> updateQueue = new LinkedBlockingQueue<StatisticsEntry>();

	/**
	 * Constructor for a ready decoder and encoder; definitions stays null, so initDefinitions
	 * leaves them untouched.
	 */
	public NetworkDataProvider2Worker(
			final ConnectionProperties connectionProperties,
			final boolean autoReconnect,
			final ProtobufObjectDecoder decoder,
			final ProtobufObjectEncoder encoder,
			final SicMessageTracer tracer) {
		this.autoReconnect = autoReconnect;
		this.connectionProperties = connectionProperties;
		this.decoder = decoder;
		this.encoder = encoder;
		this.definitions = null;
		this.tracer = tracer;
	}

	/**
	 * Constructor that defers decoder and encoder to initDefinitions, which fills them before each
	 * connect; until run() reaches that step getDecoder() and getEncoder() return null.
	 */
	public NetworkDataProvider2Worker(
			final ConnectionProperties connectionProperties,
			final boolean autoReconnect,
			final ObjectDefinitions definitions,
			final SicMessageTracer tracer) {
		this.autoReconnect = autoReconnect;
		this.connectionProperties = connectionProperties;
		this.definitions = definitions;
		this.tracer = tracer;
	}

	public void setUpdateIntervalMs(int intervalMs) {
		this.updateIntervalMs = intervalMs;
	}

	public boolean isConnected() {
		return isConnected;
	}

	public ProtobufObjectDecoder getDecoder() {
		return decoder;
	}

	public ProtobufObjectEncoder getEncoder() {
		return encoder;
	}

	public ConnectionProtocol getTransportProtocol() {
		return transportProtocol;
	}

	public InfoModelProtocol2 getInfoModelProtocol() {
		return infoModelProtocol;
	}

	public ConnectionListenersHandler getConnectionListenersHandler() {
		return connectionListenersHandler;
	}

	/**
	 * Queues the event on the notification executor instead of calling listeners here, so
	 * listeners run off the network thread and in the same order as decoded-message callbacks.
	 */
	private void connectionStatusNotify(ConnectionEvent event) {
		LOG.info("Connection status change: {}", event.getType());
		Runnable runnable = new ConnectionStatusNotificator(event,
				connectionListenersHandler);
		runInUpdatesThread(runnable);
	}

	public void setListener(InfoModelListener listener) {
		this.listener = listener;
	}

	private boolean isTerminated() {
		connectionStateLock.lock();
		try {
			return terminated;
		} finally {
			connectionStateLock.unlock();
		}
	}

	/**
	 * Also called from the finally block of disconnectTransportProtocol, so the flag is cleared
	 * even if disconnect throws.
	 */
	private void setConnected(boolean connected) {
		connectionStateLock.lock();
		try {
			isConnected = connected;
		} finally {
			connectionStateLock.unlock();
		}
	}

	@Override
	public void run() {
		LOG.info("Starting {} main routine", NetworkDataProvider2Worker.class.getSimpleName());
		LOG.debug("Decoder - {}\nEncoder - {}\nListener - {}", decoder, encoder, listener);

		// Each pass is one connection attempt; the loop repeats only when autoReconnect is set and
		// stop() has not been called.
		do {
			wasConnected = false;

			connectionStatusNotify(new ConnectionEvent(
					ConnectionEvent.EventType.SocketCreation));

			try {
				// The transport must exist before connect, and infoModelProtocol is picked only
				// after connect because the interface version comes from the connected transport.
				initTransportProtocol();
				initDefinitions();

				connectionStatusNotify(new ConnectionEvent(
						ConnectionEvent.EventType.Started));

				transportProtocol.connect();
				connectionStatusNotify(new ConnectionEvent(
						ConnectionEvent.EventType.Connected));
				LOG.info("Transport connected");
				setConnected(true);

				wasConnected = true;

				startTracer();
				// Must run before listen(), since every decode task goes through
				// infoModelProtocol; an unmapped version throws and ends this pass through the
				// generic catch.
				obtainInfoModelProtocolVersion();
				connectionStatusNotify(new ConnectionEvent(
						ConnectionEvent.EventType.FoundInfoModel));
				LOG.info("Protocol version obtained");

				connectionStatusNotify(createRegisteredToIMEvent());
				LOG.info("Registered to info model. Listening...");

				// Returns normally only after stop() has set terminated; read failures leave
				// through the catch blocks below.
				listen();

				LOG.info("Final disconnect.");
				connectionStatusNotify(FINAL_DISCONNECT_EVENT);

			} catch (SSLHandshakeException e) {
				LOG.error("SSL handshake unsuccessful.", e);
				// A failed handshake is treated as permanent: stop() sets terminated, so no
				// reconnect follows even with autoReconnect.
				stop();
				connectionStatusNotify(FINAL_DISCONNECT_EVENT);
			} catch (FinalConnectionClosedException e) {
				// Final or non-final is decided by whether stop() was called, not by the exception
				// type.
				notifyProperDisconnection();
			} catch (NonFinalConnectionClosedException e) {
				LOG.error("Non-final disconnect", e);
				connectionStatusNotify(NON_FINAL_DISCONNECT_EVENT);
			} catch (Exception e) {
				LOG.error(
						"Non-final disconnect. {}",
						((e.getMessage() == null) ? ("") : (e.getMessage())), e);
				notifyProperDisconnection();
			} finally {
				// Runs on every exit path, so the transport is closed and isConnected is false
				// before the wait and the next attempt.
				disconnectTransportProtocol();
			}

			handleAutoReconnect();

			// Comes after the wait, so the reset reaches the listener after the Reconnecting
			// event, both being queued on the notification executor.
			handleReset();

		} while (autoReconnect && !isTerminated());
		// Reached once the loop ends; tasks already queued still run, but later submissions are
		// rejected by the shut-down executors.
		notificationExecutor.shutdown();
		decodingExecutor.shutdown();
	}

	/**
	 * Starts tracer if it exists
	 */
	private void startTracer() {
		// Tracing needs the SIC dispatcher, so it starts only for a SicProtocol transport with a
		// non-null tracer; an IOException is logged and the connection goes on untraced.
		if (getTransportProtocol() instanceof SicProtocol
				&& tracer != null) {
			// Tracer available
			try {
				tracer.startTracing(
						(SicProtocol) getTransportProtocol(), 
						((SicProtocol) getTransportProtocol()).getConnector().getSicDispatcher());
				LOG.info("Tracer launched!");
			} catch (IOException e) {
				LOG.warn("IOException while starting tracing", e);		}
		}
	}

	/**
	 * Calls definitions if provided with. Fills object decoder and encoder and
	 * sets type information fields in {@link ClassMapContainer}.
	 */
	private void initDefinitions() {
		// Runs on every connection attempt, so decoder, encoder and the shared type info are
		// refreshed before each connect.
		if (definitions != null) {

			// init definitions in single thread - no need to use Future
			definitions.fillDefinitionsNow();

			// After execution we're ready to use decoder and encoder
			decoder = definitions.getDecoder();
			encoder = definitions.getEncoder();

			// Static field of ClassMapContainer, so the type info is visible program-wide and
			// holds whatever the worker that ran this step last assigned.
			ClassMapContainer.managedObjectsInfo = definitions.getTypeInfo();
		}
	}

	/**
	 * Disconnects the previous transport protocol and obtains a new one from
	 * the connection properties.
	 * 
	 * @throws IOException
	 */
	private void initTransportProtocol() throws IOException {
		// Closes any transport left from an earlier pass before asking the connection properties
		// for a new one.
		disconnectTransportProtocol();

		// TODO what if creating transport returns null, but new socket is
		// obtained anyway?
		transportProtocol = connectionProperties.getTransportProtocol();
		if (transportProtocol instanceof SicProtocol) {
			((SicProtocol)transportProtocol).setUpdateIntervalMs(updateIntervalMs);
		}
	}

	/**
	 * Nulls the field after disconnect, so a second call, such as the one in run()'s finally
	 * block, does nothing.
	 */
	private void disconnectTransportProtocol() {
		try {
			if (transportProtocol != null) {
				transportProtocol.disconnect();
				transportProtocol = null;
			}
		} finally {
			setConnected(false);
		}
	}

	/**
	 * Sets terminated - run does not try to reconnect if it's called.
	 */
	public void stop() {
		LOG.info("Stopping {}", NetworkDataProvider2Worker.class
				.getSimpleName());

		// Only sets the flag; listen() sees it after the current receive() returns.
		connectionStateLock.lock();
		try {
			terminated = true;
		} finally {
			connectionStateLock.unlock();
		}
	}

	/**
	 * Looks whether the worker was stopped or it's automatic reconnect to
	 * iterate and notifies about disconnection.
	 */
	private void notifyProperDisconnection() {
		// Used where the exception does not tell whether the disconnect is final; the terminated
		// flag decides instead.
		if (isTerminated()) {
			LOG.info("Final disconnect");
			connectionStatusNotify(FINAL_DISCONNECT_EVENT);
		} else {
			LOG.info("Non-final disconnect");
			connectionStatusNotify(NON_FINAL_DISCONNECT_EVENT);
		}
	}

	/**
	 * Constructs appropriate {@link ConnectionEvent} based on current
	 * {@link #transportProtocol} fields.
	 * 
	 * @return {@link ConnectionEvent.EventType#RegisteredToInfoModel} event
	 *         with info model interface and info model versions included.
	 */
	private ConnectionEvent createRegisteredToIMEvent() {
		// Both version parameters come from the connected transport, so this event can only be
		// built after connect.
		final ConnectionEvent ev = new ConnectionEvent(
				ConnectionEvent.EventType.RegisteredToInfoModel);
		ev.addParameter("imi.v",
				transportProtocol.getInfoModelInterfaceVersion());
		ev.addParameter("im.v", transportProtocol.getInfoModelVersion());
		return ev;
	}

	private void handleReset() {
		// Skipped after an attempt that never connected and after stop(), so listeners are reset
		// only when a connected session ended without a stop.
		if (wasConnected && !isTerminated()) {
			// Run in notification thread, so it is executed after the
			// preceding connectionStatusNotify() calls
			notificationExecutor.submit(new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					new ResetNotif(GregorianCalendar.getInstance().getTime()).notifyListener();
					return null;
				}
			});

			// Restarting the calculator makes getInfoModelSize() count only content received in
			// the next session.
			calculatorLock.lock();
			try {
				// Reset statistics calculator
				protobufContentSizeCalculator.reset();
			} finally {
				calculatorLock.unlock();
			}
		}
	}

	/**
	 * If {@link #autoReconnect} is set and the worker is not
	 * {@link #terminated}, then wait before reconnection.
	 */
	private void handleAutoReconnect() {
		// An interrupt during the sleep skips the Reconnecting event but does not end the loop;
		// only the terminated flag does.
		if (autoReconnect && !isTerminated()) {
			try {
				waitBeforeReconnect();
				connectionStatusNotify(new ConnectionEvent(
						ConnectionEvent.EventType.Reconnecting));
			} catch (InterruptedException e) {
				LOG.info(
						"Waiting before reconnect interrupted by user.", e);
			}
		}
	}

	/**
	 * Thread sleep for constant time before reconnecting to IM
	 * TODO maybe make it simulating increasing time before reconnect
	 * @throws InterruptedException 
	 */
	private void waitBeforeReconnect() throws InterruptedException {
		Thread.sleep(BEFORE_RECONNECT_DELAY_MS);

	}

	/**
	 * Listens using {@link #receive()} until {@link #isTerminated()} is
	 * true.
	 * 
	 * @throws IOException
	 */
	private void listen() throws IOException {
		while (!isTerminated()) {
			receive();
		}
	}

	private void receive() throws IOException {
		// A null message is skipped, and listen() calls receive() again.
		final ConnectionProtocol.Message msg = transportProtocol.receive();
		if (msg == null) {
			LOG.debug("Message is null");
			return;
		}

		LOG.debug("{} received data [message ID=0x{}]",
				NetworkDataProvider2Worker.class
						.getSimpleName(), Integer
						.toHexString(msg.id));
		
		// Taken on the network thread, so listeners get the arrival time, not the later decode or
		// callback time.
		final Date time = GregorianCalendar.getInstance().getTime();

		// Each handler queues its work and returns at once; unknown IDs are logged and dropped.
		switch (msg.id) {
		case InfoModelProtocol2.IM_CHANGE_NOTIF:
			handleChangeNotification(msg.payload, time);
			break;
		case InfoModelProtocol2.IM_OPERATION_EXECUTED:
			handleOperationExecuted(msg.payload);
			break;
		case InfoModelProtocol2.IM_EXECUTION_REQUEST:
			handleExecutionRequest(msg.payload);
			break;
		case InfoModelProtocol2.IM_EXECUTOR_REGISTERED:
			handleExecutorRegistered(msg.payload);
			break;
		default:
			LOG.info("Other message ID=0x" + Integer.toHexString(msg.id));
		}
	}

	private void handleExecutionRequest(final byte[] payload) {
		// Decoding runs on decodingExecutor while the matching notify task waits on future.get()
		// in notificationExecutor; a decode failure surfaces there as an exception that the catch
		// logs.
		final Future<ExecutionRequest> future = decodingExecutor.submit(new Callable<ExecutionRequest>() {
			@Override
			public ExecutionRequest call() throws Exception {
				return infoModelProtocol.decodeExecutionRequest(payload);
			}
		});

		notificationExecutor.submit(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				try {
					ExecutionRequest message = future.get();
					configurationListenerHandler.notify(ConfigurationEvent.EXECUTION_REQUEST, message);
				} catch (Exception e) {
					LOG.error("ExecutionRequest exception", e);
				}
				return null;
			}
		});
	}

	private void handleExecutorRegistered(final byte[] payload) {
		final Future<ExecutorRegistered> future = decodingExecutor.submit(new Callable<ExecutorRegistered>() {
			@Override
			public ExecutorRegistered call() throws Exception {
				return infoModelProtocol.decodeExecutorRegistered(payload);
			}
		});

		notificationExecutor.submit(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				try {
					ExecutorRegistered message = future.get();
					// The decoded registrationStatus chooses the success or failure event; the
					// message goes with either.
					configurationListenerHandler.notify((message.registrationStatus == ExecutorRegistered.RegistrationStatus.SUCCESS ?
							ConfigurationEvent.EXECUTOR_REGISTERED_SUCCESSFULLY : 
								ConfigurationEvent.EXECUTOR_REGISTERED_UNSUCCESSFULLY), message);
				} catch (Exception e) {
					LOG.error("ExecutorRegistered exception", e);
				}
				return null;
			}
		});
	}

	private void handleChangeNotification(final byte[] payload, final Date time) {

		// Besides decoding, this task updates the size calculator, appends statistics entries and
		// records treeRevision, all on the decoding thread before the Future completes.
		final Future<UpdateNotification> future = decodingExecutor.submit(new Callable<UpdateNotification>() {
			@Override
			public UpdateNotification call() throws Exception {
				final UpdateNotification notification = infoModelProtocol.decodeUpdateNotification(payload);

				calculatorLock.lock();
				try {
					// capture size
					protobufContentSizeCalculator.update(notification.updated);
					protobufContentSizeCalculator.update(notification.removed);
				} finally {
					calculatorLock.unlock();
				}

				fillUpdateQueue(notification);
				NetworkDataProvider2Worker.this.treeRevision = notification.treeRevisionId;
				return notification;
			}
		});

		runInUpdatesThread(future, time);
	}

	/**
	 * Waits for the decode result on the notification thread, then calls the listener with
	 * removals before updates, each only when non-empty; any exception, decode failures included,
	 * is logged and that notification is dropped.
	 */
	public void runInUpdatesThread(final Future<UpdateNotification> future, final Date time) {
		notificationExecutor.submit(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				try {
					UpdateNotification notification = future.get();

					if (notification.removed.size() > 0) {
						new RemoveNotif(getDistNamesToRemove(notification), time).notifyListener();
						LOG.debug("RemoveNotif size: " + notification.removed.size());
					}

					if (notification.updated.size() > 0) {
						new UpdateNotif(getMapOfDistNamesToUpdate(notification), time).notifyListener();
						LOG.debug("UpdateNotif size: " + notification.updated.size());
					}
				} catch (Exception e) {
					LOG.error("UpdateNotification exception", e);
				}

				return null;
			}
		});
	}

	/**
	 * Uses execute rather than submit, so an exception from the runnable is not held in a Future.
	 */
	private void runInUpdatesThread(Runnable runnable) {
		notificationExecutor.execute(runnable);
	}

	/**
	 * Adds statistics entries for updated and removed objects of the
	 * notification.
	 * 
	 * @param notification
	 */
	private void fillUpdateQueue(UpdateNotification notification) {

		// One update entry per updated distName, sized by the byte length of its encoded content,
		// and one sizeless entry per removed name; for example two updates of 10 and 25 bytes plus
		// one removal queue three entries.
		for (final String distName : notification.updated.keySet()) {
			final int size = notification.updated.get(distName).size();
			updateQueue.add(new StatisticsUpdateEntry(distName, size));
		}

		for (final String distName : notification.removed) {
			updateQueue.add(new StatisticsRemovalEntry(distName));
		}

	}

	/**
	 * Parses update map to decode byte streams to {@link DumpObject}s.
	 * 
	 * @param notification
	 *            update notification received from IMI
	 * @return dump objects with distNames mapped to it
	 */
	private Map<DistName, DumpObject> getMapOfDistNamesToUpdate(
			final UpdateNotification notification) {

		// Runs on the notification thread, so object content is decoded there, with the decoder
		// picked by the class name parsed from each distName.
		final Map<DistName, DumpObject> updated = Maps.newHashMap();
		DistName distName;
		DumpObject decodedObject;

		for (final Map.Entry<String, ByteString> updatedMo : notification.updated
				.entrySet()) {
			distName = DistName.create(updatedMo.getKey());
			decodedObject = decoder.decode(distName.getClassName(),
					updatedMo.getValue());

			updated.put(distName, decodedObject);
		}
		return updated;
	}

	private Set<DistName> getDistNamesToRemove(
			final UpdateNotification notification) {
		// Only parses the names; removed objects need no content decoding.
		final Set<DistName> distNames = Sets.newHashSet();

		for (final String distNameStr : notification.removed) {
			distNames.add(DistName.create(distNameStr));
		}

		return distNames;
	}

	/**
	 * Fires event {@link ConfigurationEvent#OPERATION_EXECUTED} in
	 * {@link #notificationExecutor} thread.
	 * 
	 * @param payload
	 */
	private void handleOperationExecuted(final byte[] payload) {
		// Same decode-then-notify split as handleExecutionRequest, ordered by the two
		// single-thread executors.
		final Future<OperationExecuted> future = decodingExecutor.submit(new Callable<OperationExecuted>() {
			@Override
			public OperationExecuted call() throws Exception {
				return infoModelProtocol.decodeOperationExecuted(payload);
			}
		});

		notificationExecutor.submit(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				final OperationExecuted operationExecuted = future.get();

				configurationListenerHandler.notify(ConfigurationEvent.OPERATION_EXECUTED, operationExecuted);
				return null;
			}
		});
	}

	/**
	 * {@link #listen()} on envelope protocol needs initialised
	 * {@link #infoModelProtocol}, which is initialised here.
	 * 
	 * @throws LoadInfoModelProtocolVersionException
	 *             couldn't find/load proper info model protocol version class -
	 *             when {@link InfoModelVersionMap} returns null.
	 */
	private void obtainInfoModelProtocolVersion()
			throws LoadInfoModelProtocolVersionException {

		// Looks up the protocol class for the transport's interface version; a null result means
		// the version is not mapped and becomes an exception.
		infoModelProtocol = InfoModelVersionMap.getProtocol2(transportProtocol
				.getInfoModelInterfaceVersion());
		if (infoModelProtocol == null) {
			throw new LoadInfoModelProtocolVersionException(
					"Couldn't obtain info model protocol version.");
		}
	}

	public ConfigurationListenerHandler getConfigurationListenerHandler() {
		return configurationListenerHandler;
	}

	/**
	 * Locked because the decoding thread may update the calculator at the same moment.
	 */
	public int getInfoModelSize() {
		calculatorLock.lock();
		try {
			return protobufContentSizeCalculator.getSizeInBytes();
		} finally {
			calculatorLock.unlock();
		}
	}

	/**
	 * Returns the live queue, so callers see entries as the decoding thread appends them;
	 * LinkedBlockingQueue permits this concurrent use.
	 */
	public Queue<StatisticsEntry> getUpdateQueue() {
		return updateQueue;
	}

	/**
	 * Carries one change batch until the notification thread delivers it; listener exceptions are
	 * logged so the executor goes on with later tasks.
	 */
	private class UpdateNotif {
		private final Map<DistName, DumpObject> updated;
		private final Date time;

		UpdateNotif(Map<DistName, DumpObject> updated, Date time) {
			this.updated = updated;
			this.time = time;
		}

		public void notifyListener() {
			try {
				if (listener != null) {
					listener.onChange(updated, time);

				}
			} catch (Exception e) {
				LOG.error("Exception caught when executing update notification:\n",
						e);
			}
		}
	}

	/**
	 * Removal counterpart of UpdateNotif, delivered before it for the same notification.
	 */
	private class RemoveNotif {
		private final Set<DistName> removed;
		private final Date time;

		RemoveNotif(Set<DistName> removed, Date time) {
			this.removed = removed;
			this.time = time;
		}

		public void notifyListener() {
			try {
				if (listener != null) {
					listener.onRemove(removed, time);
				}
			} catch (Exception e) {
				LOG.error("Exception caught when executing remove notification:\n",
						e);
			}
		}
	}

	/**
	 * Tells the listener that a connected session ended without stop(), with the time the reset
	 * was queued.
	 */
	private class ResetNotif {
		private Date time;

		ResetNotif(Date time) {
			this.time = time;
		}

		public void notifyListener() {
			try {
				if (listener != null) {
					listener.onReset(time);
				}
			} catch (Exception e) {
				LOG.error("Exception caught when executing reset notification:\n",
						e);
			}
		}
	}
}
