/*
 * Frame content holding an opaque byte array. It is written raw with no length prefix, and the
 * enclosing frame supplies the length.
 */
package com.jalrorio.oam.infomodel.communication.ims2.ims2file;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public class Meta implements FrameContent {

    private byte[] meta;

    public Meta(byte[] meta) {
        this.meta = meta;
    }

    @Override
    public void writeTo(OutputStream oStream) throws IOException {
        oStream.write(getMeta());
    }

    public byte[] getMeta() {
        return meta;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Meta)) {
            return false;
        }
        Meta meta = (Meta) object;

        // Compares the array contents, not the references; two null arrays count as equal.
        return (Arrays.equals(this.getMeta(), meta.getMeta()));
    }
}
