package com.jalrorio.oam.infomodel.communication.network.sic;

import com.jalrorio.oam.infomodel.communication.network.sic.messages.ISerializable;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.SicPlusMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.Arrays;

public class Tools {


    public static byte[] mangle(byte[] array) {
        int size = array.length + (4 - array.length % 4) % 4;
        return mangle(array, size);
    }

    public static byte[] mangle(byte[] array, int size) {
        byte[] buf = new byte[size];
        /* Fill buffer with zeros to pad the array sizes. */
        Arrays.fill(buf, (byte) 0);
        for (int i = 0; i < array.length; i++) {
            int base = 3 + 4 * (i / 4);
            buf[base - i % 4] = array[i];
        }
        return buf;
    }

    /**
     * SIC address based on the normal IP address (xxx.xxx.xxx.xxx) e.g. 192.168.1.2
     *
     * @param ipAddr the input IP address
     * @return the SIC address; zero if the input is an invalid IP address
     */
    public static int getSicAddressBasedOnIp(String ipAddr) {
        try {
            InetAddress addr = Inet4Address.getByName(ipAddr);
            byte[] byteAddr = addr.getAddress();
            int out = 0xfee000 | unsignedByteToInt(byteAddr[2]);
            out = (out << 8) | unsignedByteToInt(byteAddr[3]);
            return out;
        } catch (UnknownHostException e) {
            return 0;
        }
    }


    /**
     * Converts byte to int by applying mask on value that doesn't fit to 0-127 range.
     *
     * @param b byte to be converted
     * @return int value from byte that may not have fit in 0-127 positive signed range
     */
    private static int unsignedByteToInt(byte b) {
        if (b < 0) {
            return b & 0x000000FF;
        } else {
            return b;
        }
    }

    public static byte[] calculateMD5(File file) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            try (FileInputStream is = new FileInputStream(file);
                 DigestInputStream dis = new DigestInputStream(is, md)) {
                byte[] b = new byte[512];
                while (dis.read(b) != -1);
            }
            return md.digest();
        } catch (Exception e) {
            return null;
        }
    }
    

    /**
     * Helper method to interpret byte[] in hex
     * for example: 00 21 fa 11 c0
     *
     * @param bytes the bytes to format
     * @return the bytes as space-separated hex pairs
     */
    public static String getHexString(byte[] bytes){
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            s.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1)).append(' ');
        }
        return s.toString();
    }

    public static byte[] reverseDataIfNeeded(byte[] data, boolean dataReversalNeeded) {
        return dataReversalNeeded ? mangle(data) : data;
    }

    /**
     * For reversing data received from K3 based Mgw
     * @param messageBuffer message buffer as it came from Mgw
     * @param dataReversalNeeded true if byte reversal is needed
     * @return message buffer after  data reversal, if any needed
     */
    public static ByteBuffer reverseMessageDataIfNeeded(ByteBuffer messageBuffer, boolean dataReversalNeeded) {
        ByteBuffer fixedBuf;
        if (dataReversalNeeded ) {
            byte[] fixedData = reverseDataIfNeeded(messageBuffer.array(), dataReversalNeeded);
            fixedBuf = ByteBuffer.allocate(fixedData.length);
            fixedBuf.put(fixedData);
            fixedBuf.flip();
        } else {
            fixedBuf = messageBuffer;
        }
        return fixedBuf;
    }

    public static ISerializable fillMessageWithData(Class messageClass, ByteBuffer messageBuffer)
            throws IllegalAccessException, InstantiationException, IOException {
        ISerializable message = (ISerializable) messageClass.newInstance();
        message.read(messageBuffer);
        return message;
    }

    public static ISerializable reverseHeaderAndFillSicPlusMessageWithData(ByteBuffer messageBuffer) throws IOException {
        SicPlusMessage message = new SicPlusMessage();
        message.setHeaderDataReversalNeeded();
        message.read(messageBuffer);
        return message;
    }

}
