/*
 * Immutable message holding a request id and the operation items to execute, with an EMPTY
 * sentinel.
 */
package com.jalrorio.oam.infomodel.communication.network.imi.messages;

import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;

public class ExecutionRequest implements InfoModelMessage
{
    /**
     * Uses the varargs constructor with no arguments, so EMPTY has an empty item list and request
     * id -1.
     */
    public static final ExecutionRequest EMPTY = new ExecutionRequest(UNKNOWN_REQUEST_ID);

    public final List<OperationItem> items;
    public final int requestId;

    public ExecutionRequest(int requestId, OperationItem... items)
    {
        this(requestId, Lists.newArrayList(items));
    }

    /**
     * Wraps the list without copying it, so the caller must not change the passed list afterwards.
     */
    public ExecutionRequest(int requestID, List<OperationItem> items)
    {
        this.requestId = requestID;
        this.items = Collections.unmodifiableList(items);
    }

    @Override
    public String toString()
    {
        return "ExecutionRequest{" +
                "operations=" + items +
                ", requestId=" + requestId +
                '}';
    }
}
