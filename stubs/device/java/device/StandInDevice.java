package device;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.jalrorio.oam.infomodel.communication.network.imi.InfoModelProtocol2;
import com.jalrorio.oam.infomodel.communication.network.imi.InfoModelVersionMap;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.ExecutorRegistered.RegistrationStatus;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.OperationItem;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.OperationType;
import com.jalrorio.oam.infomodel.communication.network.sic.Tools;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.trace.AaTraceMonCtrlRespMsg;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.trace.EMonitorMode;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.trace.EMonitorType;

import imi.v8.ImiMessages.IMChangeRequest;
import imi.v8.ImiMessages.IMExecutionResult;
import imi.v8.ImiMessages.IMRegisterExecutor;
import imi.v8.ImiMessages.IMSignIn;
import imi.v8.ImiMessages.IMUnregisterExecutor;
import imi.v8.ImiMessages.IMVersionConflict;
import imi.v8.Version.version_t;
import infomodel.dump.DistName;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import im.LNBTS.LNBTS_t;
import im.LNCEL.LNCEL_t;
import im.MRBTS.MRBTS_t;

/**
 * Stand-in device: plays the network element on this machine (loopback only), since no real device
 * can be had here. It speaks the device's side of SIC (K3 or real-BTS framing, plain or TLS): echo,
 * InfoModel lookup, IM version conflict and sign-in for IMI 4 to 8, and update notifications of its
 * own MO model (im/*.proto), sent as SIC+ chunks when large. IMI v4..v8 share their field numbers,
 * so it encodes every version with the IMI v8 messages and the project's v8 codec. It applies change
 * requests (ModelChange), serves executors, traces change requests and their results on request, and
 * accepts alarm and fault frames (Alarms), noting each in {@link #logged}.
 * <p>
 * Settings (system properties): device.port (15005, 0 = free port), device.imi (8), device.im
 * (IM version, 17), device.realBts (false = K3 framing), device.ssl (false), device.ftpPort (2121),
 * device.ftpUser and device.ftpPassword (both "device"; see DeviceFtp). Standard input takes
 * the commands "change &lt;distName&gt; &lt;name&gt;", "remove &lt;distName&gt;", "drop" and
 * "execute &lt;distName&gt;" (an execution request for the object to the executor of its class).
 */
public class StandInDevice implements Closeable {

    private static final Logger LOG = LoggerFactory.getLogger(StandInDevice.class);
    private static final int SICAD = 0x1234;
    private static final int HEADER_SIZE = 16;
    private static final int MAX_PAYLOAD = 65535 - HEADER_SIZE;
    private static final String KEY_STORE = "/device.p12";
    private static final char[] KEY_STORE_PASSWORD = "standin".toCharArray();

    /** parsers of the MO classes, by class name */
    static final Map<String, Parser<? extends MessageLite>> PARSERS = new HashMap<String, Parser<? extends MessageLite>>();

    static {
        PARSERS.put("MRBTS", MRBTS_t.PARSER);
        PARSERS.put("LNBTS", LNBTS_t.PARSER);
        PARSERS.put("LNCEL", LNCEL_t.PARSER);
    }

    final int imiVersion;
    final int imVersion;
    final boolean realBts;
    private final boolean ssl;
    private final int requestedPort;
    final InfoModelProtocol2 codec = InfoModelVersionMap.getProtocol2(8);
    /** the MO model: dist name to encoded object */
    final Map<String, ByteString> model = Collections.synchronizedMap(new LinkedHashMap<String, ByteString>());
    final List<Session> sessions = new CopyOnWriteArrayList<Session>();
    /** the executor session of each MO class */
    final Map<String, Session> executors = new ConcurrentHashMap<String, Session>();
    /** one line for each alarm frame and execution result the device accepted, as it logged them */
    public final List<String> logged = new CopyOnWriteArrayList<String>();
    private ServerSocket server;
    private int treeRevision;
    private int sicPlusSequence;
    private DeviceFtp ftp;
    private int executionRequestId;
    private int traceSequence;

    public StandInDevice(int port, int imiVersion, int imVersion, boolean realBts, boolean ssl) {
        this.requestedPort = port;
        this.imiVersion = imiVersion;
        this.imVersion = imVersion;
        this.realBts = realBts;
        this.ssl = ssl;
        model.put("MRBTS-1", MRBTS_t.newBuilder().setName("bts one").setBtsId(1).build().toByteString());
        model.put("MRBTS-1/LNBTS-1", LNBTS_t.newBuilder().setName("enb").setEnbId(4001).setActCa(true).build().toByteString());
        model.put("MRBTS-1/LNBTS-1/LNCEL-1", LNCEL_t.newBuilder().setName("cell 1").setPhyCellId(101)
                .setAdministrativeState(LNCEL_t.AdminState.UNLOCKED).setCellBarred(false).addEarfcn(1300).addEarfcn(1301)
                .setLocation(LNCEL_t.Location.newBuilder().setLatitude(52).setLongitude(21)).build().toByteString());
        model.put("MRBTS-1/LNBTS-1/LNCEL-2", LNCEL_t.newBuilder().setName("cell 2").setPhyCellId(102)
                .setAdministrativeState(LNCEL_t.AdminState.LOCKED).build().toByteString());
    }

    public static void main(String[] args) throws Exception {
        StandInDevice device = new StandInDevice(Integer.getInteger("device.port", 15005),
                Integer.getInteger("device.imi", 8), Integer.getInteger("device.im", 17),
                Boolean.getBoolean("device.realBts"), Boolean.getBoolean("device.ssl"));
        device.start();
        DeviceFtp ftp = device.startFtp(Integer.getInteger("device.ftpPort", 2121),
                System.getProperty("device.ftpUser", "device"), System.getProperty("device.ftpPassword", "device"));
        System.out.println("Stand-in device listening on " + device.getAddress() + ":" + device.getPort()
                + ", FTP port " + ftp.getPort());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" ", 3);
            if (words[0].equals("change") && words.length == 3) {
                device.changeName(words[1], words[2]);
            } else if (words[0].equals("remove") && words.length == 2) {
                device.remove(words[1]);
            } else if (words[0].equals("drop")) {
                device.dropConnections();
            } else if (words[0].equals("execute") && words.length == 2) {
                System.out.println("request id " + device.requestExecution(words[1], device.model.get(words[1])));
            } else {
                System.out.println("commands: change <distName> <name> | remove <distName> | drop | execute <distName>");
            }
        }
        device.close();
    }

    public void start() throws Exception {
        if (ssl) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(StandInDevice.class.getResourceAsStream(KEY_STORE), KEY_STORE_PASSWORD);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keyStore, KEY_STORE_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);
            server = context.getServerSocketFactory().createServerSocket(requestedPort, 50, getAddress());
        } else {
            server = new ServerSocket(requestedPort, 50, getAddress());
        }
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptConnections();
            }
        }, "device-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public InetAddress getAddress() {
        return InetAddress.getLoopbackAddress();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** creates or replaces an object and notifies every signed-in client */
    public void put(String distName, ByteString object) {
        model.put(distName, object);
        notifyClients(Collections.singletonMap(distName, object), Collections.<String>emptySet());
    }

    /** sets the name (field 1, a string in every MO class) of an object */
    public void changeName(String distName, String name) throws IOException {
        ByteString.Output field = ByteString.newOutput();
        CodedOutputStream out = CodedOutputStream.newInstance(field);
        out.writeString(1, name);
        out.flush();
        put(distName, PARSERS.get(DistName.create(distName).getClassName()).parseFrom(model.get(distName).concat(field.toByteString())).toByteString());
    }

    public void remove(String distName) {
        model.remove(distName);
        notifyClients(Collections.<String, ByteString>emptyMap(), Collections.singleton(distName));
    }

    /** closes every client connection, as a device that goes away does */
    public void dropConnections() {
        for (Session session : sessions) {
            session.close();
        }
    }

    @Override
    public void close() {
        dropConnections();
        if (ftp != null) {
            ftp.stop();
        }
        try {
            server.close();
        } catch (IOException e) {
            LOG.warn("closing the server socket", e);
        }
    }

    void notifyClients(Map<String, ByteString> updated, java.util.Set<String> removed) {
        byte[] notification;
        synchronized (this) {
            notification = codec.buildIMUpdateNotification(++treeRevision, updated, removed);
        }
        for (Session session : sessions) {
            if (session.signedIn) {
                session.sendInfoModel(13859, notification);
            }
        }
    }

    private void acceptConnections() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Session session = new Session(socket);
                sessions.add(session);
                Thread thread = new Thread(session, "device-session");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                LOG.info("Device stops accepting: {}", e.getMessage());
            }
        }
    }

    /** reverses the words of a K3 client payload and drops the padding that keeps it from parsing */
    <T> T parseClientPayload(Parser<T> parser, byte[] payload) throws InvalidProtocolBufferException {
        if (realBts) {
            return parser.parseFrom(payload);
        }
        byte[] words = Tools.mangle(payload);
        InvalidProtocolBufferException failure = null;
        for (int padding = 0; padding < 4 && padding <= words.length; padding++) {
            try {
                return parser.parseFrom(Arrays.copyOf(words, words.length - padding));
            } catch (InvalidProtocolBufferException e) {
                failure = e;
            }
        }
        throw failure;
    }

    /** starts the device's FTP server (0 = free port); its meta zip is /rom/meta_standin.zip */
    public DeviceFtp startFtp(int port, String user, String password) throws Exception {
        ftp = new DeviceFtp(getAddress(), port, user, password, "standin");
        return ftp;
    }

    /** one client connection */
    class Session implements Runnable {
        private final Socket socket;
        private final DataInputStream in;
        private final DataOutputStream out;
        private int client;
        private int receiver;
        /** the 6169 request that turned tracing on, null while not tracing */
        private volatile ByteBuffer traceRequest;
        volatile boolean signedIn;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.in = new DataInputStream(socket.getInputStream());
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        @Override
        public void run() {
            try {
                while (true) {
                    int id = in.readInt();
                    receiver = in.readInt();
                    client = in.readInt();
                    byte[] payload = new byte[in.readUnsignedShort() - HEADER_SIZE];
                    in.readShort();
                    in.readFully(payload);
                    handle(id, payload);
                }
            } catch (IOException e) {
                LOG.info("Device session ends: {}", e.getMessage());
            } finally {
                close();
            }
        }

        void handle(int id, byte[] payload) throws IOException {
            switch (id) {
                case 291:
                    send(291, new byte[4]);
                    break;
                case 7972:
                    int major = ByteBuffer.wrap(payload).getInt(80);
                    ByteBuffer response = ByteBuffer.allocate(104);
                    response.put(Arrays.copyOf("InfoModel".getBytes(), 80)).putInt(major).putInt(0).putInt(2)
                            .putInt(major == imiVersion ? 1 : 0).putInt(0).putInt(SICAD);
                    send(7973, realBts ? response.array() : Tools.mangle(response.array()));
                    break;
                case 13857:
                    IMSignIn signIn = parseClientPayload(IMSignIn.PARSER, payload);
                    if (signIn.getPlatformImVersion().getMajor() == imVersion) {
                        LOG.info("Client signed in to IM.v{}", imVersion);
                        signedIn = true;
                        synchronized (StandInDevice.this) {
                            synchronized (model) {
                                sendInfoModel(13859, codec.buildIMUpdateNotification(treeRevision,
                                        new HashMap<String, ByteString>(model), Collections.<String>emptySet()));
                            }
                        }
                    } else {
                        sendInfoModel(13862, IMVersionConflict.newBuilder().setSupportedVersion(
                                version_t.newBuilder().setMajor(imVersion).setMinor(0).setRelease("")).build().toByteArray());
                    }
                    break;
                case 13858:
                    signedIn = false;
                    break;
                case 6169:
                    send(6163, ByteBuffer.allocate(4).putInt(controlTrace(realBts ? payload : Tools.mangle(payload))).array());
                    break;
                case 13860:
                    trace(13860, receiver, client, payload);
                    IMChangeRequest request = parseClientPayload(IMChangeRequest.PARSER, payload);
                    Map<String, ByteString> updated = new LinkedHashMap<String, ByteString>();
                    Set<String> removed = new HashSet<String>();
                    byte[] executed = codec.buildIMOperationExecuted(request.getRequestId(),
                            ModelChange.apply(model, request, updated, removed));
                    sendInfoModel(13861, executed);
                    trace(13861, client, SICAD, executed);
                    if (!updated.isEmpty() || !removed.isEmpty()) {
                        notifyClients(updated, removed);
                    }
                    break;
                case 13863:
                    IMRegisterExecutor register = parseClientPayload(IMRegisterExecutor.PARSER, payload);
                    for (String className : register.getManagedObjectClassesList()) {
                        executors.put(className, this);
                    }
                    sendInfoModel(13864, codec.buildIMExecutorRegistered(register.getRequestId(), RegistrationStatus.SUCCESS));
                    break;
                case 13865:
                    for (String className : parseClientPayload(IMUnregisterExecutor.PARSER, payload).getManagedObjectClassesList()) {
                        executors.remove(className, this);
                    }
                    break;
                case 13867:
                    IMExecutionResult result = parseClientPayload(IMExecutionResult.PARSER, payload);
                    log("IMExecutionResult requestId=" + result.getRequestId() + " status=" + result.getExecutionStatus());
                    break;
                default:
                    String alarm = Alarms.decode(id, realBts ? payload : Tools.mangle(payload));
                    if (alarm == null) {
                        LOG.info("Device ignores message {}", id);
                    } else {
                        log(String.format("%08x->%08x %s", client, receiver, alarm));
                    }
            }
        }

        /** an IMI message, split into SIC+ chunks when it does not fit one frame */
        void sendInfoModel(int id, byte[] payload) {
            try {
                if (payload.length <= MAX_PAYLOAD) {
                    send(id, payload);
                    return;
                }
                int sequence;
                synchronized (StandInDevice.this) {
                    sequence = ++sicPlusSequence;
                }
                int chunkSize = MAX_PAYLOAD - 20;
                for (int offset = 0; offset < payload.length; offset += chunkSize) {
                    int size = Math.min(chunkSize, payload.length - offset);
                    ByteBuffer chunk = ByteBuffer.allocate(20 + size);
                    chunk.putInt(k3Int(sequence)).putInt(k3Int(offset)).putInt(k3Int(id)).putInt(k3Int(payload.length))
                            .putInt(k3Int(size)).put(payload, offset, size);
                    send(13953, chunk.array());
                }
            } catch (IOException e) {
                LOG.info("Device could not send {}: {}", id, e.getMessage());
            }
        }

        private int k3Int(int value) {
            return realBts ? value : Integer.reverseBytes(value);
        }

        synchronized void send(int id, byte[] payload) throws IOException {
            out.writeInt(id);
            out.writeInt(client);
            out.writeInt(SICAD);
            out.writeShort(HEADER_SIZE + payload.length);
            out.writeShort(realBts ? 0x0008 : 0);
            out.write(payload);
            out.flush();
        }

        void close() {
            sessions.remove(this);
            executors.values().removeAll(Collections.singleton(this));
            try {
                socket.close();
            } catch (IOException e) {
                LOG.warn("closing a session", e);
            }
        }

        /**
         * Turns tracing on or off as a 6169 request (mode, type, 64 message id intervals, a byte per
         * interval that enables it, ...) asks and returns the code of the 6163 answer.
         */
        int controlTrace(byte[] request) {
            ByteBuffer buffer = ByteBuffer.wrap(request);
            EMonitorMode mode = EMonitorMode.valueOf(buffer.getInt(0));
            if (mode == null) {
                return AaTraceMonCtrlRespMsg.AATRACE_UNKNOWN_ACTION;
            } else if (mode == EMonitorMode.EMonitorMode_None) {
                traceRequest = null;
            } else if (buffer.getInt(4) == EMonitorType.EMonitorType_None.getValue()) {
                return AaTraceMonCtrlRespMsg.AATRACE_MONITORTYPE_NOT_SET;
            } else {
                for (int i = 0; i < 64; i++) {
                    if (buffer.get(8 + 512 + i) != 0) {
                        traceRequest = buffer;
                        return AaTraceMonCtrlRespMsg.AATRACE_ACK;
                    }
                }
                return AaTraceMonCtrlRespMsg.AATRACE_ILLEGAL_MSG_PARAM;
            }
            return AaTraceMonCtrlRespMsg.AATRACE_ACK;
        }

        boolean traces(int id) {
            ByteBuffer request = traceRequest;
            for (int i = 0; request != null && i < 64; i++) {
                if (request.get(8 + 512 + i) != 0 && request.getInt(8 + 8 * i) <= id && id <= request.getInt(12 + 8 * i)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Sends a 13866 execution request for an object to the client registered as executor of its class.
     *
     * @return the request id, or -1 when no client executes that class
     */
    public int requestExecution(String distName, ByteString object) {
        Session executor = executors.get(DistName.create(distName).getClassName());
        if (executor == null) {
            return -1;
        }
        int requestId;
        synchronized (this) {
            requestId = ++executionRequestId;
        }
        executor.sendInfoModel(13866, codec.buildIMExecutionRequest(requestId, new OperationItem(OperationType.EXECUTE, distName, object)));
        return requestId;
    }

    /** sends a copy of a frame (its header, then its payload) as a 10641 indication to every session tracing its id */
    void trace(int id, int receiver, int sender, byte[] payload) throws IOException {
        for (Session session : sessions) {
            if (session.traces(id)) {
                ByteBuffer indication = ByteBuffer.allocate(48 + payload.length);
                indication.putInt(EMonitorMode.EMonitorMode_All.getValue()).putInt(EMonitorType.EMonitorType_ApiHeader.getValue())
                        .putInt(++traceSequence).put(new byte[16]).putInt(HEADER_SIZE + payload.length).putInt(id)
                        .putInt(receiver).putInt(sender).putShort((short) (HEADER_SIZE + payload.length))
                        .putShort((short) (realBts ? 0x0008 : 0)).put(payload);
                session.send(10641, indication.array());
            }
        }
    }

    private void log(String line) {
        LOG.info(line);
        logged.add(line);
    }
}
