/*
 * Describes a text value type. It keeps an editing description, a minimum and maximum length and a
 * default, and it ignores enumerations, special values and bits. Getters for the ignored parts
 * throw UnsupportedOperationException.
 */
package com.jalrorio.oam.infomodel.communication.meta.types.spec;

import com.jalrorio.oam.infomodel.communication.meta.types.Bit;
import com.jalrorio.oam.infomodel.communication.meta.types.Default;
import com.jalrorio.oam.infomodel.communication.meta.types.Editing;
import com.jalrorio.oam.infomodel.communication.meta.types.Enumeration;
import com.jalrorio.oam.infomodel.communication.meta.types.Special;
import com.jalrorio.oam.infomodel.communication.network.imi.EnumType;

import java.util.ArrayList;

public class StringType implements Type {

    private Long max;
    private Long min;
    private Default def;
    private Editing edit;
    private String regularExpression;

    public StringType() {
    }

    public Class getTypeClass() {
        return String.class;
    }

    public void setEditing(Editing edit) {
        this.edit = edit;
    }

    /**
     * Length bounds are stored as given, with null meaning no bound was set. Nothing here checks
     * values against the bounds or checks min against max.
     */
    public void setMinLength(Long value) {
        this.min = value;
    }

    public void setMaxLength(Long value) {
        this.max = value;
    }

    public void addEnumeration(Enumeration en) {
    }

    public void setDefault(Default def) {
        this.def = def;
    }

    public void setSpecial(Special spec) {
        
    }

    public void addBit(Bit bit) {
        
    }

    /**
     * Input is returned unchanged, including null or empty text, since a string needs no parsing.
     */
    public Object convertFromString(String value) {
        return value;
    }

    public Editing getEditing() {
        return edit;
    }

    public Long getMinLength() {
        return min;
    }

    public Long getMaxLength() {
        return max;
    }

    public ArrayList<Enumeration> getEnumeration() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Default getDefault() {
        return def;
    }

    public Special getSpecial() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public ArrayList<Bit> getBit() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Fixed to false, so getEnumType, which always throws, must not be called on this type.
     */
    public boolean isEnum() {
        return false;
    }

    public boolean isFloat() {
        return false;
    }

    public EnumType getEnumType() {
        throw new UnsupportedOperationException("Not enum");
    }
}
