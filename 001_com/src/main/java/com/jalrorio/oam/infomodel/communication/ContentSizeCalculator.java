package com.jalrorio.oam.infomodel.communication;

/**
 * Interface for calculating MO set size.
 * 
 */
public interface ContentSizeCalculator {

    int getSizeInBytes();

    /**
     * Resets internal data.
     */
    void reset();
}
