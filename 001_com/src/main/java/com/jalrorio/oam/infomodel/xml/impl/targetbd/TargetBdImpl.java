/*
 * The root <targetBD> element that JaxbTargetBdFactory unmarshals. It holds the hardware resources
 * and build elements as repeated <hwResource> and <buildElement> children, with no wrapper
 * elements.
 */
package com.jalrorio.oam.infomodel.xml.impl.targetbd;

import com.jalrorio.oam.infomodel.communication.network2.swupdate.targetbd.TargetBD;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "targetBD")
public class TargetBdImpl implements TargetBD {

  /**
   * Both lists are null until set. Each list keeps its elements in document order, but the two
   * kinds of element are stored apart.
   */
  private List<HwResourceImpl> hwResources;
  private List<BuildElementImpl> buildElements;

  @XmlElement(name = "hwResource")
  @Override
  public List<HwResourceImpl> getHwResources() {
    return hwResources;
  }

  public void setHwResources(List<HwResourceImpl> hwResources) {
    this.hwResources = hwResources;
  }

  @XmlElement(name = "buildElement")
  @Override
  public List<BuildElementImpl> getBuildElements() {
    return buildElements;
  }

  public void setBuildElements(List<BuildElementImpl> buildElements) {
    this.buildElements = buildElements;
  }

}
