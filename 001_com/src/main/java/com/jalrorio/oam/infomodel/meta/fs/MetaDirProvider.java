/*
 * Finds the metadata file named by the MetaProvider constant FILE_NAME inside the directory given
 * in the meta.dir system property. It returns null when the property is unset, is empty, or the
 * file is absent.
 */
package com.jalrorio.oam.infomodel.meta.fs;

import com.jalrorio.oam.infomodel.meta.MetaProvider;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MetaDirProvider implements MetaProvider {

    private static final Logger LOG = LoggerFactory.getLogger(MetaDirProvider.class);

    @Override
    public File get() {
        String metaDirProperty = System.getProperty("meta.dir");
        if (metaDirProperty == null || metaDirProperty.isEmpty()) {
            LOG.info("meta.dir property not set");
            return null;
        }
        File metaDir = new File(metaDirProperty);
        LOG.info("looking for {} in '{}'", FILE_NAME, metaDir.getAbsolutePath());
        File result = new File(metaDir, FILE_NAME);
        // Only existence is checked, so a directory with that name would also be returned.
        if (result.exists()) {
            return result;
        }
        LOG.warn("could not find {} in '{}'", FILE_NAME, metaDir.getAbsolutePath());
        return null;
    }
}
