package com.jalrorio.oam.infomodel.communication.network.imi;

import static org.junit.Assert.assertEquals;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.protobuf.ByteString;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.UpdateNotification;
import com.jalrorio.oam.infomodel.communication.network.imi.v4.generated.ImiMessages.IMUpdateNotification;
import com.jalrorio.oam.infomodel.communication.network.imi.v4.generated.Object.object_t;

import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class InfoModelVersionMapTest {

    private final Map<String, ByteString> updated = ImmutableMap.of("MRBTS-1", ByteString.copyFromUtf8("a"),
            "MRBTS-1/LNBTS-2", ByteString.EMPTY);
    private final Set<String> removed = ImmutableSet.of("MRBTS-1/LNBTS-3");

    @Test
    public void everyVersionDecodesTheUpdateNotificationItEncodes() {
        for (int version = 5; version <= 8; version++) {
            InfoModelProtocol2 codec = InfoModelVersionMap.getProtocol2(version);
            assertDecoded(version, codec.decodeUpdateNotification(codec.buildIMUpdateNotification(17, updated, removed)));
        }
    }

    /** the v4 codec only decodes update notifications, so the device's message is built directly */
    @Test
    public void version4DecodesTheDevicesUpdateNotification() {
        IMUpdateNotification.Builder message = IMUpdateNotification.newBuilder().setTreeRevisionId(17)
                .addAllRemovedObjectsDistnames(removed);
        for (Map.Entry<String, ByteString> entry : updated.entrySet()) {
            message.addObjects(object_t.newBuilder().setDistname(entry.getKey()).setPayload(entry.getValue()));
        }
        assertDecoded(4, InfoModelVersionMap.getProtocol2(4).decodeUpdateNotification(message.build().toByteArray()));
    }

    private void assertDecoded(int version, UpdateNotification decoded) {
        assertEquals("v" + version, updated, decoded.updated);
        assertEquals("v" + version, removed, decoded.removed);
        assertEquals("v" + version, 17, decoded.treeRevisionId);
    }
}
