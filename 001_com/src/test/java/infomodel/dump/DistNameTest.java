/*
 * Checks DistName parsing of a slash-separated path of CLASS-number parts, and the parents and
 * replacements derived from it.
 */
package infomodel.dump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DistNameTest {

    @Test
    public void createdNameGivesItsPartsParentAndReplacements() {
        DistName dn = DistName.create("/MRBTS-1/LNBTS-2/LNCEL-12");
        // Creating the same text twice gives the same instance, not just an equal one.
        assertSame(dn, DistName.create("/MRBTS-1/LNBTS-2/LNCEL-12"));
        assertEquals("LNCEL", dn.getClassName());
        assertEquals("LNBTS", dn.getParentClassName());
        assertEquals("LNCEL-12", dn.getLastName());
        // The number is the part after the dash of the last element, "LNCEL-12" giving 12.
        assertEquals(12, dn.getNumber());
        assertEquals(3, dn.getDepth());
        assertEquals(DistName.create("/MRBTS-1/LNBTS-2"), dn.getParentDistName());
        assertTrue(dn.isSubChildOf("LNBTS"));
        assertFalse(dn.isSubChildOf("LNCEL"));
        assertEquals("/MRBTS-1/LNBTS-2/LNCEL-13", dn.replace("LNCEL-12", "LNCEL-13").getDistName());
        // subDistName keeps the path from the named class down.
        assertEquals("/LNBTS-2/LNCEL-12", dn.subDistName("LNBTS").toString());
    }

    @Test
    public void depthOneNameHasNoParentAndAnEmptyParentClassName() {
        // A name with no leading slash is accepted. At depth one there is no parent object, and
        // the parent class name is "".
        DistName dn = DistName.create("MRBTS-1");
        assertNull(dn.getParent());
        assertEquals("", dn.getParentClassName());
    }
}
