package com.jalrorio.oam.infomodel.communication.ims;

import com.jalrorio.oam.infomodel.communication.memory.ChangeSet;
import com.jalrorio.oam.infomodel.communication.memory.IChangeSet;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ImsChangeSetIOStrategy implements ChangeSetIOStrategy {

    @Override
    public void write(IChangeSet c, ObjectOutputStream objectOutputStream) throws IOException {
        c.writeExternal(objectOutputStream);
    }

    @Override
    public IChangeSet read(ObjectInputStream objectInputStream) throws IOException,
            ClassNotFoundException {
        IChangeSet changeSet = new ChangeSet();
        changeSet.readExternal(objectInputStream);
        return changeSet;
    }

}
