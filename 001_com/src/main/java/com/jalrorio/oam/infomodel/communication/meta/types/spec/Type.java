/*
 * Contract for a value type in the metadata model. Setters and add methods record constraints such
 * as editing, lengths, enumerations, defaults and bits, and the getters return them. isEnum and
 * isFloat decide which class getTypeClass names and how convertFromString turns text into a value.
 * Implementations may throw UnsupportedOperationException from getters for constraints they
 * ignore.
 */
package com.jalrorio.oam.infomodel.communication.meta.types.spec;

import com.jalrorio.oam.infomodel.communication.meta.types.Bit;
import com.jalrorio.oam.infomodel.communication.meta.types.Default;
import com.jalrorio.oam.infomodel.communication.meta.types.Editing;
import com.jalrorio.oam.infomodel.communication.meta.types.Enumeration;
import com.jalrorio.oam.infomodel.communication.meta.types.Special;
import com.jalrorio.oam.infomodel.communication.network.imi.EnumType;

import java.util.List;

public interface Type {

    public Class getTypeClass();

    public void setEditing(Editing edit);

    public void setMinLength(Long value);

    public void setMaxLength(Long value);

    public void addEnumeration(Enumeration en);

    public void setDefault(Default def);

    public void setSpecial(Special spec);

    public void addBit(Bit bit);

    public Editing getEditing();

    public Long getMinLength();

    public Long getMaxLength();

    public List<Enumeration> getEnumeration();

    public Default getDefault();

    public Special getSpecial();

    public List<Bit> getBit();

    public boolean isEnum();

    public boolean isFloat();

    public EnumType getEnumType();

    public Object convertFromString(String value);
}
