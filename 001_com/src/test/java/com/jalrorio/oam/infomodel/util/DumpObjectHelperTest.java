/*
 * Builds a DumpObject and a single-type parameter list with DumpObjectHelper, and checks which
 * values are kept.
 */
package com.jalrorio.oam.infomodel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import infomodel.dump.DumpObject;
import infomodel.dump.Param;

import java.util.List;

import org.junit.Test;

public class DumpObjectHelperTest {

    @Test
    public void buildsObjectsAndSingleTypeArrays() {
        // Adding null is skipped. So the list has 2 entries, and index 1 holds 2, not null.
        List<Param> ids = DumpObjectHelper.createArray().add(1).add(null).add(2).build();
        DumpObject obj = DumpObjectHelper.createDumpObject("LNCEL").addParam("name", "cell")
                .addParam("skipped", null).addNullParam("tac", Integer.class).addParam("ids", ids).build();
        assertEquals("cell", obj.parameters.get("name").getValue());
        assertFalse(obj.parameters.containsKey("skipped"));
        assertEquals(Integer.class, obj.parameters.get("tac").getType());
        assertNull(obj.parameters.get("tac").getValue());
        assertEquals(2, ids.size());
        assertEquals(2, ids.get(1).getValue());
        // Adding a Long after an Integer throws a RuntimeException at the add, before build is
        // reached.
        try {
            DumpObjectHelper.createArray().add(1).add(1L);
            throw new AssertionError("mixed types accepted");
        } catch (RuntimeException expected) {
            assertEquals("Various types added to single array!", expected.getMessage());
        }
    }
}
