/*
 * Immutable message holding a request id and an ordered list of operation items, with a shared
 * EMPTY sentinel for failed decodes.
 */
package com.jalrorio.oam.infomodel.communication.network.imi.messages;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChangeRequest implements InfoModelMessage
{
    /**
     * Sentinel with request id -1 and no items.
     */
    public static final ChangeRequest EMPTY = new ChangeRequest(UNKNOWN_REQUEST_ID, new ArrayList<OperationItem>());

    public final List<OperationItem> items;
    public final int requestId;

    /**
     * The array is copied into a new ArrayList, so later writes to the array do not show in items.
     */
    public ChangeRequest(int requestId, OperationItem... items)
    {
        this(requestId, Lists.newArrayList(items));
    }

    /**
     * The list is wrapped, not copied: items cannot be changed through this object, but changes
     * the caller makes to the passed list still show.
     */
    public ChangeRequest(int requestId, List<OperationItem> items)
    {
        this.items = Collections.unmodifiableList(items);
        this.requestId = requestId;
    }

    @Override
    public String toString()
    {
        return "ChangeRequest{" +
                "items=" + items +
                ", requestId=" + requestId +
                '}';
    }
}
