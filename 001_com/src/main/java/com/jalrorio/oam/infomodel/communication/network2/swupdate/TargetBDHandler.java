/*
 * Loads a target build description from an XML file through JAXB and keeps both the file and the
 * parsed result. It can render them as a text listing of build elements and hardware resources.
 * parse must succeed before getBuildDataString or getBuildData return anything useful.
 */
package com.jalrorio.oam.infomodel.communication.network2.swupdate;

import com.jalrorio.oam.infomodel.communication.network2.swupdate.targetbd.BuildElement;
import com.jalrorio.oam.infomodel.communication.network2.swupdate.targetbd.HwResource;
import com.jalrorio.oam.infomodel.communication.network2.swupdate.targetbd.TargetBD;
import com.jalrorio.oam.infomodel.xml.impl.targetbd.TargetBdImpl;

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
     * Returns false on any failure and prints the stack trace.
     */
    public boolean parse(File file) {
        // Set before parsing, so after a failed parse this names the new file while targetBD still
        // holds the earlier result or null.
        baseFile = file;
        JAXBContext jaxbContext = null;
        try {
            // JAXB binds the implementation class; the TargetBD interface has no constructor.
            jaxbContext = JAXBContext.newInstance(TargetBdImpl.class);
            Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
            // Parser with external entity resolution turned off
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            // JAXB matches elements by namespace, so the SAX parser must report namespaces.
            parserFactory.setNamespaceAware(true);
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // This feature name is specific to the Apache parser; a parser that rejects it throws,
            // which is caught below and makes parse return false.
            parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            XMLReader xmlReader = parserFactory.newSAXParser().getXMLReader();
            // try-with-resources closes the file even when unmarshalling throws.
            try (FileInputStream in = new FileInputStream(baseFile)) {
                SAXSource source = new SAXSource(xmlReader, new InputSource(in));
                // If the root object is not a TargetBD, the ClassCastException is caught below and
                // parse returns false.
                targetBD = (TargetBD)jaxbUnmarshaller.unmarshal(source);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Throws NullPointerException if no parse has succeeded, since baseFile or targetBD is still
     * null.
     */
    public String getBuildDataString() {
        StringBuilder out = new StringBuilder();

        out.append("Parsed build file: ").append(baseFile.getName()).append('\n');
        out.append("Build elements:\n");
        for(BuildElement item : targetBD.getBuildElements()) {
            // An element with an empty target path is listed as " * " plus its file key; any other
            // element is listed as "name -> path".
            if (!item.getTargetPath().isEmpty())
                out.append(item.getName()).append(" -> ").append(item.getTargetPath());
            else
                out.append(" * ").append(item.getSwFileKeyName());
            out.append('\n');
        }

        out.append("HW resources:\n");

        for (HwResource item: targetBD.getHwResources()) {

            // Each resource gets one line with its build key and version, followed by an indented
            // line for each of its file keys.
            out.append(" + ").append(item.getResourceBuildKey()).append(" ").append(item.getResourceSWVersion()).append('\n');
            for( String fileKey : item.getSwFileKey()) {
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
