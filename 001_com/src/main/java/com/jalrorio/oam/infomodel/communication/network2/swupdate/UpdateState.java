package com.jalrorio.oam.infomodel.communication.network2.swupdate;

/**
 * Stages of one update, in the order SwUpdater reports a successful run. SwUpdater reports a
 * rejected request as ERROR.
 */
public enum UpdateState {

    /**
     * Process of update started.
     */
    STARTED,
    /**
     * Server started successfully.
     */
    SERVER_STARTED,
    /**
     * Request was sent to server.
     */
    REQUEST_SENT,
    /**
     * Request was accepted by server.
     */
    REQUEST_ACCEPTED,
    /**
     * File is being downloaded.
     */
    FILE_DOWNLOADING,
    /**
     * File was downloaded by eNB.
     */
    FILE_DOWNLOADED,
    /**
     * Software was activated.
     */
    ACTIVATED,
    /**
     * Request was rejected.
     */
    REQUEST_REJECTED,
    /**
     * Error during update process.
     */
    ERROR,

}
