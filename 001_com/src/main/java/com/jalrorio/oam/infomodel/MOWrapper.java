/*
 * Pairs a distinguished name with its dump object, and takes equality, hash and printed form from
 * the name alone. Two wrappers with different objects but equal names are therefore equal.
 */
package com.jalrorio.oam.infomodel;

import infomodel.dump.DistName;
import infomodel.dump.DumpObject;

public class MOWrapper {

    protected DistName distName;
    protected DumpObject object;

    public MOWrapper(DistName distName, DumpObject object) {
        this.distName = distName;
        this.object = object;
    }

    @Override
    public String toString() {
        return distName.getLastName();
    }

    /**
     * Changing the name changes hashCode, so a wrapper must not be renamed while it sits in a hash
     * set or serves as a map key.
     */
    public void setDistName(DistName distName) {
        this.distName = distName;
    }

    public DistName getDistName() {
        return distName;
    }

    public void setObject(DumpObject object) {
        this.object = object;
    }

    public DumpObject getObject() {
        return object;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MOWrapper) {
            MOWrapper mow = (MOWrapper) o;
            return distName.equals(mow.getDistName());
        }
        return false;

    }

    @Override
    public int hashCode() {
        return distName.hashCode();

    }
}
