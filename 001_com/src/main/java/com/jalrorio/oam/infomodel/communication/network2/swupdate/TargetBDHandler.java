package com.jalrorio.oam.infomodel.communication.network2.swupdate;

import com.jalrorio.oam.infomodel.communication.network2.swupdate.targetbd.BuildElement;
import com.jalrorio.oam.infomodel.communication.network2.swupdate.targetbd.HwResource;
import com.jalrorio.oam.infomodel.communication.network2.swupdate.targetbd.TargetBD;

import java.io.File;
import java.io.FileInputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class TargetBDHandler {

    File baseFile;
    TargetBD targetBD;

    public TargetBDHandler() {

    }


    /**
     * Returns false on any failure after printing the stack trace. In that case targetBD keeps its
     * previous value, while baseFile already points at the new file.
     */
    public boolean parse(File file) {
        baseFile = file;
        JAXBContext jaxbContext = null;
        try {
            jaxbContext = JAXBContext.newInstance(TargetBD.class);
            Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
            // Parser with external entity resolution turned off
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            // JAXB binds elements by namespace, so the SAX reader must report namespaces.
            parserFactory.setNamespaceAware(true);
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // Also stops the parser fetching an external DTD, so parsing reads only the given
            // file.
            parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            XMLReader xmlReader = parserFactory.newSAXParser().getXMLReader();
            SAXSource source = new SAXSource(xmlReader, new InputSource(new FileInputStream(baseFile)));
            targetBD = (TargetBD)jaxbUnmarshaller.unmarshal(source);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Call only after parse has returned true. Before that, baseFile or targetBD can be null.
     */
    public String getBuildDataString() {
        StringBuilder out = new StringBuilder();

        out.append("Parsed build file: ").append(baseFile.getName()).append('\n');
        out.append("Build elements:\n");
        for(BuildElement item : targetBD.buildElements) {
            // Elements with an empty target path are listed by SW file key, as " * key". The
            // others are listed as "name -> path".
            if (!item.targetPath.isEmpty())
                out.append(item.name).append(" -> ").append(item.targetPath);
            else
                out.append(" * ").append(item.swFileKeyName);
            out.append('\n');
        }

        out.append("HW resources:\n");

        for (HwResource item: targetBD.hwResources) {

            // Each hardware resource is followed by its file keys, one indented line each.
            out.append(" + ").append(item.resourceBuildKey).append(" ").append(item.resourceSWVersion).append('\n');
            for( String fileKey : item.swFileKey) {
                out.append("    - ").append(fileKey).append('\n');
            }
        }
        
        return out.toString();
    }
    
    /**
     * Returns TargetBD structure from input file
     * @return TargetBD
     */
    public TargetBD getBuildData(){
        return targetBD;
    }

}
