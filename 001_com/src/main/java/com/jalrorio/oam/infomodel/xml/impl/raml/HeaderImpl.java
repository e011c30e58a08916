/*
 * Maps the <header> element, whose only content is one <log> child held as a LogImpl. The header
 * that CMDataImpl creates by default starts with its log null.
 */
package com.jalrorio.oam.infomodel.xml.impl.raml;

import com.jalrorio.oam.infomodel.raml.Header;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Service data. Technical information about the file.
 */
@XmlRootElement(name = "header")
public class HeaderImpl implements Header {

    private LogImpl log;
    
    @XmlElement(name = "log")
    @Override
    public LogImpl getLog() {
        return log;
    }
    
    public void setLog(LogImpl log) {
        this.log = log;
    }
}
