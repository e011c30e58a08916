/*
 * A single code of an EnumType; the type is used to check the code and to look up its name, which
 * toString returns. Equality and hash code combine the EnumType's map with the code.
 */
package com.jalrorio.oam.infomodel.communication.network.imi;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EnumValue implements Serializable {

    private static final long serialVersionUID = -3182760922092609757L;

    private static final Logger LOG = LoggerFactory.getLogger(EnumValue.class);

    private EnumType enumType;
    private Integer value;

    @Override
    public String toString() {
        return getValueName();
    }

    /**
     * The value stays null until setValue is called.
     */
    public EnumValue(EnumType enumType) {
        this.enumType = enumType;
    }

    public EnumValue(EnumType enumType, Integer value) {
        this.enumType = enumType;
        setValue(value);
    }

    public Integer getValue() {
        return value;
    }

    public String getValueName() {
        // A null or unknown code yields the fixed text instead of a name.
        if (enumType.values.get(value) == null) {
            return "INCORRECT ENUM VALUE";
        }
        return enumType.values.get(value).toString();
    }

    public void setValue(Integer value) {
        // A code missing from the type clears the value to null instead of keeping the old one,
        // and is only logged, while null itself is always accepted. For example, with codes 1 and
        // 2 defined, setValue(3) leaves the value null.
        if (value != null && !enumType.values.containsKey(value)) {
            this.value = null; // TODO: should throw exception?

            LOG.info("Value not found in enumType");
            return;
        }
        this.value = value;
    }

    public EnumType getEnumType() {
        return this.enumType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof EnumValue))
            return false;

        final EnumValue enumValue = (EnumValue) o;

        if (this.enumType != null ? !this.enumType.equals(enumValue.enumType)
                : enumValue.enumType != null)
            return false;
        if (this.value != null ? !this.value.equals(enumValue.value) : enumValue.value != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = enumType != null ? enumType.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }
}// end of EnumValue
