/*
 * Describes a single value whose Java class is stored; isSimple is the only check that returns
 * true, and getSimpleType returns the stored class instead of throwing.
 */
package com.jalrorio.oam.infomodel.communication.network.imi;

/**
 * Info about single values (simple types)
 */

public class SimpleTypeInfo extends TypeInfo {

    private final Class<?> type;
    
    /**
     * Defaults to OPTIONAL; passing true to the boolean form gives MANDATORY, while
     * VALUE_SET_BY_SYSTEM needs the third constructor.
     */
    public SimpleTypeInfo(Class<?> type) {
        this(type, ParameterCreationType.OPTIONAL);
    }
    
    public SimpleTypeInfo(Class<?> type, boolean mandatory) {
        this(type, mandatory ? ParameterCreationType.MANDATORY : ParameterCreationType.OPTIONAL);
    }
    
    public SimpleTypeInfo(Class<?> type, ParameterCreationType creationType) {
        super(creationType);
        this.type = type;
    }
    
    @Override
    public boolean isSimple() {
        return true;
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
        return false;
    }
    
    @Override
    public Class<?> getSimpleType() {
        return type;
    }
}
