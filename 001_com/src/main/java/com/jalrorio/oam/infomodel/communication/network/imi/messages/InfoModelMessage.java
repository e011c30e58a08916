/*
 * Shared -1 constants inherited by the implementing message classes.
 */
package com.jalrorio.oam.infomodel.communication.network.imi.messages;

public interface InfoModelMessage
{
    int UNKNOWN_TREE_REVISION_ID = -1;
    int UNKNOWN_REQUEST_ID = -1;
}
