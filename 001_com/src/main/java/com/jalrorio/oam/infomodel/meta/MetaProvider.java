package com.jalrorio.oam.infomodel.meta;

import java.io.File;

/**
 *
 * Provides access to meta file content.
 *
 */
public interface MetaProvider {

    public static final String FILE_NAME = "meta.zip";

    /**
     * Returns null when this source has no meta, so MetaService moves on to the next provider.
     */
    public File get();

}
