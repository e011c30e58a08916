/*
 * Predicate deciding whether an information-model entry, given by its DistName and its data, is
 * accepted.
 */
package com.jalrorio.oam.infomodel.communication;

import infomodel.dump.DistName;
import infomodel.dump.DumpObject;

public interface Selector {
	boolean select(DistName distName, DumpObject dumpObject);
}
