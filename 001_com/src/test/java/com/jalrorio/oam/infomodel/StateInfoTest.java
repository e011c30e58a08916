/*
 * Checks StateInfo.isEnabled against state-info Params whose nested DumpObject holds an
 * OperationalState string.
 */
package com.jalrorio.oam.infomodel;

import static com.jalrorio.oam.infomodel.util.DumpObjectHelper.createDumpObject;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import infomodel.dump.DumpObject;
import infomodel.dump.Param;

import org.junit.Test;

public class StateInfoTest {

    @Test
    public void isEnabledReadsTheOperationalState() {
        // "opEnabled" counts as enabled and "opDisabled" does not.
        assertTrue(StateInfo.isEnabled(stateInfo("opEnabled")));
        assertFalse(StateInfo.isEnabled(stateInfo("opDisabled")));
    }

    /**
     * The DumpObject is wrapped in a Param of type DumpObject, which is the shape isEnabled reads.
     */
    private static Param stateInfo(String operationalState) {
        return new Param(DumpObject.class, createDumpObject().addParam("OperationalState", operationalState).build());
    }
}
