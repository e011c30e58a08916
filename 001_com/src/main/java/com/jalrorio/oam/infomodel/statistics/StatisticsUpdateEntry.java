/*
 * Records a new or changed DistName with its size. Because isRemoved is false, handleUpdate stores
 * the size as current and raises the per-DistName maximum when it is larger.
 */
package com.jalrorio.oam.infomodel.statistics;

/**
 * Statistics entry for new or updated DistName.
 */
public class StatisticsUpdateEntry implements StatisticsEntry {

    private String distName;

    private int size;

    public StatisticsUpdateEntry(String distName, int size) {
        this.distName = distName;
        this.size = size;
    }

    @Override
    public String getDistName() {
        return distName;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public boolean isRemoved() {
        return false;
    }
}
