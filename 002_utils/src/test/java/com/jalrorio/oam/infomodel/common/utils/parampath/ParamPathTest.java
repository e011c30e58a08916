/*
 * Parses a dotted parameter path and builds the same text step by step with PathDepth, checking
 * that both produce the same format.
 */
package com.jalrorio.oam.infomodel.common.utils.parampath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class ParamPathTest {

    @Test
    public void parseReadsNamesIndexesAndEmptyBracketsAndPathDepthPrintsTheSameFormat() {
        // The first element becomes the parameter name. The rest, "[2]", "ids" and "[]", become
        // the sub-elements.
        ParamPath path = ParamPath.parse("cells.[2].ids.[]");
        assertEquals("cells", path.getParamName());
        List<PathElement> sub = path.getSubElements();
        assertEquals(2, sub.get(0).getIndex());
        assertEquals("ids", sub.get(1).getName());
        assertTrue(sub.get(2).isEmptyBrackets());
        assertEquals("cells.[2].ids.[]", path.toString());

        PathDepth depth = new PathDepth();
        depth.stepIn("cells");
        depth.stepIn(2);
        depth.stepIn("ids");
        depth.stepIn(0);
        // stepOut drops the last step, the index 0, leaving "cells.[2].ids". Parsing that text and
        // printing it again gives the same string.
        depth.stepOut();
        assertEquals("cells.[2].ids", depth.toString());
        assertEquals(depth.toString(), ParamPath.parse(depth.toString()).toString());
    }
}
