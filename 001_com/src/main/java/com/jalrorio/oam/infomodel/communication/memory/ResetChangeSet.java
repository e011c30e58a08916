/*
 * Marks an update that resets the model: isReset answers true, while the contents and serialized
 * form stay the empty base ones.
 */
package com.jalrorio.oam.infomodel.communication.memory;

import java.util.Date;

public class ResetChangeSet extends DefaultChangeSet {
    public ResetChangeSet(int updateNumber, Date timestamp) {
        super(updateNumber, timestamp);
    }

    public ResetChangeSet() {
    }

    @Override
    public boolean isReset() {
        return true;
    }

    @Override
    public String toString() {
        return (getUpdateNumber() + 1) + ".   " + getTimestamp() + "   [RESET]";
    }
}
