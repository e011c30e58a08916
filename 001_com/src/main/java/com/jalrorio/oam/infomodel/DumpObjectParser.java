/*
 * Walks a DumpObject tree along a path of names to fetch a parameter or operation value. Each
 * public lookup runs the recursive get once with the names as given and, on a null result, once
 * more with every name decapitalized. The recursive get consumes one name per DumpObject or list
 * level, and unwraps Param and Operation values without consuming a name. It yields a value only
 * when the path ends on a Param.
 */
package com.jalrorio.oam.infomodel;

import infomodel.dump.DumpObject;
import infomodel.dump.Operation;
import infomodel.dump.Param;

import java.beans.Introspector;
import java.util.Arrays;
import java.util.List;

public class DumpObjectParser {

    /**
     * @return The value found at the path given by the "names". First the names
     * are searched as given, then with their decapitalized versions.
     *
     */
    public static Object getParameter(DumpObject obj, String... names) {
        if (obj == null) {
            return null;
        }

        // A null here covers both a missing entry and a Param whose value is null, and either one
        // triggers the retry below.
        Object value = get(obj, Arrays.asList(names), false);
        if (value == null) {

            // try lower-case name
            for (int i = 0; i < names.length; i++) {
                // This rewrites the caller's varargs array in place. Introspector.decapitalize
                // turns Position into position, but leaves unchanged a name whose first two
                // letters are capitals, such as LCELL_DN.
                names[i] = Introspector.decapitalize(names[i]);
            }
            value = get(obj, Arrays.asList(names), false);
        }

        return value;
    }

    /**
     * @return The operation value found at the path given by the "names". First the names
     * are searched as given, then with their decapitalized versions.
     *
     */
    public static Object getOperationParameter(DumpObject obj, String... names) {
        if (obj == null) {
            return null;
        }

        Object value = get(obj, Arrays.asList(names), true);
        if (value == null) {

            // try lower-case name
            for (int i = 0; i < names.length; i++) {
                names[i] = Introspector.decapitalize(names[i]);
            }
            value = get(obj, Arrays.asList(names), true);
        }

        return value;
    }

    private static Object get(Object parameter, List<String> names, boolean findOperationParameter) {
        if (parameter == null) {
            return null;
        }
        // When the path is used up, only a Param yields its value; ending on a DumpObject, list or
        // Operation gives null.
        if (names.isEmpty()) {
            return getFinalValue(parameter);
        }
        if (parameter instanceof DumpObject) {
            return getParameterFromDumpObject(parameter, names, findOperationParameter);
        }
        if (parameter instanceof Param) {
            Object value = ((Param) parameter).getValue();
            return get(value, names, findOperationParameter);
        }
        if (parameter instanceof Operation) {
            Object value = ((Operation) parameter).getValue();
            return get(value, names, findOperationParameter);
        }
        if (List.class.isAssignableFrom(parameter.getClass())) {
            // The next name is a list index, with or without brackets, so [2] and 2 both give 2.
            // An index past the end returns null, and a non-numeric name throws
            // NumberFormatException.
            int index = Integer.parseInt(names.get(0).replace("[", "").replace("]", ""));
            List list =  (List)parameter;

            if ( index < list.size()) {
                return get(list.get(index), names.subList(1, names.size()), findOperationParameter);     
            }
        }
        return null;
    }

    private static Object getFinalValue(Object parameter) {
        if (parameter instanceof Param) {
            return ((Param) parameter).getValue();
        }
        return null;
    }

    private static Object getParameterFromDumpObject(Object parameter, List<String> names, boolean findOperationParameter) {
        if (findOperationParameter) {
            // Only the first name is looked up among operations. The flag is passed as false
            // afterwards, so deeper names resolve through the parameters of the operation's value.
            // A path of one operation name ends on the Operation and therefore yields null.
            Operation operation = ((DumpObject) parameter).operations.get(names.get(0));
            return get(operation, names.subList(1, names.size()), false);
        } else {
            Param param = ((DumpObject) parameter).parameters.get(names.get(0));
            return get(param, names.subList(1, names.size()), findOperationParameter);
        }
    }
}
