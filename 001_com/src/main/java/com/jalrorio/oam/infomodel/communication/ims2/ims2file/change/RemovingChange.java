/*
 * A removal change that carries only the base fields and returns a new empty value array on each
 * call.
 */
package com.jalrorio.oam.infomodel.communication.ims2.ims2file.change;

public class RemovingChange extends Change {

    public RemovingChange(String name) {
        super(name);
    }

    @Override
    public ChangeType getType() {
        return ChangeType.REMOVING;
    }

    @Override
    public byte[] getValue() {
        return new byte[0];
    }
}
