/*
 * Abstract parameter definition whose creation priority decides whether its value is set by the
 * system, optional or mandatory. A missing creation entry or a missing priority counts as
 * mandatory. The protoID is set by ComplexType when the parameter is admitted.
 */
package com.jalrorio.oam.infomodel.communication.meta.types;

import com.jalrorio.oam.infomodel.communication.network.imi.ParameterCreationType;

public abstract class Parameter {

  public abstract String getName();

  public abstract String getFullName();

  public abstract Long getMinOccurs();

  public abstract Long getMaxOccurs();

  public abstract Integer getId();

  public abstract String getStatus();

  public abstract Integer getReleaseId();

  public abstract Boolean getHidden();

  public abstract Description getDescription();

  public abstract Description getShortDescription();

  public abstract Creation getCreation();

  public abstract Modification getModification();

  public abstract ProductData getProductData();

  public abstract SimpleType getSimpleType();

  public abstract ComplexType getComplexType();

  public abstract RegularExpression getRegularExpression();

  private Integer protoID;

  public Integer getProtoID() {
    return protoID;
  }

  public void setProtoID(Integer protoID) {
    this.protoID = protoID;
  }

  public boolean isRepeatable() {
    // Unboxes maxOccurs, so a null value throws NullPointerException; a value of 1 gives false and
    // 2 gives true.
    return getMaxOccurs() > 1;
  }

  public boolean isOptional() {
    // Any priority other than the system text or "mandatory" makes the parameter optional.
    return creationAttrExist() && !isValueSetBySystem() && !isMandatory();
  }


  public boolean isValueSetBySystem() {
    return creationAttrExist() && getCreation().getPriority().equals("Value set by the system");
  }

  private boolean creationAttrExist() {
    return getCreation() != null && getCreation().getPriority() != null;
  }

  public boolean isMandatory() {
    return !creationAttrExist() ||
        (creationAttrExist() && getCreation().getPriority().equals("mandatory"));
  }

  public boolean isOperation() {
    // Operation parameters are recognised only by this name prefix.
    return getName().startsWith("oper_");
  }

  public ParameterCreationType getCreationType() {
      // The system-set case is tested first; for example, priority "mandatory" gives MANDATORY, a
      // missing priority gives MANDATORY, and any other text gives OPTIONAL.
      if (isValueSetBySystem()) {
          return ParameterCreationType.VALUE_SET_BY_SYSTEM;
      } else if (isOptional()) {
          return ParameterCreationType.OPTIONAL;
      } else {
          return ParameterCreationType.MANDATORY;
      }
  }
}
