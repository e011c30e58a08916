/*
 * Maps a description element whose para children are text. JAXB calls setPara once per para child,
 * and getPara returns whatever the inherited Description has built from those appended paragraphs.
 */
package com.jalrorio.oam.infomodel.xml.impl.meta.types;

import com.jalrorio.oam.infomodel.communication.meta.types.Description;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "description")
public class DescriptionImpl extends Description {

  @Override
  @XmlElement
  public String getPara() {
    return super.getPara();
  }

  /**
   * Appends the paragraph instead of replacing the existing text.
   */
  public void setPara(String para) {
    appendPara(para);
  }

}
