/*
 * Holds FTP login data in final fields, whose values are all set by the constructor.
 */
package com.jalrorio.oam.infomodel.common.utils.ftp;

/**
 * Login data of an FTP server.
 */
public class FtpProperties {

    public final String host;
    public final int port;
    public final String user;
    public final String password;

    public FtpProperties(String host, int port, String user, String password) {
        this.host = host;
        this.port = port;
        this.user = user;
        this.password = password;
    }

    @Override
    public String toString() {
        // The password is left out of the text, so printing this object does not show it.
        return "FtpProperties{host=" + host + ", port=" + port + ", user=" + user + "}";
    }
}
