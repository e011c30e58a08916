/*
 * Accumulates paragraph text, putting a newline between paragraphs, so appending "a" and then "b"
 * gives "a", a newline, then "b".
 */
package com.jalrorio.oam.infomodel.communication.meta.types;

public abstract class Description {
  private String para;

  public String getPara() {
    return para;
  }

  protected void appendPara(String para) {
    if (this.para == null) {
      this.para = para;
    } else {
      this.para = this.para + "\n" + para;
    }
  }
}
