/*
 * Maps one <buildElement> of a target build description: eleven attributes describing a software
 * file, covering its key name, name, version, hardware unit, block count, checksum, length, two
 * paths, and its compressed and encrypted values. It has no @XmlRootElement, so in the shown code
 * it is read only as a child of <targetBD> through TargetBdImpl.
 */
package com.jalrorio.oam.infomodel.xml.impl.targetbd;

import com.jalrorio.oam.infomodel.communication.network2.swupdate.targetbd.BuildElement;

import javax.xml.bind.annotation.XmlAttribute;

public class BuildElementImpl implements BuildElement {

  private String swFileKeyName;
  private String name;
  private String version;
  private String hwUnit;
  /**
   * The only numeric attribute. JAXB parses it as an integer, and an absent attribute leaves it
   * null.
   */
  private Integer nrOfBlocks;
  private String checksum;
  /**
   * Kept as text, unlike nrOfBlocks, so no number check applies to it here.
   */
  private String fileLength;
  private String targetPath;
  private String path;
  /**
   * Both compressed and encrypted stay strings, so any value, not only true or false, is kept
   * exactly as written.
   */
  private String compressed;
  private String encrypted;

  @XmlAttribute
  @Override
  public String getSwFileKeyName() {
    return swFileKeyName;
  }

  public void setSwFileKeyName(String swFileKeyName) {
    this.swFileKeyName = swFileKeyName;
  }

  @XmlAttribute
  @Override
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  @XmlAttribute
  @Override
  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  @XmlAttribute
  @Override
  public String getHwUnit() {
    return hwUnit;
  }

  public void setHwUnit(String hwUnit) {
    this.hwUnit = hwUnit;
  }

  @XmlAttribute
  @Override
  public Integer getNrOfBlocks() {
    return nrOfBlocks;
  }

  public void setNrOfBlocks(Integer nrOfBlocks) {
    this.nrOfBlocks = nrOfBlocks;
  }

  @XmlAttribute
  @Override
  public String getChecksum() {
    return checksum;
  }

  public void setChecksum(String checksum) {
    this.checksum = checksum;
  }

  @XmlAttribute
  @Override
  public String getFileLength() {
    return fileLength;
  }

  public void setFileLength(String fileLength) {
    this.fileLength = fileLength;
  }

  @XmlAttribute
  @Override
  public String getTargetPath() {
    return targetPath;
  }

  public void setTargetPath(String targetPath) {
    this.targetPath = targetPath;
  }

  /**
   * This setter comes before its getter. JAXB pairs them by property name, so the order does not
   * matter.
   */
  public void setPath(String path) {
    this.path = path;
  }

  @XmlAttribute
  @Override
  public String getPath() {
    return path;
  }

  @XmlAttribute
  @Override
  public String getCompressed() {
    return compressed;
  }

  public void setCompressed(String compressed) {
    this.compressed = compressed;
  }

  @XmlAttribute
  @Override
  public String getEncrypted() {
    return encrypted;
  }

  public void setEncrypted(String encrypted) {
    this.encrypted = encrypted;
  }

}
