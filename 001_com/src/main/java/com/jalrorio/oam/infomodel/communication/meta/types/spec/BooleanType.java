/*
 * Describes a boolean value type for the metadata type model. Only the default value is stored.
 * The other setters do nothing and their getters throw UnsupportedOperationException, so callers
 * must not query editing, lengths, enumerations, special values or bits on it. Text becomes a
 * value through Boolean.parseBoolean.
 */
package com.jalrorio.oam.infomodel.communication.meta.types.spec;

import com.jalrorio.oam.infomodel.communication.meta.types.Bit;
import com.jalrorio.oam.infomodel.communication.meta.types.Default;
import com.jalrorio.oam.infomodel.communication.meta.types.Editing;
import com.jalrorio.oam.infomodel.communication.meta.types.Enumeration;
import com.jalrorio.oam.infomodel.communication.meta.types.Special;
import com.jalrorio.oam.infomodel.communication.network.imi.EnumType;

import java.util.ArrayList;

public class BooleanType implements Type{

    private Default def;
    
    public BooleanType() {
        
    }
    
    /**
     * Reports Boolean, the class of the object convertFromString produces.
     */
    public Class getTypeClass() {
        return Boolean.class;
    }

    public void setEditing(Editing edit) {
        
    }

    public void setMinLength(Long value) {
        
    }

    public void setMaxLength(Long value) {
        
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
     * Boolean.parseBoolean gives true only for "true" in any letter case, so "TRUE" yields true
     * while "1", "yes" or null all yield false instead of failing.
     */
    public Object convertFromString(String value) {
        return Boolean.parseBoolean(value);
    }

    public Editing getEditing() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Long getMinLength() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Long getMaxLength() {
        throw new UnsupportedOperationException("Not supported yet.");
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
     * Both flags are fixed to false, which tells callers not to call getEnumType, since it always
     * throws.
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
