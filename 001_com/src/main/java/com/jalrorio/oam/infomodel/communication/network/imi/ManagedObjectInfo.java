/*
 * Type information for a managed object. It sorts members into plain fields and operations by name
 * as they are added, and keeps its children's names in a set.
 */
package com.jalrorio.oam.infomodel.communication.network.imi;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;

public class ManagedObjectInfo extends ComplexTypeInfo {

    public static final String OPERATION_PREFIX = "oper_";
    public static final String OLD_OPERATION_PREFIX = "Oper";

    protected final Map<String, TypeInfo> operations;

    public final Set<String> children = Sets.newHashSet();

    public ManagedObjectInfo() {
        operations = Maps.newLinkedHashMap();
    }

    @Override
    public ComplexTypeInfo addField(final String name, final TypeInfo typeInfo) {
        if (isOperation(name)) {
            operations.put(name, typeInfo);
        } else {
            fields.put(name, typeInfo);
        }
        return this;
    }

    // Old-style operation names are the prefix followed by an uppercase letter
    private boolean isOperation(final String name) {
        // For example, oper_reset and OperReset count as operations, while Operator (lowercase
        // after the prefix) and Oper (nothing after it) stay ordinary fields.
        return name.startsWith(OPERATION_PREFIX) ||
                (name.startsWith(OLD_OPERATION_PREFIX) && name.length() > 4
                        && Character.isUpperCase(name.charAt(4)));
    }

    public Map<String, TypeInfo> getOperations() {
        return operations;
    }
}
