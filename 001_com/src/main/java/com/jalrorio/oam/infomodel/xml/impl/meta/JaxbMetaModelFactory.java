/*
 * Reads a meta model XML stream into a PdmetaImpl tree with JAXB. Parsing goes through a StAX
 * reader whose factory has external entity support turned off. Both JAXB and stream reader
 * failures are wrapped in MetaParsingException with the same message, so callers handle one
 * checked exception type.
 */
package com.jalrorio.oam.infomodel.xml.impl.meta;

import com.jalrorio.oam.infomodel.communication.meta.model.MetaModelFactory;
import com.jalrorio.oam.infomodel.communication.meta.model.MetaParsingException;
import com.jalrorio.oam.infomodel.communication.meta.types.Pdmeta;
import com.jalrorio.oam.infomodel.xml.impl.meta.types.PdmetaImpl;

import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class JaxbMetaModelFactory extends MetaModelFactory {
  @Override
  public Pdmeta createModel(InputStream inputStream) throws MetaParsingException {
    try {
      // A new context is created on every call, so no JAXB state is shared between models.
      JAXBContext jc = JAXBContext.newInstance(PdmetaImpl.class);
      Unmarshaller unmarshaller = jc.createUnmarshaller();
      XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
      // External entities are not resolved while reading the meta model
      xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
      XMLStreamReader reader = xmlInputFactory.createXMLStreamReader(inputStream);
      // The document root must map to PdmetaImpl; a root bound to another class in the context,
      // such as header, fails this cast with a ClassCastException that is not wrapped.
      return (PdmetaImpl) unmarshaller.unmarshal(reader);
    } catch (JAXBException e) {
      throw new MetaParsingException("Failed to build meta model.", e);
    } catch (XMLStreamException e) {
      throw new MetaParsingException("Failed to build meta model.", e);
    }
  }
}
