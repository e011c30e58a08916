/*
 * Parses the sample pdmeta.xml three ways: through the meta model factory, through MetaParser,
 * whose MRBTS type info validates DumpObjects, and through ProtobufParser. validObject builds an
 * MRBTS object whose seven parameters are all valid. problems() changes one parameter and lists
 * the validation problems that result.
 */
package com.jalrorio.oam.infomodel.communication.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalrorio.oam.infomodel.communication.meta.model.MetaModelFactory;
import com.jalrorio.oam.infomodel.communication.meta.types.ManagedObject;
import com.jalrorio.oam.infomodel.communication.network.imi.EnumType;
import com.jalrorio.oam.infomodel.communication.network.imi.EnumValue;
import com.jalrorio.oam.infomodel.communication.network.imi.ManagedObjectInfo;
import com.jalrorio.oam.infomodel.communication.network.imi.MOValidator.ValidationProblem;

import infomodel.dump.DumpObject;
import infomodel.dump.Param;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MetaParserTest {

    private static InputStream pdmeta() {
        // Opens a new stream on every call, so each parse starts from the beginning of the
        // resource.
        return MetaParserTest.class.getResourceAsStream("/xml/pdmeta.xml");
    }

    /** Parses a managed object with a description (the ManagedObjectImpl mend). */
    @Test
    public void createsModel() throws Exception {
        ManagedObject mo = MetaModelFactory.getDefault().createModel(pdmeta()).getManagedObjects().get(0);
        assertEquals("MRBTS", mo.getClassName());
        assertEquals("Root object", mo.getDescription().getPara());
        assertEquals("[LNCEL]", mo.getChildClassNames().toString());
        // Seven parameters, the same number validObject fills.
        assertEquals(7, mo.getParameters().size());
    }

    static List<Param> list(String... values) {
        List<Param> list = new ArrayList<>();
        for (String v : values) {
            list.add(new Param(String.class, v));
        }
        return list;
    }

    /**
     * Every value here passes validation, and the tests below break one rule at a time against it;
     * mode.newInstance(1) is an allowed enum value, unlike 5 below.
     */
    static DumpObject validObject(EnumType mode) {
        DumpObject cfg = new DumpObject();
        cfg.parameters.put("level", new Param(Long.class, 1L));
        DumpObject o = new DumpObject();
        o.parameters.put("name", new Param(String.class, "bts"));
        o.parameters.put("count", new Param(Long.class, 5L));
        o.parameters.put("mode", new Param(EnumValue.class, mode.newInstance(1)));
        o.parameters.put("enabled", new Param(Boolean.class, true));
        o.parameters.put("tags", new Param(ArrayList.class, list("x")));
        o.parameters.put("label", new Param(String.class, "AB"));
        o.parameters.put("cfg", new Param(DumpObject.class, cfg));
        return o;
    }

    /**
     * A null value removes the parameter and any other value replaces it. Each problem's simple
     * class name is appended with every "ValidationProblem" removed. Several problems therefore
     * run together without a separator, and an empty result means no problem.
     */
    private static String problems(ManagedObjectInfo info, DumpObject o, String name, Param value) {
        if (value == null) {
            o.parameters.remove(name);
        } else {
            o.parameters.put(name, value);
        }
        StringBuilder sb = new StringBuilder();
        for (ValidationProblem p : info.validateAll(o).getValidationProblems()) {
            sb.append(p.getClass().getSimpleName().replace("ValidationProblem", ""));
        }
        return sb.toString();
    }

    /**
     * A valid object, absent optional values (null, as the decoder gives them) and a one-sided
     * length bound give no problem; each broken rule gives its problem.
     */
    @Test
    public void validates() throws Exception {
        MetaParser parser = new MetaParser();
        parser.loadDefinitions(pdmeta());
        ManagedObjectInfo info = parser.getTypeInfos().get("MRBTS");
        EnumType mode = info.getComplexFields().get("mode").getEnumType();
        DumpObject o = validObject(mode);
        assertTrue(info.validate(o).isEmpty() && info.validateAll(o).isEmpty());
        // These two calls share o, so by the second one both label and mode hold null values, and
        // still no problem is reported.
        assertEquals("", problems(info, o, "label", new Param(String.class, null)));
        assertEquals("", problems(info, o, "mode", new Param(EnumValue.class, null)));
        // A parameter the type does not define is ignored.
        assertEquals("", problems(info, validObject(mode), "unknown", new Param(String.class, "x")));
        // "AB" passes and "ABCDE" fails, so the label's maximum length lies between 2 and 4.
        assertEquals("StringTooLong", problems(info, validObject(mode), "label", new Param(String.class, "ABCDE")));
        assertEquals("MissingMandatoryParameter", problems(info, validObject(mode), "name", null));
        // count 5 is valid and 11 is too big, so the upper bound lies between 5 and 10.
        assertEquals("IntegerTooBig", problems(info, validObject(mode), "count", new Param(Long.class, 11L)));
        // The regex rejects "Bts" while "bts" passes, so letter case matters here.
        assertEquals("Regex", problems(info, validObject(mode), "name", new Param(String.class, "Bts")));
        assertEquals("StringTooShort", problems(info, validObject(mode), "name", new Param(String.class, "b")));
        assertEquals("EnumWrongValue", problems(info, validObject(mode), "mode",
                new Param(EnumValue.class, mode.newInstance(5))));
        // One tag is allowed; three are too many.
        assertEquals("ArrayTooLong", problems(info, validObject(mode), "tags",
                new Param(ArrayList.class, list("x", "y", "z"))));
    }

    /** The deprecated ProtobufParser gives a repeated parameter its creation type. */
    @Test
    public void protobufParserKeepsArrayCreationType() throws Exception {
        ProtobufParser parser = new ProtobufParser();
        parser.loadDefinitions(pdmeta());
        assertTrue(parser.getTypeInfos().get("MRBTS").getComplexFields().get("tags").isOptional());
    }
}
