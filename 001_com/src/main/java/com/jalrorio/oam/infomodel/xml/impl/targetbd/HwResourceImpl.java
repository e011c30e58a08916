/*
 * Maps one <hwResource> of a target build description: four attributes, plus a list of software
 * file keys read from repeated <swFileKey> child elements. Like BuildElementImpl, it has no root
 * element and is reached through TargetBdImpl.
 */
package com.jalrorio.oam.infomodel.xml.impl.targetbd;

import com.jalrorio.oam.infomodel.communication.network2.swupdate.targetbd.HwResource;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

public class HwResourceImpl implements HwResource {

  private String resourceBuildKey;
  /**
   * Boolean, so JAXB parses the attribute as an XML boolean and leaves the field null when the
   * attribute is absent.
   */
  private Boolean bypassFTP;
  private String savingTimeOut;
  private String resourceSWVersion;
  /**
   * Each <swFileKey> child becomes one string. The list stays null until it is set.
   */
  private List<String> swFileKey;

  @XmlAttribute
  @Override
  public String getResourceBuildKey() {
    return resourceBuildKey;
  }

  public void setResourceBuildKey(String resourceBuildKey) {
    this.resourceBuildKey = resourceBuildKey;
  }

  @XmlAttribute
  @Override
  public Boolean getBypassFTP() {
    return bypassFTP;
  }

  public void setBypassFTP(Boolean bypassFTP) {
    this.bypassFTP = bypassFTP;
  }

  @XmlAttribute
  @Override
  public String getSavingTimeOut() {
    return savingTimeOut;
  }

  public void setSavingTimeOut(String savingTimeOut) {
    this.savingTimeOut = savingTimeOut;
  }

  @XmlAttribute
  @Override
  public String getResourceSWVersion() {
    return resourceSWVersion;
  }

  public void setResourceSWVersion(String resourceSWVersion) {
    this.resourceSWVersion = resourceSWVersion;
  }

  @XmlElement
  @Override
  public List<String> getSwFileKey() {
    return swFileKey;
  }

  public void setSwFileKey(List<String> swFileKey) {
    this.swFileKey = swFileKey;
  }

}
