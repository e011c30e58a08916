/*
 * Frame content that writes changesets back to back in insertion order, with no count or separator
 * between them. A reader must rely on each changeset's own change count and on the payload length
 * of the enclosing frame.
 */
package com.jalrorio.oam.infomodel.communication.ims2.ims2file;

import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedList;

public class ChangesetList implements FrameContent {

    private LinkedList<Changeset> changesets = new LinkedList<>();

    @Override
    public void writeTo(OutputStream oStream) throws IOException {
        // An empty list writes nothing and gives a zero-length payload.
        for (Changeset changeset : getChangesets()) {
            changeset.writeTo(oStream);
        }
    }

    public void addChangeset(Changeset changeset) {
        getChangesets().add(changeset);
    }

    public LinkedList<Changeset> getChangesets() {
        return changesets;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ChangesetList)) {
            return false;
        }
        ChangesetList changesetList = (ChangesetList) object;

        return this.getChangesets().equals(changesetList.getChangesets());
    }

}
