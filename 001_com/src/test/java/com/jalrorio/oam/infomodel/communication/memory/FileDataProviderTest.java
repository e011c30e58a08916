/*
 * Loads the raml.xml resource through FileDataProvider and records every object the provider
 * reports through onChange. It then checks the parsed values and a FileConverter export and import
 * round trip. The assertions right after run() depend on run() having delivered the whole dump
 * before it returns.
 */
package com.jalrorio.oam.infomodel.communication.memory;

import static org.junit.Assert.assertEquals;

import com.jalrorio.oam.infomodel.communication.InfoModelListener;
import com.jalrorio.oam.infomodel.raml.ManagedObject;
import com.jalrorio.oam.infomodel.raml.Raml;

import infomodel.dump.DistName;
import infomodel.dump.Dump;
import infomodel.dump.DumpObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class FileDataProviderTest {

    @Test
    public void readsRamlAndExportsItBack() {
        final Map<DistName, DumpObject> changed = new HashMap<>();
        FileDataProvider provider = new FileDataProvider(getClass().getResourceAsStream("/xml/raml.xml"));
        provider.registerListener(new InfoModelListener() {
            public void onChange(Map<DistName, DumpObject> mo, Date timestamp) {
                // Collects every reported object, so the later equality shows that onChange
                // covered the whole dump and nothing more.
                changed.putAll(mo);
            }

            public void onRemove(Set<DistName> mo, Date timestamp) {
            }

            public void onReset(Date timestamp) {
            }
        });
        provider.run();
        Dump dump = provider.getDump();
        assertEquals(dump.objects, changed);
        DumpObject bts = dump.objects.get(DistName.create("MRBTS-1"));
        assertEquals("bts", bts.parameters.get("name").getValue());
        // A list parameter holds a list of Params, one per item, each typed String here.
        assertEquals("[Param{type=String, value=a}, Param{type=String, value=b}]",
                bts.parameters.get("tags").getValue().toString());
        // A list of structures holds one DumpObject Param per item, each with its own id parameter
        // and no operations.
        assertEquals("[Param{type=DumpObject, value=DumpObject{parameters={id=Param{type=String, value=7}}, "
                + "operations={}}}, Param{type=DumpObject, value=DumpObject{parameters={id=Param{type=String, "
                + "value=8}}, operations={}}}]", bts.parameters.get("cells").getValue().toString());
        // A number in the file comes back as the String "3" rather than as a numeric type.
        assertEquals("3", dump.objects.get(DistName.create("MRBTS-1/LNCEL-2")).parameters.get("count").getValue());

        FileConverter converter = new FileConverter();
        Raml raml = converter.exportIM(dump);
        ManagedObject mo = raml.getCmData().getManagedObjects().get(0);
        assertEquals("MRBTS MRBTS-1", mo.getClassName() + " " + mo.getDistName());
        // Importing the exported Raml gives back an equal dump, compared through toString.
        assertEquals(dump.objects.toString(), converter.importIM(raml).objects.toString());
    }
}
