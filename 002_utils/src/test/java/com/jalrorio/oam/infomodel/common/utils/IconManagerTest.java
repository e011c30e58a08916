package com.jalrorio.oam.infomodel.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.MediaTracker;

import org.junit.Test;

public class IconManagerTest {

    @Test
    public void getIconLoadsAClasspathIcon() {
        assertEquals(MediaTracker.COMPLETE, IconManager.getIcon("icons/Tiny.png").getImageLoadStatus());
        assertEquals(1, IconManager.getIcon("icons/Tiny.png").getIconWidth());
    }

    /** the cache is keyed by the lower-cased path, so a mixed-case path must be found there again */
    @Test
    public void getIconCachesAMixedCasePath() {
        assertSame(IconManager.getIcon("icons/Tiny.png"), IconManager.getIcon("icons/Tiny.png"));
    }
}
