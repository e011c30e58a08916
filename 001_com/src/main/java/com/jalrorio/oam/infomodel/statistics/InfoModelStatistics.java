package com.jalrorio.oam.infomodel.statistics;

import com.google.common.collect.Lists;

import infomodel.dump.DistName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p/>
 * Class to store statistics about InfoModel. Statistics is updated on update entries and removed on removal
 * entries. Statistics store the current number and size of DistNames by their class name. The maximum number and
 * size is stored also.
 */
public class InfoModelStatistics {

    /**
     * One Statistics for each StatisticsType. The constructor fills every enum value, so stats.get
     * never returns null here.
     */
    private final Map<StatisticsType, Statistics> stats;

    public InfoModelStatistics() {
        stats = new HashMap<>();
        for (StatisticsType statisticsType : StatisticsType.values()) {
            stats.put(statisticsType, new Statistics());
        }
    }

    /**
     * A removal only touches CURRENT. MAX keeps the element, so the maximum figures survive
     * deletions.
     */
    public void handleUpdate(StatisticsEntry entry) {
        DistName distName = DistName.create(entry.getDistName());
        if (entry.isRemoved()) {
            getCurrentStats().removeElement(distName);
        } else {
            addElement(distName, entry.getSize());
        }
    }

    /**
     * CURRENT takes the latest size, and MAX keeps the largest size ever seen for the DistName.
     * Example: sizes 10, 30, 20 leave CURRENT at 20 and MAX at 30.
     */
    private void addElement(DistName distName, int size) {
        getCurrentStats().updateElement(distName, size);
        if (getMaxStats().contains(distName)) {
            getMaxStats().updateElement(distName, Math.max(getMaxStats().getSize(distName), size));
        } else {
            getMaxStats().updateElement(distName, size);
        }
    }

    public List<StatisticsTableEntry> createTableEntries() {
        List<StatisticsTableEntry> entries = Lists.newArrayList();
        Statistics currentStats = getCurrentStats();
        Statistics maxStats = getMaxStats();

        Map<String, Integer> currentCount = currentStats.getElementCount();
        Map<String, Integer> maxCount = maxStats.getElementCount();
        Map<String, Integer> currentSize = currentStats.getElementSize();
        Map<String, Integer> maxSize = maxStats.getElementSize();

        // Rows follow the class names in MAX, which hold every class ever seen. A class whose
        // elements were all removed still gets a row, with current values of 0. Row order follows
        // HashMap and is unspecified.
        for (String className : maxCount.keySet()) {
            StatisticsTableEntry.Builder builder = StatisticsTableEntry.newEntry(className);
            builder.withCurrentElementCount(getNotNullValue(currentCount, className));
            builder.withMaxElementCount(getNotNullValue(maxCount, className));
            builder.withCurrentElementSize(getNotNullValue(currentSize, className));
            builder.withMaxElementSize(getNotNullValue(maxSize, className));
            entries.add(builder.build());
        }
        return entries;
    }

    /**
     * A missing class name gives 0 rather than unboxing null.
     */
    private int getNotNullValue(Map<String, Integer> elementCount, String className) {
        return elementCount.containsKey(className) ? elementCount.get(className) : 0;
    }

    /**
     * Return the total size of DistNames in model for given {@link StatisticsType}.
     * 
     * @param type the statistics type.
     * @return the total size of model
     */
    public int getTotalSize(StatisticsType type) {
        return stats.get(type).getTotalSize();
    }

    /**
     * Return the total size of DistNames in model for given {@link StatisticsType} together with DistName strings
     * lengths.
     * 
     * @param type the statistics type.
     * @return the total size of model
     */
    public int getModelSizeWithDNs(StatisticsType type) {
        return stats.get(type).getTotalSizeWithDistNames();
    }

    /**
     * Return the total number of DistNames in model.
     * 
     * @param type the {@link StatisticsType}.
     * @return the total number of DistNames in model.
     */
    public int getTotalCount(StatisticsType type) {
        return stats.get(type).getTotalCount();
    }

    /**
     * Return the total number of different classes in the model.
     * 
     * @param type the {@link StatisticsType}.
     * @return the total number of different classes in the model.
     */
    public int getClassCount(StatisticsType type) {
        return stats.get(type).getClassCount();
    }

    /**
     * @return the current statistics.
     */
    private Statistics getCurrentStats() {
        return stats.get(StatisticsType.CURRENT);
    }

    /**
     * @return the max statistics.
     */
    private Statistics getMaxStats() {
        return stats.get(StatisticsType.MAX);
    }

    /**
     * Clear all statistics.
     */
    public void clearStatistics() {
        // Clears each Statistics in place. The map keys stay, so later lookups by type still find
        // an object.
        for (StatisticsType statisticsType : stats.keySet()) {
            stats.get(statisticsType).clear();

        }
    }
}
