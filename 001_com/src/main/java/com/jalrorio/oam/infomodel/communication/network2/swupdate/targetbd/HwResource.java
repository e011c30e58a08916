/*
 * Getters for one hardware resource, including a list of software file key strings.
 */
package com.jalrorio.oam.infomodel.communication.network2.swupdate.targetbd;

import java.util.List;

public interface HwResource {

    String getResourceBuildKey();

    Boolean getBypassFTP();

    String getSavingTimeOut();

    String getResourceSWVersion();

    List<String> getSwFileKey();

}
