/*
 * Maps a range element with inclusive bounds minIncl and maxIncl and a step, each read as a Double
 * attribute. Each is null when its attribute is absent. Nothing here checks that minIncl is at
 * most maxIncl or that step is positive.
 */
package com.jalrorio.oam.infomodel.xml.impl.meta.types;

import com.jalrorio.oam.infomodel.communication.meta.types.Range;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "range")
public class RangeImpl implements Range {

  private Double minIncl;
  private Double maxIncl;
  private Double step;

  @Override
  @XmlAttribute
  public Double getMinIncl() {
    return this.minIncl;
  }

  public void setMinIncl(Double minIncl) {
    this.minIncl = minIncl;
  }

  @Override
  @XmlAttribute
  public Double getMaxIncl() {
    return this.maxIncl;
  }

  public void setMaxIncl(Double maxIncl) {
    this.maxIncl = maxIncl;
  }

  @Override
  @XmlAttribute
  public Double getStep() {
    return this.step;
  }

  public void setStep(Double step) {
    this.step = step;
  }

}
