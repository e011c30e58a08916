/*
 * Carries one statistics change: a distName, a size and whether the entry was removed. All three
 * are set in the constructor and only read after that.
 */
package com.jalrorio.oam.infomodel.statistics;

public class StatisticsUpdate
{
    private String distName;

    private int size;

    private boolean isRemoved;

    public StatisticsUpdate(String distName, int size, boolean isRemoved)
    {
        this.distName = distName;

        this.size = size;

        this.isRemoved = isRemoved;
    }

    public String getDistName()
    {
        return distName;
    }

    public int getSize()
    {
        return size;
    }

    public boolean isRemoved()
    {
        return isRemoved;
    }
}
