/*
 * Callback HTTPSFileServer invokes for startup and for each download's start and end.
 */
package com.jalrorio.oam.infomodel.communication.network2.swupdate;

public interface FileServerUpdateListener {
	void onUpdateProgress(FileServerStateUpdate state);
}
