/*
 * Holds a file version number and its additional-info string.
 */
package com.jalrorio.oam.infomodel.communication.ims2.ims2file;

public class Header {

    private int version;
    private String additionalInfo;

    public Header(int version, String additionalInfo) {
        this.version = version;
        this.additionalInfo = additionalInfo;
    }

    public int getVersion() {
        return version;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }
}
