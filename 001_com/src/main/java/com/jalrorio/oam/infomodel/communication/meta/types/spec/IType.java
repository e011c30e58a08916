/*
 * Describes a value type: its editing mode, minimum and maximum length, enumeration entries,
 * default, special setting and bits. Setters and adders fill it in, and getters read it back. It
 * also reports whether the type is an enum or a float, gives its Java class and enum type, and
 * converts a string into a value.
 */
package com.jalrorio.oam.infomodel.communication.meta.types.spec;

import com.jalrorio.oam.infomodel.communication.meta.types.Bit;
import com.jalrorio.oam.infomodel.communication.meta.types.Default;
import com.jalrorio.oam.infomodel.communication.meta.types.Editing;
import com.jalrorio.oam.infomodel.communication.meta.types.Enumeration;
import com.jalrorio.oam.infomodel.communication.meta.types.Special;
import com.jalrorio.oam.infomodel.communication.network.imi.EnumType;

import java.util.ArrayList;

public interface IType {
    
    public void setEditing(Editing editing);
    
    public void setMinLength(Long minLength);
    
    public void setMaxLength(Long maxLength);

    public void addEnumeration(Enumeration enume);

    public void setDefault(Default def);

    public void setSpecial(Special special);

    public void addBit(Bit bit);
    
    public Editing getEditing();

    public Long getMinLength();

    public Long getMaxLength();

    public ArrayList<Enumeration> getEnumeration();

    public Default getDefault();

    public Special getSpecial();

    public ArrayList<Bit> getBit();
    
    public boolean isEnum();
    
    public boolean isFloat();
    
    public Class getTypeClass();
    
    public EnumType getEnumType();

    public Object convertFromString(String value);
}
