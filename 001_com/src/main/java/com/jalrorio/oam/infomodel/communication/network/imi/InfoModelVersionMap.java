/*
 * Maps a protocol version number to a new InfoModelProtocol2 implementation for that version,
 * creating a fresh instance on each call.
 */
package com.jalrorio.oam.infomodel.communication.network.imi;

import com.jalrorio.oam.infomodel.communication.network.imi.v4.InfoModelProtocol2V4;
import com.jalrorio.oam.infomodel.communication.network.imi.v5.InfoModelProtocol2V5;
import com.jalrorio.oam.infomodel.communication.network.imi.v6.InfoModelProtocol2V6;
import com.jalrorio.oam.infomodel.communication.network.imi.v7.InfoModelProtocol2V7;
import com.jalrorio.oam.infomodel.communication.network.imi.v8.InfoModelProtocol2V8;

public class InfoModelVersionMap {

    public static InfoModelProtocol2 getProtocol2(int infoModelProtocolVersion) {
        switch (infoModelProtocolVersion) {
            case 4:
                return new InfoModelProtocol2V4();
            case 5:
                return new InfoModelProtocol2V5();
            case 6:
                return new InfoModelProtocol2V6();
            case 7:
                return new InfoModelProtocol2V7();
            case 8:
                return new InfoModelProtocol2V8();
            // Versions outside 4 to 8 give null, so callers must check the result; for example, 3
            // or 9 return null.
            default:
                return null;
        }
    }

}
