/*
 * Serves local files over HTTPS with the JDK's com.sun.net.httpserver, optionally behind HTTP
 * Basic authentication, and reports progress to an optional listener. The constructor binds the
 * socket and, given credentials, builds the authenticator; addFile maps a context path to a
 * FileHandler; start loads TLS material from the keystore stream and begins serving. stop is
 * final: it nulls the server, so later start or addFile calls fail.
 */
package com.jalrorio.oam.infomodel.communication.network2.swupdate;

import com.google.common.base.Throwables;
import com.sun.net.httpserver.Authenticator;
import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HTTPSFileServer {
	private static final Logger LOG = LoggerFactory.getLogger(HTTPSFileServer.class);

	private Credentials credentials;
	private char[] keystorePassword;
	private HttpsServer httpsServer;
	/**
	 * Set before prepareSSL runs, so if TLS setup throws, it stays true and a second start call is
	 * rejected as already running.
	 */
	private boolean isRunning = false;
	private Authenticator authenticator;
	private SSLContext sslContext;
	private InputStream keystore;
	private FileServerUpdateListener listener;

	public HTTPSFileServer(InetSocketAddress address, InputStream keystore, char[] keystorePassword, Credentials credentials)
			throws IOException {
		// Binds the address immediately, so a port in use fails here rather than in start; backlog
		// 0 selects the system default.
		httpsServer = HttpsServer.create(address, 0);
		this.keystore = keystore;
		this.keystorePassword = keystorePassword;
		this.credentials = credentials;
		if (credentials != null) {
			setUpAuthenticator();
		} else {
			authenticator = null;
		}
	}

	public HTTPSFileServer(int port, InputStream keystore, char[] keystorePassword, Credentials credentials) throws IOException {
		httpsServer = HttpsServer.create(new InetSocketAddress(port), 0);
		this.keystore = keystore;
		this.keystorePassword = keystorePassword;
		this.credentials = credentials;
		if (credentials != null) {
			setUpAuthenticator();
		} else {
			authenticator = null;
		}
	}

	public void start() throws IOException {
		try {
			LOG.info("HTTPS Server staring");
			if (httpsServer == null) {
				LOG.error("Tried to start server when it already was stopped");
				throw new IllegalStateException("Server was running and was stopped");
			}
			if (isRunning) {
				LOG.error("Tried to start server when it's already running");
				throw new IllegalStateException("Server is already running");
			}
			isRunning = true;
			// You can set number of threads
			httpsServer.setExecutor(null);

			prepareSSL();
			httpsServer.start();
			notifyListener(FileServerStateUpdate.STARTED);
			LOG.info("HTTPS Server started");
		} catch (GeneralSecurityException ex) {
			// Throwables.propagate rethrows the checked security exception wrapped in a
			// RuntimeException, keeping the declared exception to IOException.
			throw Throwables.propagate(ex);
		}
	}

	public void stop() {
		if (httpsServer != null) {
			LOG.info("HTTPS Server stopping");
			httpsServer.stop(0);
			httpsServer = null;
			LOG.info("HTTPS Server stopped");
		}
	}

	/**
	 * createContext rejects a path that is already registered, and
	 * calling this after stop fails because httpsServer is null.
	 */
	public void addFile(File file, String contextPath, String contentType) {
		// Contexts match by longest path prefix, so a request for contextPath plus a suffix also
		// reaches this file unless a longer context matches.
		HttpContext context = httpsServer.createContext(contextPath, new FileHandler(file, contentType));
		// A null authenticator, from null credentials, leaves the context open to unauthenticated
		// requests.
		context.setAuthenticator(authenticator);
	}

	public static class Credentials {
		public String login;
		public String password;

		public Credentials(String login, String password) {
			this.login = login;
			this.password = password;
		}
	}

	private void setUpAuthenticator() {
		String realm = "realm";
		authenticator = new BasicAuthenticator(realm) {

			@Override
			public boolean checkCredentials(String user, String pass) {
				// Reads the outer credentials field on every check, so changes to its public login
				// or password fields apply to later requests.
				return user.equals(credentials.login) && pass.equals(credentials.password);
			}
		};
	}

	private void prepareSSL() throws GeneralSecurityException, IOException {
		sslContext = SSLContext.getInstance("TLS");

		// Initialise the keystore
		KeyStore ks = KeyStore.getInstance("JKS");
		ks.load(keystore, keystorePassword);

		// Set up the key manager factory
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
		// The same password opens the store and its private keys, so both must share it; the same
		// store also supplies the trust managers.
		kmf.init(ks, keystorePassword);

		// Set up the trust manager factory
		TrustManagerFactory tmf = TrustManagerFactory.getInstance("SunX509");
		tmf.init(ks);

		// Set up the HTTPS context and parameters
		getSslContext().init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		httpsServer.setHttpsConfigurator(new HttpsConfigurator(getSslContext()) {

			@Override
			public void configure(HttpsParameters params) {
				// Runs for each new HTTPS connection; client certificates are not requested, and
				// suites and protocols come from a fresh engine of the same context.
				try {
					// initialise the SSL context
					SSLEngine engine = getSSLContext().createSSLEngine();
					params.setNeedClientAuth(false);
					params.setCipherSuites(engine.getEnabledCipherSuites());
					params.setProtocols(engine.getEnabledProtocols());
					// get the default parameters
					SSLParameters defaultSSLParameters = getSSLContext().getDefaultSSLParameters();
					params.setSSLParameters(defaultSSLParameters);
				} catch (Exception ex) {
					LOG.error("Failed to create HTTPS port");
					throw new RuntimeException("Failed to create HTTPS port");
				}
			}
		});
	}

	/**
	 * Null until start has run prepareSSL.
	 */
	public SSLContext getSslContext() {
		return sslContext;
	}

	public FileServerUpdateListener getListener() {
		return listener;
	}

	public void setListener(FileServerUpdateListener listener) {
		this.listener = listener;
	}

	private void notifyListener(FileServerStateUpdate state) {
		if (listener != null) {
			listener.onUpdateProgress(state);
		}
	}

	private class FileHandler implements HttpHandler {
		private File file;
		private String contentType;

		FileHandler(File file, String contentType) {
			this.file = file;
			this.contentType = contentType;
		}

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			LOG.info("handler start");
			// Fired before headers are sent; FILE_DOWNLOADED follows only if copying and closing
			// succeed, so a failed transfer reports only this event.
			notifyListener(FileServerStateUpdate.FILE_DOWNLOADING);
			Headers responseHeaders = exchange.getResponseHeaders();
			responseHeaders.add("Content-Type", contentType);
			responseHeaders.add("Content-Disposition", "attachment;filename=" + file.getName());
			// Declares the file length up front; a length of 0, which File.length also returns for
			// a missing file, makes this API use chunked encoding.
			exchange.sendResponseHeaders(200, file.length());
			OutputStream os = exchange.getResponseBody();
			FileInputStream fileInputStream = new FileInputStream(file);
			try {
				IOUtils.copyLarge(fileInputStream, os);
			} finally {
				fileInputStream.close();
			}
			os.close();
			notifyListener(FileServerStateUpdate.FILE_DOWNLOADED);
		}
	}
}
