package com.jalrorio.oam.infomodel.xml;

import com.jalrorio.oam.infomodel.CustomServiceLoader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Finds factory implementations by interface class and caches one loader per class.
 */
public class FactoryFinder {
  private static FactoryFinder INSTANCE = new FactoryFinder();

  /**
   * Retrieve singleton instance of the {@link FactoryFinder}. It's worth to mention that we cache {@link CustomServiceLoader} instances for faster search of implementation classes.
   * 
   * @return Returns singleton instance of {@link FactoryFinder}
   */
  public static synchronized FactoryFinder getInstance() {
    return INSTANCE;
  }

  /**
   * Only read or written inside the synchronized find, so a plain HashMap is enough.
   */
  private final Map<Class<?>, CustomServiceLoader<?>> loaders = new HashMap<Class<?>, CustomServiceLoader<?>>();

  /**
   * Find implementation of factory represented by given <code>factoryClass</code>. If no implementation found, an {@link IllegalStateException} will be thrown.
   * 
   * @param factoryClass Factory class.
   * @return Returns first found implementation.
   * @throws IllegalStateException If no implementation found.
   */
  public synchronized <T> T find(Class<T> factoryClass) {
    CustomServiceLoader<?> loader = findLoader(factoryClass);
    // A new iterator is taken on every call, so the first implementation is returned each time.
    Iterator<?> it = loader.iterator();
    if (it.hasNext()) {
      // Unchecked cast; the loader was created for factoryClass.
      return (T) it.next();
    } else {
      throw new IllegalStateException(String.format("No implementation found for '%s' class.", factoryClass.getSimpleName()));
    }
  }

  /**
   * Must be called with the instance lock held.
   */
  private <T> CustomServiceLoader<?> findLoader(Class<T> factoryClass) {
    CustomServiceLoader<?> loader = loaders.get(factoryClass);
    if (loader == null) {
      loader = CustomServiceLoader.load(factoryClass);
      loaders.put(factoryClass, loader);
    }
    return loader;
  }
}
