/*
 * Operation kinds carried by items; UNKNOWN has no v4 wire mapping.
 */
package com.jalrorio.oam.infomodel.communication.network.imi.messages;

public enum OperationType
{
    EXECUTE, CREATE, UPDATE, DELETE, UNKNOWN;
}
