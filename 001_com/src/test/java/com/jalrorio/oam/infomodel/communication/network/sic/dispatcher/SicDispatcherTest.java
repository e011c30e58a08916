/*
 * Checks that SicDispatcher tolerates listeners that remove themselves from within
 * messageReceived.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.dispatcher;

import static org.junit.Assert.assertEquals;

import com.jalrorio.oam.infomodel.communication.network.sic.messages.MessageHeader;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.SicMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SicDispatcherTest {

    /** each listener removes itself while the dispatcher notifies them */
    @Test
    public void listenersMayRemoveThemselvesWhenNotified() {
        final SicDispatcher dispatcher = new SicDispatcher(null);
        final List<SicMessageListener> notified = new ArrayList<SicMessageListener>();
        // Two listeners on the same message id 13859, which both headers below carry.
        for (int i = 0; i < 2; i++) {
            dispatcher.addListener(13859, new SicMessageListener() {
                @Override
                public void messageReceived(SicMessage message) {
                    notified.add(this);
                    dispatcher.removeListener(this);
                }
            });
        }
        dispatcher.notifyListeners(new SicMessage(new MessageHeader(13859, 1, 2, 0, (short) 0), null));
        // Both were called although the first removed itself during the loop, so removal skips no
        // listener and throws nothing.
        assertEquals(2, notified.size());
        dispatcher.notifyListeners(new SicMessage(new MessageHeader(13859, 1, 2, 0, (short) 0), null));
        // The count stays at 2: with both listeners removed, the second message reaches nobody.
        assertEquals(2, notified.size());
    }
}
