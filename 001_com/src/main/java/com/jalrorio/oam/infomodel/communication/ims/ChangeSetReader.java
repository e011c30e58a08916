/*
 * Reads a single change set from an object input stream and returns it as an IChangeSet.
 */
package com.jalrorio.oam.infomodel.communication.ims;

import com.jalrorio.oam.infomodel.communication.memory.IChangeSet;

import java.io.IOException;
import java.io.ObjectInputStream;

public interface ChangeSetReader {
    IChangeSet read(ObjectInputStream ois) throws IOException, ClassNotFoundException;
}
