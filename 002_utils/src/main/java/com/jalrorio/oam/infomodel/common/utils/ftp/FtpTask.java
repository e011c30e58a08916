package com.jalrorio.oam.infomodel.common.utils.ftp;

import static java.lang.String.format;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Throwables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPFile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Encapsulates FTP download logic over the Apache Commons Net FTP client.
 */
public class FtpTask {

    private static final Logger LOG = LoggerFactory.getLogger(FtpTask.class);

    private final InetAddress host;
    private final int port;
    private final String user;
    private final String password;
    private final Map<String, File> filesToGet;
    private final Map<RemoteLocation, File> filePatternsToGet;
    private final FTPClient client;

    /**
     * static constructor for a {@link Builder}
     */
    public static Builder forServer(String host) {
        return new Builder(host);
    }

    /**
     * Initializes a new {@code FtpTask} instance. Not thread safe.
     * @param builder a configuration instance
     * @throws FtpError if the host cannot be resolved
     */
    private FtpTask(Builder builder) throws ConnectionError {
        try {
            // The host is resolved once, so an unknown name fails in build() rather than in
            // execute().
            this.host = InetAddress.getByName(builder.host);
        } catch (UnknownHostException e) {
            throw new ConnectionError(format("Cannot resolve host '%s'", builder.host), e);
        }
        this.port = builder.port;
        this.user = builder.user;
        this.password = builder.password;
        this.client = new FTPClient();
        // The builder leaves this at 0 unless a timeout is set. For a socket connect, 0 means
        // waiting without limit.
        this.client.setConnectTimeout(builder.connectTimeout);
        this.client.configure(new FTPClientConfig());
        // Copies keep the task independent of later builder calls. The linked map keeps single
        // files in the order they were added; pattern entries have no order.
        this.filesToGet = Maps.newLinkedHashMap(builder.filesToGet);
        this.filePatternsToGet = Maps.newHashMap(builder.filePatternsToGet);
    }
    
    /**
     * Executes the task. Not thread safe
     *
     * @throws FtpError if an error occurs while processing the task
     * @throws InterruptedException if current thread was interrupted
     */
    public void execute() throws FtpError, InterruptedException {
        // Logout runs only if login returned. Disconnect runs even when connect fails, which
        // closes a socket opened before the greeting failed. An exception from logout or
        // disconnect replaces one thrown earlier.
        try {
            connect();
            login();
            try {
                doExecute();
            } finally {
                logout();
            }
        } finally {
            disconnect();
        }
    }

    private void doExecute() throws FtpError, InterruptedException {
        // Explicit files go first. Patterns are listed only now, because listing needs the
        // logged-in session, and all listing finishes before any pattern download starts.
        downloadFiles(filesToGet);
        downloadFiles(resolveFilePatterns());
    }

    private void downloadFiles(Map<String, File> files) throws InterruptedException {
        // The first failing file stops the loop, and files already moved stay in place.
        for (String remoteName : files.keySet()) {
            downloadFile(remoteName, files.get(remoteName));
        }
    }

    private Map<String, File> resolveFilePatterns() {
        Map<String, File> result = Maps.newLinkedHashMap();
        for (RemoteLocation location : filePatternsToGet.keySet()) {
			for (String name : getListOfFilesThatMatch(location.path, location.namePattern)) {
				String remoteName = joinPaths(location.path, name);
				File destination = resolveDestination(filePatternsToGet.get(location), name);
				// If two patterns yield the same remote name, the later put wins and the file is
				// fetched once.
				result.put(remoteName, destination);
			}
		}
        return result;
    }

	/**
	 * Names come from the server, so a name must not escape the directory. Canonical paths resolve
	 * ".." and links. With directory /data, the name "../etc/x" gives /etc/x, which is rejected. A
	 * name that resolves to the directory itself is also rejected. Path.startsWith compares whole
	 * segments, so /data2/x does not count as inside /data.
	 */
	private File resolveDestination(File directory, String name) {
		File destination = new File(directory, name);
		try {
			java.nio.file.Path base = directory.getCanonicalFile().toPath();
			java.nio.file.Path target = destination.getCanonicalFile().toPath();
			if (target.equals(base) || !target.startsWith(base)) {
				throw new DownloadError(format("Remote file '%s' resolves outside of destination directory '%s'", name, directory));
			}
		} catch (IOException e) {
			throw new DownloadError(format("Error while resolving destination for remote file '%s' in '%s'", name, directory), e);
		}
		return destination;
	}

	@VisibleForTesting
	List<String> getListOfFilesThatMatch(String path, Pattern namePattern) {
		// Any failure while listing, checked or unchecked, surfaces as a DownloadError.
		try {
			return listFiles(path, namePattern);
		} catch (Exception e) {
			throw new DownloadError(format("Error while listing files in '%s'", path), e);
		}
	}

	/**
	 * Directories are descended into only when their own name matches the pattern, and their
	 * children must match it too. Results are relative to path. For example, directory "sub"
	 * holding "a" gives "sub/a".
	 */
	private List<String> listFiles(String path, Pattern namePattern) throws IOException {
		List<String> result = Lists.newLinkedList();
		for (FTPFile file : client.listFiles(path)) {
			if (namePattern.matcher(file.getName()).matches()) {
				if (file.isDirectory()) {
					// Recursing into "." or ".." would list the same or a parent directory again
					// without end when the pattern matches them.
					if (shouldSkip(file)) {
						continue;
					}
					for (String child : listFiles(joinPaths(path, file.getName()), namePattern)) {
						result.add(joinPaths(file.getName(), child));
					}
				} else {
					result.add(file.getName());
				}
			}
		}
		return result;
	}

	private boolean shouldSkip(FTPFile file) {
		return file.getName().equals(".") || file.getName().equals("..");
	}

	/**
	 * A slash is added only when missing, so ("/logs", "a") and ("/logs/", "a") both give
	 * "/logs/a".
	 */
	private String joinPaths(String path, String name) {
		if(!path.endsWith("/")) {
			path += "/";
		}
		return path + name;
	}

	private void downloadFile(String remoteName, File destination) throws DownloadError, InterruptedException {
        // This is checked again at download time. toFile checked only when building, and pattern
        // destinations were never checked.
        if (destination.exists()) {
            throw new DownloadError(format("Destination file '%s' for remote file '%s' already exists", destination, remoteName));
        }
        // The transfer goes to a temporary file first, so a failed transfer never leaves a partial
        // file at the destination.
        File tmpFile = getFile(remoteName);
        LOG.debug("moving downloaded file '{}' to '{}'", tmpFile, destination);
        try {
            FileUtils.moveFile(tmpFile, destination);
        } catch (IOException e) {
            throw new DownloadError(format("Error while moving downloaded file '%s' to '%s'", tmpFile, destination), e);
        }
    }

    private File getFile(String remoteName) throws InterruptedException {
        LOG.info("downloading remote file '{}' to temporary destination", remoteName);
        try {
            // Interruption is checked before each file, not during a transfer. Thread.interrupted
            // clears the flag, so the thrown exception is the only trace.
            checkInterrupted();
            return downloadToTmpFile(remoteName);
        } catch (IOException e) {
            throw new DownloadError(format("Error while downloading remote file '%s' to temporary destination", remoteName), e);
        }
    }

    private void checkInterrupted() throws InterruptedException {
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
    }

    private File downloadToTmpFile(String remoteName) throws DownloadError, IOException {
        File tmpDestination = getTemporaryDestination();
        LOG.debug("downloading remote file '{}' to temporary destination '{}'", remoteName, tmpDestination);
        boolean success;
        OutputStream stream = new FileOutputStream(tmpDestination);
        try {
            // Binary type copies bytes unchanged. The client's default ASCII type can alter line
            // endings.
            client.setFileType(FTP.BINARY_FILE_TYPE);
            success = client.retrieveFile(remoteName, stream);
        } catch (Exception e) {
            throw new DownloadError(format("Error while getting remote file '%s'", remoteName));
        } finally {
            // The stream is closed even when retrieval throws, so the temporary file handle is
            // released.
            stream.close();
        }
        // retrieveFile reports a negative server reply by returning false, not by throwing.
        if (!success) {
            throw new DownloadError(format("Could not get remote file '%s', check if it exists on server", remoteName));
        }
        return tmpDestination;
    }

    private File getTemporaryDestination() throws IOException {
        File tmpFile = File.createTempFile(getClass().getSimpleName(), null);
        // A temporary file that is never moved is deleted when the JVM exits.
        tmpFile.deleteOnExit();
        return tmpFile;
    }

    private void disconnect() throws ConnectionError {
        LOG.info("disconnecting from '{}'", host);
        try {
            client.disconnect();
        } catch (Exception e) {
            throw new ConnectionError(format("Error while disconnecting from '%s'", host), e);
        }
    }

    private void logout() throws LoginError {
        // This mirrors login: without credentials there was no login, so there is no logout.
        if (noCredentialsGiven()) {
            return;
        }
        LOG.info("logging out user '{}' from '{}'", user, host);
        try {
            client.logout();
        } catch (Exception e) {
            throw new LoginError(format("Error while logging out user '%s' from '%s'", user, host), e);
        }
    }

    @VisibleForTesting
    void connect() throws ConnectionError, InterruptedException {
        LOG.info("connecting to '{}' on port '{}'", host, port);
        try {
            checkInterrupted();
            client.connect(host, port);
        } catch (Exception e) {
            // Interruption is rethrown unwrapped so callers can tell it apart from connection
            // failures.
            Throwables.propagateIfInstanceOf(e, InterruptedException.class);
            throw new ConnectionError(format("Error while connecting to '%s'", host), e);
        }
    }

    @VisibleForTesting
    void login() throws LoginError, InterruptedException {
        // Both user and password must be non-null. If either is missing, no login command is sent
        // and the session proceeds as connected.
        if (noCredentialsGiven()) {
            return;
        }
        LOG.info("logging in to '{}' as '{}'", host, user);
        boolean success;
        try {
            checkInterrupted();
            success = client.login(user, password);
        } catch (Exception e) {
            Throwables.propagateIfInstanceOf(e, InterruptedException.class);
            throw new LoginError(format("Error while logging in to '%s' as '%s'", host, user), e);
        }
        // Rejected credentials come back as false rather than as an exception.
        if (!success) {
            throw new LoginError(format("Failed to login to '%s' as '%s', check credentials", host, user));
        }
    }

    private boolean noCredentialsGiven() {
        return user == null || password == null;
    }

    /**
     * An error class for undefined type of FTP error
     *
     */
    public static class FtpError extends RuntimeException {

        public FtpError(String message) {
            super(message);
        }

        public FtpError(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * An error indicating failure to connect to the server
     *
     */
    public static class ConnectionError extends FtpError {

        public ConnectionError(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * An error indicating failure to login to the server
     *
     */
    public static class LoginError extends FtpError {

        public LoginError(String message, Throwable cause) {
            super(message, cause);
        }

        public LoginError(String message) {
            super(message);
        }
    }

    /**
     * An error indicating failure to download remote files
     *
     */
    public static class DownloadError extends FtpError {

        public DownloadError(String message, Throwable cause) {
            super(message, cause);
        }

        public DownloadError(String message) {
            super(message);
        }
    }

    /**
     * A builder for {@link FtpTask}.
     *
     * Collects all the the required arguments for the task and applies some basic validation. Not thread safe
     */
    public static class Builder {
    
        private final String host;
        private final Map<String, File> filesToGet = Maps.newLinkedHashMap();
        private final Map<RemoteLocation, File> filePatternsToGet = Maps.newHashMap();
        /**
         * The default is the standard FTP control port.
         */
        private int port = FTP.DEFAULT_PORT;
        private String user;
        private String password;
		private int connectTimeout;

        /**
         * Initializes a new {@code Builder} instance.
         *
         * @param host remote host name
         */
        public Builder(String host) {
            this.host = host;
        }

        /**
         * Creates a {@code FtpTask} instance
         *
         * @throws FtpError if the host cannot be resolved
         */
        public FtpTask build() throws FtpError {
            return new FtpTask(this);
        }

        /**
         * Set remote port
         *
         * @param port port number
         * @return a builder instance
         */
        public Builder withServerPort(int port) {
            this.port = port;
            return this;
        }

        /**
         * Set FTP credentials used for server host access
         *
         * @param user remote user name
         * @param password remote password
         * @return a builder instance
         */
        public Builder withCredentials(String user, String password) {
			this.user = user;
			this.password = password;
			return this;
		}

		/**
		 * Set FTP connect timeout.
		 * @param timeout in milliseconds
		 * @return builder
		 */
		public Builder withConnectTimeout(int timeout) {
			this.connectTimeout = timeout;
			return this;
		}

		/**
         * Initializes download of a single file
         * @param name name of a file in the server
         * @return an intermediate step for setting the destination file
         */
        public GetFile downloadFile(String name) {
            return new GetFile(name);
        }

        /**
         * Initializes download of a multiple files which match a given pattern
         * @param location remote location of search
         * @param pattern file name's pattern
         * @return an intermediate step for setting the destination directory
         */
        public GetFilesByPattern downloadFilesThatMatch(String location, String pattern) {
        	return new GetFilesByPattern(location, pattern);
        }

        /**
         * Initializes download of a single file
         *
         * @param name name of a file in the server
         * @param destination destination file
         * 
         * @return a builder instance
         */
        private Builder addFileForDownload(String name, File destination) {
            this.filesToGet.put(name, destination);
            return this;
        }

        /**
         * Initializes download of files that match given pattern from a given remote path to a local directory
         *
         * @param location remote path and file name pattern
         * @param destination destination directory
         * @return a builder instance
         */
        private Builder addFilePattern(RemoteLocation location, File destination) {
        	this.filePatternsToGet.put(location, destination);
            return this;
        }

        /**
         * An intermediate step between {@link Builder#downloadFile} and destination set, so that the former will have a human-readable construct
         */
        public class GetFile {
            private final String name;

            private GetFile(String name) {
                this.name = name;
            }

            public Builder toFile(File destination) {
                // This fails early, at build time. Download checks again, since the file may
                // appear later.
                if (destination.exists()) {
                    throw new IllegalArgumentException(format("'%s' already exists", destination));
                }
                return addFileForDownload(name, destination);
            }
        }

        /**
         * An intermediate step between {@link Builder#downloadFilesThatMatch} and destination set, so that the former will have a human-readable construct
         */
        public class GetFilesByPattern {
            private final String path;
			private final Pattern pattern;

			private GetFilesByPattern(String path, String pattern) {
				// The regex is compiled here, so invalid syntax fails at this builder call.
				// Matching later uses matches(), so the whole file name must fit.
				this.pattern = Pattern.compile(pattern);
				this.path = path;
			}

            public Builder toDirectory(File destination) {
                if (!destination.isDirectory()) {
                    throw new IllegalArgumentException(format("'%s' is not a directory", destination));
                }
                return addFilePattern(new RemoteLocation(path, pattern), destination);
            }
        }
    }

	/**
	 * Key for pattern downloads. Pattern does not override equals, so two locations are equal only
	 * when they share the same Pattern instance. Separate calls with the same path and regex text
	 * stay separate entries.
	 */
	private static class RemoteLocation {
		public final String path;
		public final Pattern namePattern;

		private RemoteLocation(String path, Pattern namePattern) {
			this.path = path;
			this.namePattern = namePattern;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o)
				return true;
			if (!(o instanceof RemoteLocation))
				return false;
			RemoteLocation other = (RemoteLocation) o;
			if (!namePattern.equals(other.namePattern))
				return false;
			if (!path.equals(other.path))
				return false;
			return true;
		}

		@Override
		public int hashCode() {
			// Combines the same fields as equals, which keeps hashing consistent with equality.
			int result = 17;
			result = 31 * result + path.hashCode();
			result = 31 * result + namePattern.hashCode();
			return result;
		}
	}
}
