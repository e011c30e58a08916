/*
 * Maps a p element that describes one parameter. name, fullName, minOccurs, maxOccurs, id, status,
 * releaseId and hidden come from attributes. description, shortDesc, creation, modification,
 * productData, simpleType, complexType and regularExpression are child elements bound to their own
 * Impl classes. ComplexTypeImpl receives further p elements, so parameters can nest inside one
 * another. ManagedObjectImpl and ComplexTypeImpl both take instances through setParameter.
 */
package com.jalrorio.oam.infomodel.xml.impl.meta.types;

import com.jalrorio.oam.infomodel.communication.meta.types.Parameter;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "p")
public class ParameterImpl extends Parameter {

  private String name;
  private String fullName;
  /**
   * Occurrence bounds are Long and null when absent, and nothing here checks that minOccurs is at
   * most maxOccurs.
   */
  private Long minOccurs;
  private Long maxOccurs;
  private Integer id;
  private String status;
  private Integer releaseId;
  /**
   * Starts as false, so a p element without a hidden attribute reads as false rather than null;
   * JAXB overwrites it only when the attribute is present.
   */
  private Boolean hidden = false;

  /**
   * description and shortDescription share DescriptionImpl, so para children accumulate within
   * each element in the same way.
   */
  private DescriptionImpl description;
  private DescriptionImpl shortDescription;
  private CreationImpl creation;
  private ModificationImpl modification;
  private ProductDataImpl productData;
  private SimpleTypeImpl simpleType;
  private ComplexTypeImpl complexType;
  private RegularExpressionImpl regularExpression;

  @Override
  @XmlAttribute
  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Override
  @XmlAttribute
  public String getFullName() {
    return this.fullName;
  }

  public void setFullName(String fullName) {
    this.fullName = fullName;
  }

  @Override
  @XmlAttribute
  public Long getMinOccurs() {
    return this.minOccurs;
  }

  public void setMinOccurs(Long minOccurs) {
    this.minOccurs = minOccurs;
  }

  @Override
  @XmlAttribute
  public Long getMaxOccurs() {
    return this.maxOccurs;
  }

  public void setMaxOccurs(Long maxOccurs) {
    this.maxOccurs = maxOccurs;
  }

  @Override
  @XmlAttribute
  public Integer getId() {
    return this.id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  @Override
  @XmlAttribute
  public String getStatus() {
    return this.status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  @Override
  @XmlAttribute
  public Integer getReleaseId() {
    return this.releaseId;
  }

  public void setReleaseId(Integer releaseId) {
    this.releaseId = releaseId;
  }

  @Override
  @XmlAttribute
  public Boolean getHidden() {
    return this.hidden;
  }

  public void setHidden(Boolean hidden) {
    this.hidden = hidden;
  }

  @Override
  @XmlElement
  public DescriptionImpl getDescription() {
    return description;
  }

  public void setDescription(DescriptionImpl description) {
    this.description = description;
  }

  /**
   * The XML element is named shortDesc, which differs from the property name.
   */
  @Override
  @XmlElement(name = "shortDesc")
  public DescriptionImpl getShortDescription() {
    return shortDescription;
  }

  public void setShortDescription(DescriptionImpl shortDescription) {
    this.shortDescription = shortDescription;
  }

  @Override
  @XmlElement
  public CreationImpl getCreation() {
    return creation;
  }

  public void setCreation(CreationImpl creation) {
    this.creation = creation;
  }

  @Override
  @XmlElement
  public ModificationImpl getModification() {
    return modification;
  }

  public void setModification(ModificationImpl modification) {
    this.modification = modification;
  }

  @Override
  @XmlElement
  public ProductDataImpl getProductData() {
    return productData;
  }

  public void setProductData(ProductDataImpl productData) {
    this.productData = productData;
  }

  @Override
  @XmlElement
  public SimpleTypeImpl getSimpleType() {
    return simpleType;
  }

  public void setSimpleType(SimpleTypeImpl simpleType) {
    this.simpleType = simpleType;
  }

  /**
   * A complexType child holds nested p elements, each unmarshalled into its own ParameterImpl.
   */
  @Override
  @XmlElement
  public ComplexTypeImpl getComplexType() {
    return complexType;
  }

  public void setComplexType(ComplexTypeImpl complexType) {
    this.complexType = complexType;
  }

  /**
   * The pattern text is stored as read and is not compiled at this point.
   */
  @Override
  @XmlElement
  public RegularExpressionImpl getRegularExpression() {
    return regularExpression;
  }

  public void setRegularExpression(RegularExpressionImpl regularExpression) {
    this.regularExpression = regularExpression;
  }
}
