/*
 * Looks for the metadata file FILE_NAME in the JVM working directory taken from the user.dir
 * system property, and returns it, or logs a warning and returns null when nothing by that name
 * exists.
 */
package com.jalrorio.oam.infomodel.meta.fs;

import com.jalrorio.oam.infomodel.meta.MetaProvider;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserDirMetaProvider implements MetaProvider {

    private static final Logger LOG = LoggerFactory.getLogger(UserDirMetaProvider.class);

    @Override
    public File get() {
        File userDir = new File(System.getProperty("user.dir"));
        LOG.info("looking for {} in '{}'", FILE_NAME, userDir.getAbsolutePath());
        File result = new File(userDir, FILE_NAME);
        if (result.exists()) {
            return result;
        }
        LOG.warn("could not find {} in '{}'", FILE_NAME, userDir.getAbsolutePath());
        return null;
    }
}
