package com.jalrorio.oam.infomodel.statistics;

/**
 * Class that encapsulate statistics record for statistics handlers. Used by {@link InfoModelStatistics} to store
 * statistics in {@link Statistics} object.
 */
public interface StatisticsEntry {

    /**
     * Raw DistName string, which InfoModelStatistics parses with DistName.create.
     */
    String getDistName();

    int getSize();

    boolean isRemoved();
}
