/*
 * Selector that accepts an entry only when its DistName equals the pattern given at construction;
 * it never reads the dump object.
 */
package com.jalrorio.oam.infomodel.communication;

import infomodel.dump.DistName;
import infomodel.dump.DumpObject;

public class DistNameSelector implements Selector {

	private DistName pattern;

	public DistNameSelector(DistName distName) {
		pattern = distName;
	}

	@Override
	public boolean select(DistName distName, DumpObject dumpObject) {
		return distName.equals(pattern);
	}
}
