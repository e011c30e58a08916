/*
 * Parsed root model holding the lists of hardware resources and build elements.
 */
package com.jalrorio.oam.infomodel.communication.network2.swupdate.targetbd;

import java.util.List;

public interface TargetBD {

    List<? extends HwResource> getHwResources();

    List<? extends BuildElement> getBuildElements();

}
