/*
 * Holds one immutable per-class row of the statistics table, built through the nested Builder.
 * InfoModelStatistics.createTableEntries makes one row for each class name in the maximum
 * statistics, sets all four numbers, then calls build. Equality and hashing cover all five fields.
 */
package com.jalrorio.oam.infomodel.statistics;

public class StatisticsTableEntry {

    private final String className;

    private final int currentElementCount;

    private final int maxElementCount;

    private final int currentElementSize;

    private final int maxElementSize;

    /**
     * Copies the builder's values, so later builder calls do not change an entry already built.
     */
    private StatisticsTableEntry(Builder builder) {
        className = builder.className;
        currentElementCount = builder.currentElementCount;
        maxElementCount = builder.maxElementCount;
        currentElementSize = builder.currentElementSize;
        maxElementSize = builder.maxElementSize;
    }

    public static Builder newEntry(String className) {
        return new Builder(className);
    }

    public String getClassName() {
        return className;
    }

    public int getCurrentElementCount() {
        return currentElementCount;
    }

    public int getMaxElementCount() {
        return maxElementCount;
    }

    public int getCurrentElementSize() {
        return currentElementSize;
    }

    public int getMaxElementSize() {
        return maxElementSize;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StatisticsTableEntry that = (StatisticsTableEntry) o;

        if (currentElementCount != that.currentElementCount) return false;
        if (currentElementSize != that.currentElementSize) return false;
        if (maxElementCount != that.maxElementCount) return false;
        if (maxElementSize != that.maxElementSize) return false;
        // A null className is allowed, because the Builder accepts any string, and two null names
        // count as equal.
        if (className != null ? !className.equals(that.className) : that.className != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal entries get equal hashes. A null
        // name contributes 0.
        int result = className != null ? className.hashCode() : 0;
        result = 31 * result + (currentElementCount);
        result = 31 * result + (maxElementCount);
        result = 31 * result + (currentElementSize);
        result = 31 * result + (maxElementSize);
        return result;
    }

    public static class Builder {

        private final String className;

        /**
         * Any value left unset stays 0. Example: for a class whose elements were all removed,
         * createTableEntries still builds a row, giving current count 0 and size 0 beside its
         * maximums.
         */
        private int currentElementCount;

        private int maxElementCount;

        private int currentElementSize;

        private int maxElementSize;

        public Builder(String className) {
            this.className = className;
        }

        public StatisticsTableEntry build() {
            return new StatisticsTableEntry(this);
        }

        public Builder withCurrentElementCount(int count) {
            this.currentElementCount = count;
            return this;
        }

        public Builder withMaxElementCount(int count) {
            this.maxElementCount = count;
            return this;
        }

        public Builder withCurrentElementSize(int size) {
            this.currentElementSize = size;
            return this;
        }

        public Builder withMaxElementSize(int size) {
            this.maxElementSize = size;
            return this;
        }
    }
}
