/*
 * Round-trips update notifications through the InfoModelProtocol2 codecs for protocol versions 4
 * to 8. It checks that change requests carry the revision 17 seen in the last notification. The
 * fixture holds two updated objects, one with an empty payload, and one removed name. Change
 * requests of every version are parsed with the v8 IMChangeRequest, so the tree revision must read
 * the same there.
 */
package com.jalrorio.oam.infomodel.communication.network.imi;

import static org.junit.Assert.assertEquals;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.protobuf.ByteString;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.OperationType;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.UpdateNotification;
import com.jalrorio.oam.infomodel.communication.network.imi.v4.generated.ImiMessages.IMUpdateNotification;
import com.jalrorio.oam.infomodel.communication.network.imi.v4.generated.Object.object_t;

import imi.v8.ImiMessages.IMChangeRequest;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class InfoModelVersionMapTest {

    /**
     * Map and Set equality is by content, so the decoded collections may be of any type.
     */
    private final Map<String, ByteString> updated = ImmutableMap.of("MRBTS-1", ByteString.copyFromUtf8("a"),
            "MRBTS-1/LNBTS-2", ByteString.EMPTY);
    private final Set<String> removed = ImmutableSet.of("MRBTS-1/LNBTS-3");

    @Test
    public void everyVersionDecodesTheUpdateNotificationItEncodes() throws Exception {
        for (int version = 5; version <= 8; version++) {
            InfoModelProtocol2 codec = InfoModelVersionMap.getProtocol2(version);
            // Decoding comes first because the change request built next takes its revision from
            // the notification just decoded.
            assertDecoded(version, codec.decodeUpdateNotification(codec.buildIMUpdateNotification(17, updated, removed)));
            assertRevision(version, codec.buildIMChangeRequest(1, OperationType.UPDATE, updated));
        }
    }

    /** the v4 codec only decodes update notifications, so the device's message is built directly */
    @Test
    public void version4DecodesTheDevicesUpdateNotification() throws Exception {
        // Built with the v4 generated classes, in the form the device sends it.
        IMUpdateNotification.Builder message = IMUpdateNotification.newBuilder().setTreeRevisionId(17)
                .addAllRemovedObjectsDistnames(removed);
        for (Map.Entry<String, ByteString> entry : updated.entrySet()) {
            message.addObjects(object_t.newBuilder().setDistname(entry.getKey()).setPayload(entry.getValue()));
        }
        InfoModelProtocol2 codec = InfoModelVersionMap.getProtocol2(4);
        assertDecoded(4, codec.decodeUpdateNotification(message.build().toByteArray()));
        // The v4 change request takes ready-built object_t items and takes the operation type
        // last.
        assertRevision(4, codec.buildIMChangeRequest(1, Collections.singletonList(codec.buildObjectT("MRBTS-1", ByteString.EMPTY)),
                OperationType.UPDATE));
    }

    /** a change request carries the tree revision of the last update notification */
    private void assertRevision(int version, byte[] changeRequest) throws Exception {
        // The version in the message tells which codec failed.
        assertEquals("v" + version, 17, IMChangeRequest.parseFrom(changeRequest).getTreeRevisionId());
    }

    private void assertDecoded(int version, UpdateNotification decoded) {
        assertEquals("v" + version, updated, decoded.updated);
        assertEquals("v" + version, removed, decoded.removed);
        assertEquals("v" + version, 17, decoded.treeRevisionId);
    }
}
