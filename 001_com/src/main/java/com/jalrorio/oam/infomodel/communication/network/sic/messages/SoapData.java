package com.jalrorio.oam.infomodel.communication.network.sic.messages;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPBodyElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds a SOAP message with the default MessageFactory and declares three namespaces on its
 * envelope. Callers then set header entries through chainable setters and add alarmNotif body
 * elements. getAsString serializes the whole message. Setters route through setHeaderAttr, so
 * setting the same entry twice replaces its text instead of adding a second element.
 */
public class SoapData {

    SOAPMessage message;
    SOAPEnvelope envelope;
    SOAPHeader header;
    SOAPBody body;

    public SoapData() {
        try {
            MessageFactory factory = MessageFactory.newInstance();
            message = factory.createMessage();

            // Object for message parts
            SOAPPart part = message.getSOAPPart();
            envelope = part.getEnvelope();
            header = message.getSOAPHeader();
            body = message.getSOAPBody();

            envelope.addNamespaceDeclaration("SOAP-ENC", "http://schemas.xmlsoap.org/soap/encoding/");
            envelope.addNamespaceDeclaration("xsd", "http://www.w3.org/2001/XMLSchema");
            envelope.addNamespaceDeclaration("", "http://www.obsai.org/oamp/1.0/rp1");
        } catch (SOAPException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first header descendant with the given tag name is updated. If none exists, a new
     * header element named attr is appended and given the value.
     */
    private void setHeaderAttr(String attr, String s) throws SOAPException {
        NodeList previousValue = header.getElementsByTagName(attr);
        if (previousValue.getLength() > 0) {
            Node element = previousValue.item(0);
            element.setTextContent(s);
        } else {
            header.addHeaderElement(envelope.createQName(attr, "")).setValue(s);
        }
    }

    /**
     * Each setter returns this, so calls can be chained, e.g. setAction(a).setFrom(b).setId(7).
     */
    public SoapData setAction(String string) throws SOAPException {
        setHeaderAttr("action", string);
        return this;
    }

    public SoapData setFrom(String string) throws SOAPException {
        setHeaderAttr("from", string);
        return this;
    }

    /**
     * The id is written as decimal text, so 42 becomes "42".
     */
    public SoapData setId(int i) throws SOAPException {
        setHeaderAttr("id", Integer.toString(i));
        return this;
    }

    public SoapData setRelatesTo(String string) throws SOAPException {
        setHeaderAttr("relatesTo", string);
        return this;
    }

    public SoapData setTo(String string) throws SOAPException {
        setHeaderAttr("to", string);
        return this;
    }

    public SoapData setVersion(String string) throws SOAPException {
        setHeaderAttr("version", string);
        return this;
    }

    /**
     * Each call appends another alarmNotif element. The returned element lets the caller add its
     * children.
     */
    public SOAPBodyElement addAlarmNotif() throws SOAPException {
        return body.addBodyElement(envelope.createQName("alarmNotif", ""));
    }

    /**
     * Returns null when writing fails, after printing the stack trace.
     */
    public String getAsString() {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            message.writeTo(output);
            // ByteArrayOutputStream.toString() decodes the bytes with the platform default
            // charset.
            return output.toString();
        } catch (SOAPException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
