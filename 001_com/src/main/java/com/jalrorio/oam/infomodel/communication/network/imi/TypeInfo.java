/*
 * Base of the type descriptions. Subclasses report their kind through the four is-checks and
 * override the matching accessor; the base accessors throw UnsupportedOperationException, so
 * callers test the kind first. Each instance also carries a fixed creation type, an optional
 * default value and description, and a list of validators run in the order they were added.
 */
package com.jalrorio.oam.infomodel.communication.network.imi;

import com.jalrorio.oam.infomodel.communication.network.imi.MOValidator.ValidationProblem;
import com.jalrorio.oam.infomodel.communication.network.imi.MOValidator.Validator;
import com.jalrorio.oam.infomodel.communication.network.imi.MOValidator.ValidatorResult;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class TypeInfo {
    
    public String description;
    private final ParameterCreationType creationType;
    private List<Validator> validators;
    protected Object defaultValue;
    
    public abstract boolean isSimple();
    public abstract boolean isArray();
    public abstract boolean isEnum();
    public abstract boolean isComplex();
    
    public TypeInfo(ParameterCreationType creationType) {
        this.creationType = creationType;
        validators = new LinkedList<Validator>();
    }
    
    public void setDefault(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
    
    public Object getDefault() {
        return defaultValue;
    }
    
    public void addValidator(Validator validator) {
        validators.add(validator);
    }
    
    public ValidatorResult validate(Object object) {
        return ValidatorResult.newInstance(validateToList(object));
    }
    
    public ValidatorResult validateAll(Object object) {
        return  ValidatorResult.newInstance(validateAllToList(object));
    }

    /**
     * Returns null when no validator reports problems. Otherwise the first non-null list a
     * validator returns becomes the result and later lists are appended to it, so that validator's
     * own list is modified.
     */
    protected LinkedList<ValidationProblem> validateToList(Object object) {
        LinkedList<ValidationProblem> list = null;
        for (Validator validator: validators) {

            LinkedList<ValidationProblem> result = validator.validate(object,this);
            if (result != null) {
                if (list != null) {
                    list.addAll(result);
                } else {
                    list = result;
                }
            }
        }
        return list;
    }
    
    /**
     * By default identical to validateToList; it is protected so subclasses can widen the check.
     */
    protected LinkedList<ValidationProblem> validateAllToList(Object object) {
        return validateToList(object);
    }
    
    public boolean isMandatory() {
        return creationType == ParameterCreationType.MANDATORY;
    }
    public boolean isOptional() {
        return creationType == ParameterCreationType.OPTIONAL;
    }
    public boolean isValueSetBySystem() {
        return creationType == ParameterCreationType.VALUE_SET_BY_SYSTEM;
    }

    public ParameterCreationType getCreationType() {
        return creationType;
    }
    
    /**
     * Only types with a simple class override this; SimpleTypeInfo returns its stored class.
     */
    public Class<?> getSimpleType() {
        throw new UnsupportedOperationException("Not a simple type");
    }
    
    public TypeInfo getArrayElementType() {
        throw new UnsupportedOperationException("Not an array type");
    }
    
    public Map<String, TypeInfo> getComplexFields() {
        throw new UnsupportedOperationException("Not a complex type");
    }
    
    public EnumType getEnumType() {
        throw new UnsupportedOperationException("Not an enum type");
    }
}
