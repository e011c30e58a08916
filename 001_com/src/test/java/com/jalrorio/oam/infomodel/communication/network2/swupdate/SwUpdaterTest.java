package com.jalrorio.oam.infomodel.communication.network2.swupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SwUpdaterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** SwUpdater serves on its fixed port 8080; it has no setter for the port */
    @Test
    public void clientDownloadsTheLoadOverHttpsAndTheUpdateIsActivated() throws Exception {
        File load = file("load");
        List<UpdateState> states = Collections.synchronizedList(new ArrayList<UpdateState>());
        CountDownLatch accepted = new CountDownLatch(1);
        CountDownLatch activated = new CountDownLatch(1);
        SwUpdater updater = new SwUpdater();
        updater.setLoad(load);
        updater.setListener(new SwUpdateListener() {
            @Override
            public void onUpdateProgress(UpdateState state, String message) {
                states.add(state);
                if (state == UpdateState.REQUEST_ACCEPTED) {
                    accepted.countDown();
                }
                if (state == UpdateState.ACTIVATED) {
                    activated.countDown();
                }
            }

            @Override
            public void onDetailedInfo(String info) {
            }
        });
        updater.start();
        assertTrue(accepted.await(10, TimeUnit.SECONDS));
        HttpURLConnection connection = open(8080, "/", null);
        assertEquals("load", new String(connection.getInputStream().readAllBytes()));
        assertTrue(activated.await(10, TimeUnit.SECONDS));
        assertEquals(Arrays.asList(UpdateState.STARTED, UpdateState.SERVER_STARTED, UpdateState.REQUEST_SENT, UpdateState.REQUEST_ACCEPTED,
                UpdateState.FILE_DOWNLOADING, UpdateState.FILE_DOWNLOADED, UpdateState.ACTIVATED), states);
    }

    @Test
    public void serverWithCredentialsRefusesRequestsWithoutThem() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        HTTPSFileServer server = new HTTPSFileServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), port),
                getClass().getResourceAsStream("/HTTPSFileServer/keystore"), "password".toCharArray(), new HTTPSFileServer.Credentials("user", "secret"));
        server.addFile(file("file"), "/sw", "text/plain");
        server.start();
        try {
            assertEquals(401, open(port, "/sw", null).getResponseCode());
            assertEquals(401, open(port, "/sw", "user:wrong").getResponseCode());
            HttpURLConnection connection = open(port, "/sw", "user:secret");
            assertEquals(200, connection.getResponseCode());
            assertEquals("file", new String(connection.getInputStream().readAllBytes()));
        } finally {
            server.stop();
        }
    }

    private File file(String content) throws IOException {
        File file = folder.newFile();
        Files.write(file.toPath(), content.getBytes());
        return file;
    }

    /** the client trusts the server's own self-signed key */
    private HttpURLConnection open(int port, String path, String credentials) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("JKS");
        keyStore.load(getClass().getResourceAsStream("/HTTPSFileServer/keystore"), "password".toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        HttpsURLConnection connection = (HttpsURLConnection) new URL("https://localhost:" + port + path).openConnection();
        connection.setSSLSocketFactory(context.getSocketFactory());
        if (credentials != null) {
            connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes()));
        }
        return connection;
    }
}
