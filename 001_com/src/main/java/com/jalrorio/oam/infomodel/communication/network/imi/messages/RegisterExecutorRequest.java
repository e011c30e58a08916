/*
 * Immutable request to register an executor for the listed MO class names, tagged with a request
 * id.
 */
package com.jalrorio.oam.infomodel.communication.network.imi.messages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RegisterExecutorRequest implements InfoModelMessage
{
    public static final RegisterExecutorRequest EMPTY = new RegisterExecutorRequest(new ArrayList<String>(), UNKNOWN_REQUEST_ID);

    public final int requestId;
    public final List<String> moClassNames;

    public RegisterExecutorRequest(List<String> moClassNames, int requestId)
    {
        this.requestId = requestId;
        // Wraps the list without copying it; later changes to the passed list show through
        // moClassNames.
        this.moClassNames = Collections.unmodifiableList(moClassNames);
    }
}
