/*
 * Runs a software update on a background thread: it serves the load file over an HTTPS file
 * server, reports a request to update, waits until the file has been downloaded, then stops the
 * server and reports activation. Progress reaches the SwUpdateListener as UpdateState values with
 * a text. The server calls back into onUpdateProgress, and a FILE_DOWNLOADED callback releases the
 * worker, which waits on its own monitor. Set the listener, load and credentials before start,
 * since the worker reads these fields when it runs.
 */
package com.jalrorio.oam.infomodel.communication.network2.swupdate;

import com.jalrorio.oam.infomodel.communication.InfoModelDataProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SwUpdater implements FileServerUpdateListener {

    private static final Logger LOG = LoggerFactory.getLogger(FileServerUpdateListener.class);

    private SwUpdateListener listener;
    private ExecutorService executor;
    private UpdateWorker updateWorker;
    private HTTPSFileServer server;
    private InfoModelDataProvider provider;

    /**
     * No setter exists, so the server always listens on port 8080.
     */
    private int port = 8080;
    /**
     * Opened by start and closed by the worker once the server has started, so each run gets a
     * fresh stream.
     */
    private InputStream keystore;
    /**
     * The key store's password, and its key's, from the setting swupdate.keystorePassword.
     */
    private char[] keystorePassword = System.getProperty("swupdate.keystorePassword", "password").toCharArray();
    /**
     * Null serves the load without authentication; set them with setCredentials.
     */
    private HTTPSFileServer.Credentials credentials = null;
    private File softwareFile;

    @Override
    public void onUpdateProgress(FileServerStateUpdate update) {
        // Server states other than these three are ignored.
        switch (update) {
            case STARTED:
                notifyListener(UpdateState.SERVER_STARTED, "HTTPS server is running.");
                break;
            case FILE_DOWNLOADING:
                notifyListener(UpdateState.FILE_DOWNLOADING, "File is being downloaded by eNB.");
                break;
            case FILE_DOWNLOADED:
                notifyListener(UpdateState.FILE_DOWNLOADED, "File is downloaded by eNB.");
                // The flag is set under the worker's own monitor, the lock waitForDownload holds,
                // so the wakeup cannot fall between its check and its wait. updateWorker is
                // non-null here because the server only gets this listener inside a worker's run.
                synchronized (updateWorker) {
                    updateWorker.fileDownloaded = true;
                    updateWorker.notifyAll();
                }
                break;
        }
    }

    public void setListener(SwUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Each call creates a new worker and executor, and opens the key store anew. Download callbacks
     * go to the most recently created worker. The executor ends once its worker has run.
     */
    public void start() {
        // Null if the resource is not on the class path.
        keystore = ClassLoader.getSystemResourceAsStream("HTTPSFileServer/keystore");
        updateWorker = new UpdateWorker();
        executor = Executors.newSingleThreadExecutor();
        executor.submit(updateWorker);
        // start returns at once; the outcome arrives only through the listener.
        executor.shutdown();
    }

    private void notifyListener(UpdateState state, String info) {
        if (listener != null) {
            listener.onUpdateProgress(state, info);
        }
    }

    private void notifyListenerDetailed(String info) {
        if (listener != null) {
            listener.onDetailedInfo(info);
        }
    }

    private boolean executeOperationSwUpdate() {
        // The request is only simulated: it is reported as sent and always accepted.
        notifyListener(UpdateState.REQUEST_SENT, "Request was send.");
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Applies from the next start: the server then asks each client for this login.
     */
    public void setCredentials(HTTPSFileServer.Credentials credentials) {
        this.credentials = credentials;
    }

    public void setLoad(File softwareFile) {
        this.softwareFile = softwareFile;
    }

    public void setDataProvider(InfoModelDataProvider provider) {
        this.provider = provider;
    }

    private class UpdateWorker implements Runnable {

        /**
         * Written by the server's callback and read by the worker, both under this worker's
         * monitor.
         */
        boolean fileDownloaded = false;

        @Override
        public void run() {
            notifyListener(UpdateState.STARTED, "Update procedure started.");
            try {
                server = new HTTPSFileServer(port, keystore, keystorePassword, credentials);
                server.addFile(softwareFile, "/", "application/octet-stream");
                // Registered before start so the STARTED callback is not missed.
                server.setListener(SwUpdater.this);
                server.start();
                IOUtils.closeQuietly(keystore);

                boolean status = executeOperationSwUpdate();
                if (status) {
                    notifyListener(UpdateState.REQUEST_ACCEPTED, "Request for software update accepted.");
                } else {
                    notifyListener(UpdateState.ERROR, "Request for software update rejected.");
                }

                // Blocks with no timeout until FILE_DOWNLOADED arrives; if the client never
                // finishes, this thread and the server stay up.
                waitForDownload();

                server.stop();

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                notifyListener(UpdateState.ACTIVATED, "Update procedure activated.");

            } catch (IOException | RuntimeException e) {
                LOG.error("Error while software update.", e);
                notifyListener(UpdateState.ERROR, "Error while software update. Check log for details.");
                if (server != null) {
                    server.stop();
                }
            }
        }

        private void waitForDownload() {
            synchronized (this) {
                // The loop repeats the check after spurious wakeups, and an interrupt is only
                // logged, so the wait ends only when fileDownloaded is true.
                while (!fileDownloaded) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        LOG.warn("UpdateWorker interrupted", e);
                    }
                }
            }
        }
    }
}
