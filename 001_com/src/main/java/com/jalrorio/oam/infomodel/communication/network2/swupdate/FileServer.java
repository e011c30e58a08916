/*
 * Runs an Apache FtpServer on port 8000 with a single account whose user name and password are
 * random, generated once per instance. setRootDir must be called before start, because start
 * builds the server and configureUser reads the root directory's absolute path for the user's
 * home. Each start call builds a fresh server; stop halts it and drops the reference.
 */
package com.jalrorio.oam.infomodel.communication.network2.swupdate;

import java.io.File;
import java.math.BigInteger;
import java.security.SecureRandom;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.SaltedPasswordEncryptor;
import org.apache.ftpserver.usermanager.impl.BaseUser;

public class FileServer {

	public class Credentials {
		public String user;
		public String pass;

		public Credentials(String user, String pass) {
			this.pass = pass;
			this.user = user;
		}
	}

	public Credentials generateNewCredentials() {
		SecureRandom random = new SecureRandom();
		// Each value is a random number below 2^130 written in base 32, so at most 26 characters.
		Credentials creds = new Credentials(new BigInteger(130, random).toString(32), new BigInteger(130, random).toString(32));
		System.out.println("New credentials: " + creds.user);
		return creds;
	}
	FtpServer server;
	File fileServerRoot;
	/**
	 * Initialised during construction and never replaced, so getCredentials returns the same pair
	 * for the instance's lifetime.
	 */
	private Credentials credentials = generateNewCredentials();

	public Credentials getCredentials() {
		return credentials;
	}

	private void createServer() {
		FtpServerFactory serverFactory = new FtpServerFactory();
		ListenerFactory factory = new ListenerFactory();
		factory.setPort(8000);
		serverFactory.addListener("default", factory.createListener());
		serverFactory.setUserManager(configureUser());
		server = serverFactory.createServer();
	}

	private UserManager configureUser() {
		PropertiesUserManagerFactory userManagerFactory = new PropertiesUserManagerFactory();
		// The user manager stores the password salted and hashed; the plain text remains only in
		// credentials.
		userManagerFactory.setPasswordEncryptor(new SaltedPasswordEncryptor());
		UserManager um = userManagerFactory.createUserManager();
		BaseUser user = new BaseUser();
		user.setName(credentials.user);
		user.setPassword(credentials.pass);
		user.setHomeDirectory(fileServerRoot.getAbsolutePath());
		try {
			um.save(user);
		} catch (FtpException e) {
			// A failed save is only printed; start still builds and starts the server with this
			// manager.
			e.printStackTrace();
		}
		return um;
	}

	/**
	 * @return server was created and started.
	 */
	public boolean start() {
		createServer();
		System.out.println("starting File Server");
		try {
			server.start();
			return true;
		} catch (FtpException e) {
			e.printStackTrace();
			return false;
		}
	}

	public void stop() {
		System.out.println("stopping File Server");
		if (server != null) {
			server.stop();
		}
		server = null;
	}

	public void setRootDir(File fileServerRoot) {
		this.fileServerRoot = fileServerRoot;
	}
}
