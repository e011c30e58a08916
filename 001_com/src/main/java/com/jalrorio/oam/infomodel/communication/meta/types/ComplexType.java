/*
 * Holds the parameters of a type, admitting only those that pass a filter and numbering each
 * admitted one by its position. Subclasses add parameters through setParameter. Lookups go either
 * by name, with a linear scan, or by the 1-based number stored as the parameter's protoID.
 */
package com.jalrorio.oam.infomodel.communication.meta.types;

import java.util.ArrayList;
import java.util.List;

public class ComplexType {

  private List<Parameter> parameters = new ArrayList<Parameter>();

  public List<? extends Parameter> getParameters() {
    return parameters;
  }

  protected void setParameter(Parameter parameter) {
    if (isPresent(parameter)) {
      parameters.add(parameter);
      // The number is the list size after adding, so IDs run 1, 2, 3 without gaps; the third
      // admitted parameter gets 3, and getParameterById(3) reads index 2.
      parameter.setProtoID(parameters.size());
    }
  }

  private boolean isPresent(Parameter parameter) {
    if (hasDeletedStatus(parameter)) return false;
    // A hidden simple parameter is dropped unless its product data marks it as vendor specific.
    if (isSimple(parameter) && isHidden(parameter) && !isVendorSpecific(parameter)) return false;
    return !isExcluded(parameter);
  }

  private boolean isHidden(Parameter parameter) {
    return parameter.getHidden() != null && parameter.getHidden();
  }

  private boolean isSimple(Parameter parameter) {
    return parameter.getSimpleType() != null;
  }

  private boolean hasDeletedStatus(Parameter parameter) {
    // The status match ignores case, so "Deleted" also drops the parameter.
    return parameter.getStatus() != null && parameter.getStatus().equalsIgnoreCase("deleted");
  }

  private boolean hasProductProperties(Parameter parameter) {
    if (parameter.getProductData() != null) {
      List<? extends ProductDataProperty> properties = parameter.getProductData().getProperties();
      return properties != null && !properties.isEmpty();
    }
    return false;
  }

  private boolean isVendorSpecific(Parameter parameter) {
    if (!hasProductProperties(parameter)) return false;
    List<? extends ProductDataProperty> properties = parameter.getProductData().getProperties();
    for (ProductDataProperty p : properties) {
      if ("isVendorSpecific".equalsIgnoreCase(p.getName())) {
        // Boolean.valueOf is true only for "true" in any case, and the first matching property
        // decides the result.
        return Boolean.valueOf(p.getValue());
      }
    }
    return false;
  }

  private boolean isExcluded(Parameter parameter) {
    if (!hasProductProperties(parameter)) return false;
    ProductData productData = parameter.getProductData();
    if ("LTE BTS".equals(productData.getName())) {
      List<? extends ProductDataProperty> properties = productData.getProperties();
      for (ProductDataProperty p : properties) {
        // Any property with this name excludes the parameter, whatever its value, but only under
        // the product data name checked above.
        if ("MO MinOccurs".equals(p.getName())) {
          return true;
        }
      }
    }
    return false;
  }

  public Parameter getParameterByName(String name) {
    for (Parameter parameter : parameters) {
      if (parameter.getName().equals(name)) {
        return parameter;
      }
    }
    return null;
  }

  public Parameter getParameterById(int id) {
    // Throws IndexOutOfBoundsException for an id below 1 or above the number of admitted
    // parameters.
    return parameters.get(id - 1);
  }
}
