/*
 * Pluggable format used by the changes-file reader and writer to serialize one change set to an
 * object stream and to read one back.
 */
package com.jalrorio.oam.infomodel.communication.ims;

import com.jalrorio.oam.infomodel.communication.memory.IChangeSet;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public interface ChangeSetIOStrategy {

    void write(IChangeSet c, ObjectOutputStream objectStream) throws IOException;

    IChangeSet read(ObjectInputStream obis) throws IOException, ClassNotFoundException;

}
