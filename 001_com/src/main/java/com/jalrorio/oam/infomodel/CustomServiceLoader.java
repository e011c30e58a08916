package com.jalrorio.oam.infomodel;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * Lists the implementations named in <code>META-INF/services/&lt;service class&gt;</code>. An
 * empty iterator when there are none.
 */
public class CustomServiceLoader<S> implements Iterable<S> {

    private final ServiceLoader<S> loader;

    private CustomServiceLoader(Class<S> service) {
        loader = ServiceLoader.load(service, service.getClassLoader());
    }

    public static <S> CustomServiceLoader<S> load(Class<S> service) {
        return new CustomServiceLoader<S>(service);
    }

    @Override
    public Iterator<S> iterator() {
        return loader.iterator();
    }
}
