/*
 * Marks a DistName as removed. handleUpdate sees isRemoved true and drops the name from the
 * current statistics only, so this size of 0 is never read.
 */
package com.jalrorio.oam.infomodel.statistics;

/**
 * Statistics record for entry removal - DistName to remove.
 */
public class StatisticsRemovalEntry implements StatisticsEntry {

    private String distName;

    public StatisticsRemovalEntry(String distName) {
        this.distName = distName;
    }

    @Override
    public String getDistName() {
        return distName;
    }

    @Override
    public int getSize() {
        return 0;
    }

    @Override
    public boolean isRemoved() {
        return true;
    }
}
