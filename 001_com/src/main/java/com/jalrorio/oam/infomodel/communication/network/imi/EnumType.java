/*
 * Describes an enumeration as a map from integer codes to names, built through the nested Builder
 * and used by EnumValue to check and name codes. Equality and hash code depend only on that map,
 * so two separately built types with the same entries are equal.
 */
package com.jalrorio.oam.infomodel.communication.network.imi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnumType implements Serializable {

    private static final long serialVersionUID = 1762802662365405083L;

    Map<Integer, Object> values = new HashMap<Integer, Object>();

    public List<EnumValue> getAllAvailableValues() {
        ArrayList<EnumValue> list = new ArrayList<EnumValue>();
        // The list follows HashMap iteration order, not the order in which values were added.
        for (Integer val : values.keySet()) {
            list.add(new EnumValue(this, val));
        }
        return list;
    }

    public Map<Integer, Object> getValues() {
        return values;
    }

    public EnumValue newInstance() {
        return new EnumValue(this);
    }

    public EnumValue newInstance(int value) {
        return new EnumValue(this, value);
    }

    public static class Builder {

        private Map<Integer, Object> values = new HashMap<Integer, Object>();

        public Builder addValue(int value, String name) {
            // Adding the same code twice keeps the last name.
            values.put(value, name);
            return this;
        }

        public EnumType build() {
            EnumType enumType = new EnumType();
            // The built type shares the builder's map, so values added to the builder afterwards
            // also appear in this type.
            enumType.values = values;
            return enumType;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof EnumType))
            return false;

        final EnumType that = (EnumType) o;

        if (this.values != null ? !this.values.equals(that.values) : that.values != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = values != null ? values.hashCode() : 0;
        return result;
    }
}// end of EnumType
