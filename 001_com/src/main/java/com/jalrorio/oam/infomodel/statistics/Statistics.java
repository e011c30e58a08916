package com.jalrorio.oam.infomodel.statistics;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import infomodel.dump.DistName;

import java.util.Map;
import java.util.Set;

/**
 * Class to store element statistics.
 */
public class Statistics {

    /**
     * Maps each DistName to its latest size. The concurrent map lets updates run while the summary
     * methods iterate, but their totals are not one atomic snapshot.
     */
    private final Map<DistName, Integer> elements;

    public Statistics() {
        elements = Maps.newConcurrentMap();
    }

    /**
     * Clear content of statistics.
     */
    public void clear() {
        elements.clear();
    }

    /**
     * Store or updates element in statistic object.
     * 
     * @param distName the {@link DistName} of element.
     * @param size the approximate size of element.
     */
    public void updateElement(DistName distName, int size) {
        elements.put(distName, size);
    }

    /**
     * Return size of element that stored under {@param distName}
     * 
     * @param distName the {@link DistName} of element.
     * @return size in bytes of element.
     */
    public int getSize(DistName distName) {
        // Throws NullPointerException for an absent distName, because the null Integer is unboxed.
        // Call contains first.
        return elements.get(distName);
    }

    /**
     * Remove element from statistics.
     * 
     * @param distName the {@link DistName} of element to remove.
     */
    public void removeElement(DistName distName) {
        elements.remove(distName);
    }

    /**
     * @param distName the {@link DistName} of element.
     * @return true if the element with {@param distName} exists in statistics.
     */
    public boolean contains(DistName distName) {
        return elements.containsKey(distName);
    }

    /**
     * @return total number of elements in statistics.
     */
    public int getTotalCount() {
        return elements.size();
    }

    /**
     * @return total size in bytes of elements in statistics, without DistName string length.
     */
    public int getTotalSize() {
        // Sizes are summed as int, so totals beyond Integer.MAX_VALUE wrap around.
        int size = 0;
        for (int elementSize : elements.values()) {
            size += elementSize;
        }
        return size;
    }

    /**
     * @return number of different classes represented in statistics.
     */
    public int getClassCount() {
        // Counts distinct class names, so many DistNames of one class count once.
        Set<String> classNames = Sets.newHashSet();
        for (DistName distName : elements.keySet()) {
            classNames.add(distName.getClassName());
        }
        return classNames.size();
    }

    /**
     * @return total size in bytes of elements in statistics, including DistName string length.
     */
    public int getTotalSizeWithDistNames() {
        // Adds the char length of each DistName string. Example: one element of size 100 whose
        // name has 20 chars gives 120.
        int distNameBytes = 0;
        for (DistName distName : elements.keySet()) {
            distNameBytes += distName.getDistName().length();
        }
        return getTotalSize() + distNameBytes;
    }

    /**
     * @return map where the key is class name and value is number of elements with given class name.
     */
    public Map<String, Integer> getElementCount() {
        // Example: two DistNames of class A and one of class B give A=2, B=1.
        Map<String, Integer> elementCount = Maps.newHashMap();
        for (DistName distName : elements.keySet()) {
            String className = distName.getClassName();
            if (elementCount.containsKey(className)) {
                elementCount.put(className, elementCount.get(className) + 1);
            } else {
                elementCount.put(className, 1);
            }
        }
        return elementCount;
    }

    /**
     * @return map where the key is class name and value is sum of the size of elements with given class name.
     */
    public Map<String, Integer> getElementSize() {
        // Example: two DistNames of class A with sizes 10 and 5 give A=15.
        Map<String, Integer> elementSize = Maps.newHashMap();
        for (Map.Entry<DistName, Integer> entry : elements.entrySet()) {
            String className = entry.getKey().getClassName();
            if (elementSize.containsKey(className)) {
                elementSize.put(className, elementSize.get(className) + entry.getValue());
            } else {
                elementSize.put(className, entry.getValue());
            }
        }
        return elementSize;
    }
}
