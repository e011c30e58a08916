/*
 * Resolves an address string once and writes it into an int array as a byte count followed by the
 * bytes packed big-endian into ints; a null, empty or unresolvable string makes writeTo write
 * nothing.
 */
package com.jalrorio.oam.infomodel.communication.network2.alarms.definitions.faultInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class STransportLayerAddress {
	
	private static final Logger LOG = LoggerFactory.getLogger(STransportLayerAddress.class);
	
	/**
	 * Count slot plus four ints, room for 16 IPv6 bytes; writeTo skips if fewer remain.
	 */
	static final int IP_ADDRESS_SIZE = 5;
	
	InetAddress address;
	
	
	public STransportLayerAddress(String ip) {
		try {
			if (ip != null && !ip.isEmpty() ) {
				address = InetAddress.getByName(ip);
			}
		} catch (UnknownHostException e) {
			address = null;
			LOG.error("invalid ip", e);
		}
	}
	
	public void writeTo(int[] targetArray, int startPos) {
		if ( address == null ) { return; }
		byte[] bytes = address.getAddress();
		if ( startPos + IP_ADDRESS_SIZE > targetArray.length ) { return; }
		
		targetArray[startPos] = bytes.length;
		IntBuffer intBuf = ByteBuffer.wrap(bytes).asIntBuffer();
		intBuf.get(targetArray, startPos+1, intBuf.remaining());
	}
	
}
