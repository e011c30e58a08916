/*
 * Carries a SOAP fault as an XML string whose bytes form the whole message body. It is send-only,
 * because read throws.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.messages;

import java.io.IOException;
import java.nio.ByteBuffer;

public class GenericSoapFault implements ISerializable {

    public static final int ID=11228;
    public String xmlData;
    
    @Override
    public int getMessageId() {
        return ID;
    }
    
    public void setContent(SoapData data) {
        this.xmlData = data.getAsString();
    };

    @Override
    public short getSize() {
        // Counts bytes in the platform default charset, the same encoding getDataAsByteArray uses.
        // xmlData must be set first, because a null value throws NullPointerException.
        return (short)xmlData.getBytes().length;
    }

    @Override
    public byte[] getDataAsByteArray() throws IOException {
        return xmlData.getBytes();
    }

    @Override
    public void read(ByteBuffer os) throws IOException {
        throw new RuntimeException("Reading not supported yet");
    }

    
}
