/*
 * Maps an editing element. internalValue, divisor and units come from attributes as plain strings.
 * range, default, special, minLength, maxLength and enumeration come from child elements bound to
 * RangeImpl and ValueImpl. Fields whose attribute or element is absent stay null.
 */
package com.jalrorio.oam.infomodel.xml.impl.meta.types;

import com.jalrorio.oam.infomodel.communication.meta.types.Editing;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "editing")
public class EditingImpl implements Editing {

  private String internalValue;
  private RangeImpl range;
  private ValueImpl defaultValue;
  private ValueImpl special;
  /**
   * divisor and units are kept as text, so non-numeric content raises no parse error while
   * unmarshalling.
   */
  private String divisor;
  private String units;
  /**
   * Length limits are ValueImpl elements rather than numeric attributes, matching the shape of
   * default and special.
   */
  private ValueImpl minLength;
  private ValueImpl maxLength;
  private List<ValueImpl> enumeration;

  @Override
  @XmlAttribute
  public String getInternalValue() {
    return internalValue;
  }

  public void setInternalValue(String internalValue) {
    this.internalValue = internalValue;
  }

  @Override
  @XmlElement
  public RangeImpl getRange() {
    return range;
  }

  public void setRange(RangeImpl range) {
    this.range = range;
  }

  /**
   * The child element is named default in XML, which cannot be a Java property name.
   */
  @Override
  @XmlElement(name = "default")
  public ValueImpl getDefaultValue() {
    return defaultValue;
  }

  public void setDefaultValue(ValueImpl defaultValue) {
    this.defaultValue = defaultValue;
  }

  @Override
  @XmlElement
  public ValueImpl getSpecial() {
    return special;
  }

  public void setSpecial(ValueImpl special) {
    this.special = special;
  }

  @Override
  @XmlAttribute
  public String getDivisor() {
    return divisor;
  }

  public void setDivisor(String divisor) {
    this.divisor = divisor;
  }

  @Override
  @XmlAttribute
  public String getUnits() {
    return units;
  }

  public void setUnits(String units) {
    this.units = units;
  }

  @Override
  @XmlElement
  public ValueImpl getMinLength() {
    return minLength;
  }

  public void setMinLength(ValueImpl minLength) {
    this.minLength = minLength;
  }

  @Override
  @XmlElement
  public ValueImpl getMaxLength() {
    return maxLength;
  }

  public void setMaxLength(ValueImpl maxLength) {
    this.maxLength = maxLength;
  }

  /**
   * Each enumeration child becomes one ValueImpl in document order; there is no wrapper element,
   * so the children repeat directly inside editing.
   */
  @Override
  @XmlElement
  public List<ValueImpl> getEnumeration() {
    return enumeration;
  }

  public void setEnumeration(List<ValueImpl> enumeration) {
    this.enumeration = enumeration;
  }
}
