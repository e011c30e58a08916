/**
 * Puts the RAML elements in no namespace and names raml21.xsd as their schema location.
 */
@XmlSchema(namespace = "", location = "raml21.xsd")
package com.jalrorio.oam.infomodel.xml.impl.raml;

import javax.xml.bind.annotation.XmlSchema;
