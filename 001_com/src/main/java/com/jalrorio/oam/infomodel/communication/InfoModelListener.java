package com.jalrorio.oam.infomodel.communication;

import infomodel.dump.DistName;
import infomodel.dump.DumpObject;

import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * Listens for change of IM. Inherited classes should implement onChange, onRemove and onReset
 * methods to be notified about changes of IM.
 * 
 */
public interface InfoModelListener {

    /**
     * Notifies about changing data.
     * 
     * @param mo A map which contains distNames as keys and data as values.
     * @param timestamp Time stamp when IM was changed. <code>null</code> means do not know when it
     *            happened.
     */
    void onChange(Map<DistName, DumpObject> mo, Date timestamp);

    /**
     * Notifies about removing MO.
     * 
     * @param mo A set containing distNames of removed objects
     * @param timestamp Time stamp when IM was removed.<code>null</code> means do not know when it
     *            happened.
     */
    void onRemove(Set<DistName> mo, Date timestamp);

    /**
     * Notifies about reset.
     * 
     * @param timestamp Time stamp when IM was reset.<code>null</code> means do not know when it
     *            happened.
     */
    void onReset(Date timestamp);
}
