/*
 * Carries the reply to a trace monitoring control request as one int status code, with the known
 * codes defined as constants. Serialization and deserialization are both handed to
 * MessageSerializer.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.messages.trace;

import com.jalrorio.oam.infomodel.communication.network.sic.messages.ISerializable;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.MessageSerializer;

import java.io.IOException;
import java.nio.ByteBuffer;

public class AaTraceMonCtrlRespMsg implements ISerializable {

	private static final int TASSU_INTERN_BASE = 0x1800;
	
	/**
	 * Works out to 0x1800 + 19, that is 0x1813.
	 */
	public static final int MSG_ID = TASSU_INTERN_BASE + 19;
	
	/*
	 * API Trace monitoring response enumeration
	 */
	public static final int AATRACE_ACK = 0;
	 /*!< Status OK. Used, if no error occurs. */
	
	public static final int AATRACE_UNKNOWN_ACTION = 0x5; 
	
	public static final int AATRACE_ILLEGAL_MON_TARGET = 0x11;
	
	public static final int AATRACE_MONITORTYPE_NOT_SET = 0x12;
	
	public static final int AATRACE_ILLEGAL_MSG_PARAM = 0x13;
	
    /**
     * Holds one of the AATRACE_ status constants and takes 4 bytes on the wire, which is what
     * getSize reports.
     */
    public int successCode;

	/**
	 * Leaves successCode at 0, the same value as AATRACE_ACK, until read fills it in.
	 */
	public AaTraceMonCtrlRespMsg()
    {
    	
    }
	
	public AaTraceMonCtrlRespMsg(int successCode)
	{
		this.successCode = successCode;
	}
	
	public int getSuccessCode()
	{
		return successCode;
	}
	
	public int getMessageId() {
		return MSG_ID;
	}

	public short getSize() {
		return 0x4;
	}

	/**
	 * Performs serialization of the instance.
	 */
	public byte[] getDataAsByteArray() throws IOException {
		return MessageSerializer.directSerialize(this);
	}

	/**
	 * Performs deserialization of the instance.
	 */
	public void read(ByteBuffer os) throws IOException {
		MessageSerializer.deserialize(this, os);
	}
}
