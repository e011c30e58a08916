/*
 * Checks that MOWrapper equality and hashing follow the dist name and that toString shows the dist
 * name's last part.
 */
package com.jalrorio.oam.infomodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import infomodel.dump.DistName;
import infomodel.dump.DumpObject;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class MOWrapperTest {

    @Test
    public void wrappersWithOneDistNameAreOneEntryShownByLastName() {
        DistName dn = DistName.create("/MRBTS-1/LNBTS-2");
        Set<MOWrapper> set = new HashSet<MOWrapper>();
        set.add(new MOWrapper(dn, new DumpObject()));
        // A wrapper with a null object still matches, so the DumpObject plays no part in equals or
        // hashCode.
        assertTrue(set.contains(new MOWrapper(dn, null)));
        assertEquals("LNBTS-2", set.iterator().next().toString());
    }
}
