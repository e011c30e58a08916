package com.jalrorio.oam.infomodel.communication;

import com.jalrorio.oam.infomodel.communication.network.ProtobufObjectDecoder;
import com.jalrorio.oam.infomodel.communication.network.ProtobufObjectEncoder;
import com.jalrorio.oam.infomodel.communication.network.imi.ProtobufMessageFactory;

import java.io.IOException;

/**
 * API for data finder for SST and other components dealing with connection which can send messages
 * and control connection.
 * 
 */
public interface ConnectionDataProvider extends InfoModelDataProvider {

	ProtobufMessageFactory getMessageBuilder();

	boolean isConnected();

	ProtobufObjectEncoder getProtobufEncoder();

	ProtobufObjectDecoder getProtobufDecoder();

	void send(int operation, byte[] msg) throws IOException;

	void send(int operation, int requestId, byte[] msg) throws IOException;
}
