/*
 * Events HTTPSFileServer reports: server started, download begun, download finished.
 */
package com.jalrorio.oam.infomodel.communication.network2.swupdate;

public enum FileServerStateUpdate {
	STARTED,
	FILE_DOWNLOADING,
	FILE_DOWNLOADED
}
