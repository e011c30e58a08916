/*
 * Callbacks for incremental loading of an IMS2 file, called in stream order as each part is
 * parsed.
 */
package com.jalrorio.oam.infomodel.communication.ims2.readers;

import com.jalrorio.oam.infomodel.communication.ims2.ims2file.Changeset;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.Header;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.Meta;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.Reset;

public interface Ims2LazyLoadingListener {

	/**
	 * Receives the fraction of file bytes consumed so far, after each changeset.
	 */
	void progressReported(double progress);
	
	void headerLoaded(Header header);

	void metaLoaded(Meta meta);

	void resetLoaded(Reset reset);

	void changesetLoaded(Changeset changeset);

}
