/*
 * Receives update progress as an UpdateState with a message, plus free-form details.
 */
package com.jalrorio.oam.infomodel.communication.network2.swupdate;

public interface SwUpdateListener {
	void onUpdateProgress(UpdateState state, String message);

	void onDetailedInfo(String info);
}
