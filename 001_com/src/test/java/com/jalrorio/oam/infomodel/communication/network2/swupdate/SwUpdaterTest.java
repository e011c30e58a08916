/*
 * Tests SwUpdater and HTTPSFileServer over HTTPS, using a client that trusts the server's keystore
 * resource. The first test runs one SwUpdater twice, first without credentials and then with them.
 * Each time it checks the UpdateState sequence the listener reports before and after the client
 * downloads the load from port 8080. The second test starts an HTTPSFileServer on a free loopback
 * port and checks that a request gets 401 unless it carries the right user and password.
 */
package com.jalrorio.oam.infomodel.communication.network2.swupdate;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SwUpdaterTest {

    /**
     * Files made by file() live in a folder that is removed after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** SwUpdater serves on its fixed port 8080; it has no setter for the port */
    @Test
    public void clientDownloadsTheLoadOverHttpsAndTheUpdateIsActivated() throws Exception {
        // The listener may be called on another thread, so states are queued and polled with a
        // timeout instead of read directly.
        final BlockingQueue<UpdateState> states = new LinkedBlockingQueue<UpdateState>();
        SwUpdater updater = new SwUpdater();
        updater.setLoad(file("load"));
        updater.setListener(new SwUpdateListener() {
            @Override
            public void onUpdateProgress(UpdateState state, String message) {
                states.add(state);
            }

            @Override
            public void onDetailedInfo(String info) {
            }
        });
        // The test expects the states up to REQUEST_ACCEPTED before its own GET request, and the
        // download states only after it.
        updater.start();
        expect(states, UpdateState.STARTED, UpdateState.SERVER_STARTED, UpdateState.REQUEST_SENT, UpdateState.REQUEST_ACCEPTED);
        assertEquals("load", new String(open(8080, "/", null).getInputStream().readAllBytes()));
        expect(states, UpdateState.FILE_DOWNLOADING, UpdateState.FILE_DOWNLOADED, UpdateState.ACTIVATED);

        // the same updater again, now with credentials
        updater.setCredentials(new HTTPSFileServer.Credentials("user", "secret"));
        updater.start();
        expect(states, UpdateState.STARTED, UpdateState.SERVER_STARTED, UpdateState.REQUEST_SENT, UpdateState.REQUEST_ACCEPTED);
        // A request without an Authorization header is refused while credentials are set.
        assertEquals(401, open(8080, "/", null).getResponseCode());
        assertEquals("load", new String(open(8080, "/", "user:secret").getInputStream().readAllBytes()));
        expect(states, UpdateState.FILE_DOWNLOADING, UpdateState.FILE_DOWNLOADED, UpdateState.ACTIVATED);
    }

    /**
     * Each expected state is polled in order, waiting up to 10 seconds for each. A timeout yields
     * null and fails the test. Any extra state stays queued and would fail the next call instead.
     */
    private static void expect(BlockingQueue<UpdateState> states, UpdateState... expected) throws InterruptedException {
        for (UpdateState state : expected) {
            assertEquals(state, states.poll(10, TimeUnit.SECONDS));
        }
    }

    @Test
    public void serverWithCredentialsRefusesRequestsWithoutThem() throws Exception {
        int port;
        // Binding port 0 makes the system pick a free port. The socket is closed at once, so the
        // server can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        HTTPSFileServer server = new HTTPSFileServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), port),
                getClass().getResourceAsStream("/HTTPSFileServer/keystore"), "password".toCharArray(), new HTTPSFileServer.Credentials("user", "secret"));
        server.addFile(file("file"), "/sw", "text/plain");
        server.start();
        try {
            // Both a missing header and a wrong password must give 401. Only "user:secret" should
            // get 200 and the file's content.
            assertEquals(401, open(port, "/sw", null).getResponseCode());
            assertEquals(401, open(port, "/sw", "user:wrong").getResponseCode());
            HttpURLConnection connection = open(port, "/sw", "user:secret");
            assertEquals(200, connection.getResponseCode());
            assertEquals("file", new String(connection.getInputStream().readAllBytes()));
        } finally {
            server.stop();
        }
    }

    /**
     * The content is written with the default charset, and the tests read it back with new String,
     * which uses the same charset.
     */
    private File file(String content) throws IOException {
        File file = folder.newFile();
        Files.write(file.toPath(), content.getBytes());
        return file;
    }

    /** the client trusts the server's own self-signed key */
    private HttpURLConnection open(int port, String path, String credentials) throws Exception {
        // The server's own keystore is loaded as the trust store, so the client accepts the
        // server's self-signed certificate without trusting anything else.
        KeyStore keyStore = KeyStore.getInstance("JKS");
        keyStore.load(getClass().getResourceAsStream("/HTTPSFileServer/keystore"), "password".toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        HttpsURLConnection connection = (HttpsURLConnection) new URL("https://localhost:" + port + path).openConnection();
        connection.setSSLSocketFactory(context.getSocketFactory());
        // A null value sends no header. "user:secret" is sent as "Basic dXNlcjpzZWNyZXQ=".
        if (credentials != null) {
            connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes()));
        }
        // No request is made here. The connection opens when the caller asks for the response code
        // or the input stream.
        return connection;
    }
}
