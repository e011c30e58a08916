/*
 * Static entry points for parsing an IMS2 file. Both delegate to the io package's Ims2FileReader,
 * which does the decoding.
 */
package com.jalrorio.oam.infomodel.communication.ims2;

import com.jalrorio.oam.infomodel.communication.ims2.ims2file.Ims2File;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Ims2FileReader {

    public static Ims2File readFile(InputStream inputStream) throws InterruptedException, IOException{
        return new com.jalrorio.oam.infomodel.communication.ims2.io.Ims2FileReader().read(inputStream);
    }

    public static Ims2File readFile(File file) throws IOException, InterruptedException {
        FileInputStream fileInputStream = new FileInputStream(file);
        try{
            return readFile(fileInputStream);
        } finally {
            fileInputStream.close();
        }
    }
}
