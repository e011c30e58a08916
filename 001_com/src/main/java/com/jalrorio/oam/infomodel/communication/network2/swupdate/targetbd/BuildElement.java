/*
 * Getters for one build element's fields, all strings except the block count, which is an Integer.
 */
package com.jalrorio.oam.infomodel.communication.network2.swupdate.targetbd;

public interface BuildElement {

    String getSwFileKeyName();

    String getName();

    String getVersion();

    String getHwUnit();

    Integer getNrOfBlocks();

    String getChecksum();

    String getFileLength();

    String getTargetPath();

    String getPath();

    String getCompressed();

    String getEncrypted();
}
