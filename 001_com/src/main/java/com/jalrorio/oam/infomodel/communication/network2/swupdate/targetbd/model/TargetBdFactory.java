/*
 * Abstract factory turning an input stream into a TargetBD; getDefault looks up the implementation
 * through FactoryFinder's shared instance at every call.
 */
package com.jalrorio.oam.infomodel.communication.network2.swupdate.targetbd.model;

import com.jalrorio.oam.infomodel.communication.network2.swupdate.targetbd.TargetBD;
import com.jalrorio.oam.infomodel.xml.FactoryFinder;

import java.io.InputStream;

public abstract class TargetBdFactory {

    public abstract TargetBD createModel(InputStream inputStream) throws TargetBdParsingException;

    public static TargetBdFactory getDefault(){
        return FactoryFinder.getInstance().find(TargetBdFactory.class);
    }
}
