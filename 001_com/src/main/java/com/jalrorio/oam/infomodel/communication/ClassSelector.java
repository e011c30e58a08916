/*
 * Selector that accepts an entry only when the class name of its DistName equals the name given at
 * construction; it never reads the dump object.
 */
package com.jalrorio.oam.infomodel.communication;

import infomodel.dump.DistName;
import infomodel.dump.DumpObject;

public class ClassSelector implements Selector {

	private String className;

	public ClassSelector(String className) {
		this.className = className;
	}

	@Override
	public boolean select(DistName distName, DumpObject dumpObject) {
		return distName.getClassName().equals(className);
	}
}
