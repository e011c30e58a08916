package com.jalrorio.oam.infomodel.communication.network.imi;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProtobufClassMapTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** a class folder whose managed object has a struct that holds a struct of its own type */
    @Test
    public void aTypeThatContainsItselfGetsTypeInfo() throws Exception {
        String path = RecursiveMo.class.getName().replace('.', '/') + ".class";
        File classes = tmp.newFolder();
        FileUtils.copyURLToFile(getClass().getClassLoader().getResource(path), new File(classes, path));
        ManagedObjectsInfo moInfo = new ManagedObjectsInfo();
        new ProtobufClassMap(moInfo).initialize(classes);
        TypeInfo node = moInfo.getDefinition("RECURSIVEMO").getComplexFields().get("Child");
        assertSame(node, node.getComplexFields().get("Child"));
        assertTrue(node.getComplexFields().get("Name").isSimple());
    }
}

/** shaped like a generated message class: fields ending in "_" and their getters */
class RecursiveMo {
    public static final class Node {
        private Node child_;
        private String name_;

        public Node getChild() {
            return child_;
        }

        public String getName() {
            return name_;
        }
    }
}
