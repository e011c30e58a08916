package com.jalrorio.oam.infomodel.statistics;

/**
 * <p/>
 * Enum for {@link InfoModelStatistics} types.
 */
public enum StatisticsType {
    /**
     * CURRENT tracks live elements. MAX keeps every element ever seen with its largest size.
     */
    CURRENT,
    MAX
}
