package com.jalrorio.oam.infomodel.communication.network;

import com.jalrorio.oam.infomodel.communication.network.imi.InfoModelProtocol2;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.ISerializable;

import java.io.IOException;

/**
 * This interface represents a protocol on which the communication
 * of information model takes place.
 * Implementations of this class take care of the state of
 * the underlying network connection.
 */
public interface ConnectionProtocol {

    /**
     * Plain mutable holder. Any of its fields may be left unset, so readers check what is filled.
     */
    public static class Message {

        public int id;
        public byte[] payload;
        public ISerializable nonProtobufMessage;
    }

    /**
     * connect must precede send and receive, and disconnect ends the connection the implementation
     * maintains.
     */
    public void connect();

    public void disconnect();

    /**
     * Send a message over the protocol.
     *
     * @param messageId countable, integer id of message which is send
     * (for example: "Send GET request Messages" max value may be equal
     * to gate.managedObjectDesc.count*gate.imGetType.count )
     * @param payload bytes from serialized parameter message object
     * @throws IOException on any IO error which prevents the message to
     * be sent
     */
    public void send(int messageId, byte[] payload) throws IOException;

    /**
     * Send message over the protocol.
     *
     * @param messageId countable, integer id of message which is send
     * (for example: "Send GET request Messages" max value may be equal
     * to gate.managedObjectDesc.count*gate.imGetType.count )
     * @param payload bytes from serialized parameter message object
     * @throws IOException on any IO error which prevents the message to
     * be sent
     */
    public void send(int sid, int messageId, byte[] payload)
            throws IOException;

    /**
     * Send message over the protocol.
     *
     * @param messageId countable, integer id of message which is send
     * (for example: "Send GET request Messages" max value may be equal
     * to gate.managedObjectDesc.count*gate.imGetType.count )
     * @param payload bytes from serialized parameter message object
     * @throws IOException on any IO error which prevents the message to
     * be sent
     */
    public void send(int sid, int version, int messageId, byte[] payload)
            throws IOException;

    /**
     * Send Message over the protocol.
     *
     * @param message message to be send
     * @throws IOException
     */
    public void send(Message message) throws IOException;

    /**
     * Wait for and attempt to read a message from the protocol.
     * 
     * @return the received message
     * 
     * @throws IOException on any IO error which prevents a full
     * message from being read
     */
    public Message receive() throws IOException;

    public int getInfoModelInterfaceVersion();
    
    public InfoModelProtocol2 getInfoModelProtocol();
    
    public int getInfoModelVersion();
}
