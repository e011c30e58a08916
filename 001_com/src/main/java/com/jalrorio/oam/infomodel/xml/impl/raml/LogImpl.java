/*
 * Holds the five attributes of the <log> element. All are plain strings that JAXB copies as
 * written, so no date or version format is checked here.
 */
package com.jalrorio.oam.infomodel.xml.impl.raml;

import com.jalrorio.oam.infomodel.raml.Log;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Technical information on the implementation.
 */
@XmlRootElement(name = "log")
public class LogImpl implements Log {

    /**
     * Kept as text rather than a date type, so whatever the document holds passes through unparsed
     * and is written back unchanged.
     */
    private String dateTime;
    private String action;
    /**
     * Like action, user, appInfo and appVersion map to attributes named after their properties.
     */
    private String user;
    private String appInfo;
    private String appVersion;

    @XmlAttribute(name = "dateTime")
    @Override
    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    @XmlAttribute
    @Override
    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    @XmlAttribute
    @Override
    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    @XmlAttribute
    @Override
    public String getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }

    @XmlAttribute
    @Override
    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
