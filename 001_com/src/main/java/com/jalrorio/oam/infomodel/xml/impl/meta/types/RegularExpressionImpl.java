/*
 * Maps a regularExpression element, taking its text content through XmlValue as value without
 * change. The pattern is not compiled here, so a malformed expression fails only where a caller
 * compiles it.
 */
package com.jalrorio.oam.infomodel.xml.impl.meta.types;

import com.jalrorio.oam.infomodel.communication.meta.types.RegularExpression;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlValue;

@XmlRootElement(name = "regularExpression")
public class RegularExpressionImpl implements RegularExpression {

  private String value;

  @Override
  @XmlValue
  public String getValue() {
    return this.value;
  }

  public void setValue(String value) {
    this.value = value;
  }
}
