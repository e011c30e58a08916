/*
 * Parses a target build description from a stream with JAXB. It returns the TargetBdImpl tree as a
 * TargetBD and wraps any JAXBException in TargetBdParsingException.
 */
package com.jalrorio.oam.infomodel.xml.impl.targetbd;

import com.jalrorio.oam.infomodel.communication.network2.swupdate.targetbd.TargetBD;
import com.jalrorio.oam.infomodel.communication.network2.swupdate.targetbd.model.TargetBdFactory;
import com.jalrorio.oam.infomodel.communication.network2.swupdate.targetbd.model.TargetBdParsingException;

import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

public class JaxbTargetBdFactory extends TargetBdFactory {

  @Override
  public TargetBD createModel(InputStream inputStream)
          throws TargetBdParsingException {
    try {
      // Built on each call from TargetBdImpl. Its hwResource and buildElement classes have no root
      // element, so targetBD is the only root this context knows.
      JAXBContext jaxbContext = JAXBContext.newInstance(TargetBdImpl.class);
      Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
      return (TargetBdImpl) jaxbUnmarshaller.unmarshal(inputStream);
    } catch (JAXBException ex) {
      throw new TargetBdParsingException("Failed to parse target BD.", ex);
    }
  }

}
