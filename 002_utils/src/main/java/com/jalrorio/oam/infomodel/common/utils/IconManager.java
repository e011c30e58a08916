package com.jalrorio.oam.infomodel.common.utils;

import com.google.common.collect.Maps;

import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.ImageIcon;

/**
 * Simple utility bean which caches on-classpath icon files for easier usage throughout an application
 */
public class IconManager {

    private static final Map<String, ImageIcon> ICONS = Maps.newHashMap();
    private static final Lock lock = new ReentrantLock();

    /**
     * Get ImageIcon which is hold on classpath at given source
     * @param source full classpath path
     * @return cached version of expected icons
     */
    public static ImageIcon getIcon(String source) {
        try {
            // A single lock guards the shared HashMap, so the lookup, the put and the get act as
            // one step across threads.
            lock.lock();
            String key = source.toLowerCase();
            if(!ICONS.containsKey(key)) {
                ICONS.put(key, new ImageIcon(IconManager.class.getClassLoader().getResource(source)));
            }
            return ICONS.get(key);
        } finally {
            lock.unlock();
        }
    }
}
