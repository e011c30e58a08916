/*
 * Simple parameter type that keeps its base name and a spec type object chosen from that base. All
 * other accessors except getBase delegate to that object. The base must therefore be set before
 * any of them is called.
 */
package com.jalrorio.oam.infomodel.communication.meta.types;

import com.jalrorio.oam.infomodel.communication.meta.types.spec.BooleanType;
import com.jalrorio.oam.infomodel.communication.meta.types.spec.IntegerType;
import com.jalrorio.oam.infomodel.communication.meta.types.spec.StringType;
import com.jalrorio.oam.infomodel.communication.meta.types.spec.Type;

import java.util.List;

public abstract class SimpleType {

  private String base;

  private com.jalrorio.oam.infomodel.communication.meta.types.spec.Type type;

  public String getBase() {
    return base;
  }

  protected void setBase(String base) {
    this.base = base;
    // Integer and decimal bases both map to IntegerType; any other base leaves the type as it was.
    if (base.equals("integer") || base.equals("decimal")) {
      type = new IntegerType();
    } else if (base.equals("boolean")) {
      type = new BooleanType();
    } else if (base.equals("string")) {
      type = new StringType();
    }
  }

  protected void setEnumeration(Enumeration en) {
    type.addEnumeration(en);
  }

  protected List<? extends Enumeration> getEnumerations() {
    return type.getEnumeration();
  }

  protected void setDefault(Default def) {
    type.setDefault(def);
  }

  protected void setEditing(Editing edit) {
    type.setEditing(edit);
  }

  protected void setMinLength(Value value) {
    // Long.parseLong throws NumberFormatException when the value text is not a whole number.
    type.setMinLength(Long.parseLong(value.getValue()));
  }

  protected void setMaxLength(Value value) {
    type.setMaxLength(Long.parseLong(value.getValue()));
  }

  protected void setSpecial(Special spec) {
    type.setSpecial(spec);
  }

  protected void setBit(Bit bit) {
    type.addBit(bit);
  }

  protected List<? extends Bit> getBits() {
    return type.getBit();
  }

  public Class getTypeClass() {
      // The class returned depends on which spec type setBase chose.
      return type.getTypeClass();
  }

  public Type getType() {
    return type;
  }
}
