/*
 * Builds SicConnector instances over a socket to a given host and port, optionally wrapped in TLS.
 * createConnector gets its socket from createSocket, which picks plain or SSL by the useSsl flag.
 * It then wraps the socket's streams together with the fixed default SIC address and the k3Test
 * flag. For TLS, each connection gets a fresh SSLContext built from a PKCS12 key store loaded off
 * the classpath and a GatewayTrustManager, and the handshake runs before the socket is returned.
 * Both flags are plain fields, so set them before calling createConnector.
 */
package com.jalrorio.oam.infomodel.communication.network;

import com.google.common.base.Throwables;
import com.jalrorio.oam.infomodel.communication.network.sic.SicConnector;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.io.IOUtils;

public class SicConnectorFactory {

    /**
     * Address given to every connector this factory creates; 0x64 is 100 decimal.
     */
    public static final int DEFAULT_SIC_ADDRESS = 0x64;
    /**
     * Classpath resource, so the key store must be packaged with the application.
     */
    private static final String PRIVATE_KEY_PATH = "/certificate/imlibrary_private.p12";
    private static final String PRIVATE_KEY_PASSWORD = "<keystore-password>";


    @Getter
    @Setter
    private boolean k3Test = false;
    @Setter
    private boolean useSsl = false;

    public boolean getUseSsl() {
        return useSsl;
    }

    /**
     * Creates a {@link SicConnector} using socket defined by provided {@code address} and
     * {@code port}.
     * @param address destination host/ip address
     * @param port destination port
     * @return created connector
     * @throws IOException in case that socket creation fails
     */
    public SicConnector createConnector(final InetAddress address, final int port)
            throws IOException {
        final Socket sock = createSocket(address, port);
        final DataInputStream inStream = new DataInputStream(sock.getInputStream());
        final DataOutputStream outStream = new DataOutputStream(sock.getOutputStream());
        return new SicConnector(inStream, outStream, DEFAULT_SIC_ADDRESS, k3Test);
    }

    private Socket createSocket(final InetAddress address, final int port) throws IOException {
        if (useSsl) {
            return createSslSocket(address, port);
        } else {
            return new Socket(address, port);
        }
    }

    private Socket createSslSocket(final InetAddress address, final int port) throws IOException {
        // Forcing the handshake here makes TLS failures surface at connect time instead of on the
        // connector's first read or write.
        final SSLSocket socket = (SSLSocket) createSslSocketFactory().createSocket(address, port);
        try {
            socket.startHandshake();
        } catch (final SSLHandshakeException ex) {
            IOUtils.closeQuietly(socket);
            throw ex;
        } catch (final IOException ex) {
            IOUtils.closeQuietly(socket);
            throw new ExtendedSSLHandshakeException("Failed to perform SSL handshake.", ex);
        }
        return socket;
    }

    private SSLSocketFactory createSslSocketFactory() throws IOException {
        final TrustManager[] trustManagers = new TrustManager[] { new GatewayTrustManager() };
        final KeyManager[] keyManagers = createKeyManagers();
        try {
            final SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers, trustManagers, new SecureRandom());

            return context.getSocketFactory();
        } catch (final GeneralSecurityException e) {
            // Checked security errors from context setup are rethrown unchecked.
            throw Throwables.propagate(e);
        }
    }

    private KeyManager[] createKeyManagers() throws IOException {
        try {
            final KeyManagerFactory keyManagerFactory =
                    KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            final KeyStore keyStore = KeyStore.getInstance("PKCS12");
            final InputStream certificateStream = this.getClass()
                    .getResourceAsStream(PRIVATE_KEY_PATH);
            keyStore.load(certificateStream, PRIVATE_KEY_PASSWORD.toCharArray());
            IOUtils.closeQuietly(certificateStream);
            // The same password that opened the key store also unlocks its private key entries.
            keyManagerFactory.init(keyStore, PRIVATE_KEY_PASSWORD.toCharArray());
            return keyManagerFactory.getKeyManagers();
        } catch (final GeneralSecurityException e) {
            throw Throwables.propagate(e);
        }
    }

    public static class ExtendedSSLHandshakeException extends SSLHandshakeException {
        public ExtendedSSLHandshakeException(final String s, final Throwable t) {
            // The cause is attached through initCause after the message-only super constructor.
            super(s);
            initCause(t);
        }
    }
}
