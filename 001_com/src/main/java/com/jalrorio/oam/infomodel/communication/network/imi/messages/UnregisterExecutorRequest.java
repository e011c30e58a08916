/*
 * Immutable request to unregister an executor from the listed MO class names; it carries no
 * request id.
 */
package com.jalrorio.oam.infomodel.communication.network.imi.messages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnregisterExecutorRequest implements InfoModelMessage
{
    public static final UnregisterExecutorRequest EMPTY = new UnregisterExecutorRequest(new ArrayList<String>());

    public final List<String> moClassNames;

    public UnregisterExecutorRequest(List<String> moClassNames)
    {
        // The list is wrapped, not copied.
        this.moClassNames = Collections.unmodifiableList(moClassNames);
    }
}
