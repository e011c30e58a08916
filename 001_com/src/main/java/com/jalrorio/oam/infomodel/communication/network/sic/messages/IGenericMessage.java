/*
 * Lets a message take its id at run time instead of from a constant.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.messages;

public interface IGenericMessage {
    void setMessageId(int id);
}
