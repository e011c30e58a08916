/*
 * Immutable snapshot of one tree change: payloads of updated objects keyed by distname, the
 * distnames removed, and the tree revision.
 */
package com.jalrorio.oam.infomodel.communication.network.imi.messages;

import com.google.protobuf.ByteString;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UpdateNotification implements InfoModelMessage
{
    /**
     * Sentinel with no changes and revision -1.
     */
    public static final UpdateNotification EMPTY = new UpdateNotification(new HashMap<String, ByteString>(),
        new HashSet<String>(), UNKNOWN_TREE_REVISION_ID);

    public final Map<String, ByteString> updated;
    public final Set<String> removed;
    public final int treeRevisionId;

    public UpdateNotification(Map<String, ByteString> updated, Set<String> removedDistNames, int treeRevisionId)
    {
        // The map and set are wrapped without copying, so the caller must not change them after
        // passing them in.
        this.updated = Collections.unmodifiableMap(updated);
        this.removed = Collections.unmodifiableSet(removedDistNames);
        this.treeRevisionId = treeRevisionId;
    }
}
