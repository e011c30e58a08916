/*
 * Parses a CHANGESET frame payload into a ChangesetList with ChangesetReader. After each changeset
 * it pushes that changeset and the current progress to every registered listener, so listeners see
 * changesets while the payload is still being read.
 */
package com.jalrorio.oam.infomodel.communication.ims2.readers;

import com.google.common.collect.Lists;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.Changeset;
import com.jalrorio.oam.infomodel.communication.ims2.ims2file.ChangesetList;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public class ChangesListReader {

	private final List<Ims2LazyLoadingListener> listeners = Lists
			.newLinkedList();

	private final ProgressCalculator progressCalculator;

	public ChangesListReader(ProgressCalculator progressCalculator) {
		this.progressCalculator = progressCalculator;
	}

	public ChangesetList read(DataInputStream is, int size) throws IOException {
		ChangesetList changesetList = new ChangesetList();
		// Counts the payload size down by each changeset's reported size; the loop ends at zero or
		// below, and a non-positive size returns an empty list.
		while (size > 0) {
			Changeset changeset = new ChangesetReader().read(is);
			changesetList.addChangeset(changeset);
			size -= changeset.getSize();
			notifyIms2LazyLoadingListeners(changeset);
		}

		return changesetList;
	}

	private void notifyIms2LazyLoadingListeners(Changeset changeset)
			throws IOException {
		// Progress is computed once per changeset and passed to all listeners in registration
		// order.
		double progress = progressCalculator.calculateProgress();
		for (Ims2LazyLoadingListener listener : listeners) {
			listener.changesetLoaded(changeset);
			listener.progressReported(progress);
		}
	}

	public void addIms2LazyLoadingListener(Ims2LazyLoadingListener listener) {
		listeners.add(listener);
	}

	public void removeIms2LazyLoadingListener(Ims2LazyLoadingListener listener) {
		listeners.remove(listener);
	}
}
