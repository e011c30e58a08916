/*
 * A change set that carries an ExecutionInformation on top of the base update number and
 * timestamp, and that answers true when asked whether it is an execution informer. writeExternal
 * writes the base fields first and then the information object. readExternal must read them back
 * in the same order, or the fields will be misread.
 */
package com.jalrorio.oam.infomodel.communication.memory;

import com.jalrorio.oam.infomodel.communication.memory.execution.ExecutionInformation;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Date;

/**
 * Change set that carries only execution information; getChanges stays empty.
 */
public class ExecutionRequestChangeSet extends DefaultChangeSet {
    private ExecutionInformation executionInformation;

    public ExecutionRequestChangeSet(int updateNumber, Date timestamp, ExecutionInformation executionInformation) {
        super(updateNumber, timestamp);
        this.executionInformation = executionInformation;
    }

    /**
     * No-argument form for deserialization; executionInformation stays null until readExternal
     * fills it.
     */
    public ExecutionRequestChangeSet() {
    }

    @Override
    public ExecutionInformation getExecutionInformation() {
        return executionInformation;
    }

    @Override
    public boolean isExecutionInformer() {
        return true;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeObject(executionInformation);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        // The cast throws ClassCastException if the stream holds any other type at this position.
        executionInformation = (ExecutionInformation) in.readObject();
    }
}
