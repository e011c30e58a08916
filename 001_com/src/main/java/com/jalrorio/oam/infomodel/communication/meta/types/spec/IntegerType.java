/*
 * Describes an integer value type that becomes an enumeration or a scaled number depending on what
 * is added to it. Adding any enumeration turns isEnum on, and an Editing with a divisor turns
 * isFloat on. These two flags decide which class getTypeClass reports and how convertFromString
 * parses text.
 */
package com.jalrorio.oam.infomodel.communication.meta.types.spec;

import com.jalrorio.oam.infomodel.communication.meta.types.Bit;
import com.jalrorio.oam.infomodel.communication.meta.types.Default;
import com.jalrorio.oam.infomodel.communication.meta.types.Editing;
import com.jalrorio.oam.infomodel.communication.meta.types.Enumeration;
import com.jalrorio.oam.infomodel.communication.meta.types.Special;
import com.jalrorio.oam.infomodel.communication.network.imi.EnumType;
import com.jalrorio.oam.infomodel.communication.network.imi.EnumValue;

import java.util.ArrayList;

public class IntegerType implements Type {

    /**
     * Stays null until the first addEnumeration call, and its nullness is the isEnum flag.
     */
    ArrayList<Enumeration> enumeration;
    EnumType enumType;
    ArrayList<Bit> bit;
    Default def;
    Editing edit;
    Special special;

    public IntegerType() {
    }

    /**
     * Enum is tested first, so an enumerated type with a divisor reports EnumValue even though
     * convertFromString still parses its text as Double.
     */
    public Class getTypeClass() {
        if (isEnum()) {
            return EnumValue.class;
        } else if (isFloat()) {
            return Double.class;
        } else {
            return Long.class;
        }
    }

    public void setEditing(Editing edit) {
        this.edit = edit;
    }

    public void setMinLength(Long value) {
    }

    public void setMaxLength(Long value) {
    }

    /**
     * The list and the EnumType are created together on the first call, so enumType is non-null
     * exactly when enumeration is. Each entry is also put into the EnumType values as its value
     * mapped to its text.
     */
    public void addEnumeration(Enumeration en) {
        if (enumeration == null) {
            enumeration = new ArrayList<Enumeration>();
            enumType = new EnumType();
        }
        enumeration.add(en);
        enumType.getValues().put(en.getValue(), en.getText());
    }

    public void setDefault(Default def) {
        this.def = def;
    }

    public void setSpecial(Special spec) {
        this.special = spec;
    }

    public void addBit(Bit bit) {
        if (this.bit == null) {
            this.bit = new ArrayList<Bit>();
        }
        this.bit.add(bit);
    }

    /**
     * With a divisor set, "2.5" becomes the Double 2.5. Without one Long.parseLong is used, so
     * "2.5" or a number beyond the long range throws NumberFormatException.
     */
    public Object convertFromString(String value) {
        if (isFloat()) {
            return Double.parseDouble(value);
        }
        else {
            return Long.parseLong(value);
        }
    }

    public Editing getEditing() {
        return edit;
    }

    public Long getMinLength() {
        throw new UnsupportedOperationException("Not supported.");
    }

    public Long getMaxLength() {
        throw new UnsupportedOperationException("Not supported.");
    }

    public ArrayList<Enumeration> getEnumeration() {
        return enumeration;
    }

    public Default getDefault() {
        return def;
    }

    public Special getSpecial() {
        return special;
    }

    public ArrayList<Bit> getBit() {
        return bit;
    }

    public boolean isEnum() {
        return enumeration != null;
    }

    public boolean isFloat() {
        return edit != null && edit.getDivisor() != null;
    }

    public EnumType getEnumType() {
        return enumType;
    }
}
