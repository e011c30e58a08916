/*
 * Type information for a structured value whose named fields each carry their own TypeInfo,
 * registered through the chainable addField. Full validation checks the value itself, then
 * descends into each DumpObject parameter whose name matches a registered field, so nested
 * complex, array and enum types are validated recursively.
 */
package com.jalrorio.oam.infomodel.communication.network.imi;

import com.google.common.collect.Maps;
import com.jalrorio.oam.infomodel.communication.network.imi.MOValidator.ValidationProblem;

import infomodel.dump.DumpObject;
import infomodel.dump.Param;

import java.util.LinkedList;
import java.util.Map;

public class ComplexTypeInfo extends TypeInfo {

    /**
     * The linked map keeps fields in insertion order; adding the same name twice replaces the
     * earlier type.
     */
    protected final Map<String, TypeInfo> fields = Maps.newLinkedHashMap();

    public ComplexTypeInfo() {
        this(ParameterCreationType.OPTIONAL);
    }

    public ComplexTypeInfo(boolean mandatory) {
        this(mandatory ? ParameterCreationType.MANDATORY : ParameterCreationType.OPTIONAL);
    }

    public ComplexTypeInfo(ParameterCreationType creationType) {
        super(creationType);
    }

    public ComplexTypeInfo addField(String name, TypeInfo typeInfo) {
        fields.put(name, typeInfo);
        return this;
    }

    @Override
    public LinkedList<ValidationProblem> validateAllToList(final Object object) {
        // Problems from the inherited check come first; each field's results are appended to them,
        // or become the list when nothing was found before.
        LinkedList<ValidationProblem> validationProblems = validateToList(object);
        // A null value is not descended into; only the inherited check applies.
        if (object == null) return validationProblems;
        final DumpObject dumpObject = (DumpObject) object;
        for (final Map.Entry<String, Param> entry : dumpObject.parameters.entrySet()) {
            final TypeInfo typeInfo = fields.get(entry.getKey());
            // A parameter with no field of that name is not validated, as in ValidatorComplex.
            if (typeInfo == null) continue;
            final LinkedList<ValidationProblem> validatorResult =
                    typeInfo.validateAllToList(entry.getValue().getValue());
            if (validatorResult != null) {
                if (validationProblems != null) {
                    validationProblems.addAll(validatorResult);
                } else {
                    validationProblems = validatorResult;
                }
            }
        }
        return validationProblems;
    }

    @Override
    public boolean isSimple() {
        return false;
    }

    @Override
    public boolean isArray() {
        return false;
    }

    @Override
    public boolean isEnum() {
        return false;
    }

    @Override
    public boolean isComplex() {
        return true;
    }

    @Override
    public Map<String, TypeInfo> getComplexFields() {
        return fields;
    }
}
