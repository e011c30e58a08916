/*
 * Checks DumpObjectParser lookups on DumpObjects built with DumpObjectHelper. It covers a
 * parameter path through an array by index, names whose first letter differs in case, an index
 * past the end, and parameters of an operation.
 */
package com.jalrorio.oam.infomodel;

import static com.jalrorio.oam.infomodel.util.DumpObjectHelper.createArray;
import static com.jalrorio.oam.infomodel.util.DumpObjectHelper.createDumpObject;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import infomodel.dump.DumpObject;
import infomodel.dump.Operation;

import org.junit.Test;

public class DumpObjectParserTest {

    @Test
    public void findsParametersAndOperationParametersByNamesAndIndexes() {
        DumpObject obj = createDumpObject().addParam("cells", createArray()
                .add(createDumpObject().addParam("id", 1).build())
                .add(createDumpObject().addParam("id", 2).build()).build()).build();
        obj.operations.put("reset", new Operation(DumpObject.class, createDumpObject().addParam("mode", "cold").build(), "reset"));

        // "[1]" selects the second element of cells, so the result is its id, 2.
        assertEquals(2, DumpObjectParser.getParameter(obj, "cells", "[1]", "id"));
        // "Cells" and "Id" still find cells and id, so the first letter's case does not matter.
        assertEquals(1, DumpObjectParser.getParameter(obj, "Cells", "[0]", "Id"));
        // With two elements, index 2 is out of range and gives null instead of an exception.
        assertNull(DumpObjectParser.getParameter(obj, "cells", "[2]", "id"));
        assertEquals("cold", DumpObjectParser.getOperationParameter(obj, "Reset", "mode"));
        // getParameter does not look into operations, so reset's mode is not found through it.
        assertNull(DumpObjectParser.getParameter(obj, "reset", "mode"));
    }
}
