/*
 * Maps the header element of a meta model file. domain, product, release, version and id are each
 * read as a string attribute of the same name and kept unparsed, so version and id may hold any
 * text. A missing attribute leaves its field null. PdmetaImpl holds one HeaderImpl read from its
 * header child.
 */
package com.jalrorio.oam.infomodel.xml.impl.meta.types;

import com.jalrorio.oam.infomodel.communication.meta.types.Header;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "header")
public class HeaderImpl implements Header {

  private String domain;

  private String product;

  private String release;

  private String version;

  private String id;

  @Override
  @XmlAttribute
  public String getDomain() {
    return domain;
  }

  public void setDomain(String domain) {
    this.domain = domain;
  }

  @Override
  @XmlAttribute
  public String getProduct() {
    return product;
  }

  public void setProduct(String product) {
    this.product = product;
  }

  @Override
  @XmlAttribute
  public String getRelease() {
    return release;
  }

  public void setRelease(String release) {
    this.release = release;
  }

  @Override
  @XmlAttribute
  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  @Override
  @XmlAttribute
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }
}
