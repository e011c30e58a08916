/*
 * Type information for an enumerated parameter, wrapping the EnumType whose codes are allowed; the
 * boolean constructor maps true to MANDATORY and false to OPTIONAL.
 */
package com.jalrorio.oam.infomodel.communication.network.imi;

/**
 * Holds type information for enumerated parameter value.
 */
public class EnumTypeInfo extends TypeInfo {

    /**
     * Held by reference, so later changes to the type's value map are seen here.
     */
    private final EnumType enumType;


    public EnumTypeInfo(final EnumType enumType) {
        this(enumType, ParameterCreationType.OPTIONAL);
    }

    public EnumTypeInfo(final EnumType enumType, final boolean mandatory) {
        this(enumType, mandatory ? ParameterCreationType.MANDATORY : ParameterCreationType.OPTIONAL);
    }

    public EnumTypeInfo(final EnumType enumType, final ParameterCreationType creationType) {
        super(creationType);
        this.enumType = enumType;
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
        return true;
    }

    @Override
    public boolean isComplex() {
        return false;
    }

    @Override
    public EnumType getEnumType() {
        return enumType;
    }
}
