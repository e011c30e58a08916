/*
 * Holds one numbered, timestamped update as a map from distinguished names to dump objects, on top
 * of the number and timestamp kept by the base change set. It is saved and restored through
 * writeExternal and readExternal. The base fields go first, then an entry count, then each key as
 * its string form followed by its dump object. Reading rebuilds each key from that string.
 */
package com.jalrorio.oam.infomodel.communication.memory;

import infomodel.dump.DistName;
import infomodel.dump.DumpObject;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdatingChangeSet extends DefaultChangeSet {

  private static final Logger LOG = LoggerFactory.getLogger(UpdatingChangeSet.class);

  private Map<DistName, DumpObject> changes;

  public UpdatingChangeSet(int updateNumber,  Date timestamp, Map<DistName, DumpObject> changes) {
    super(updateNumber, timestamp);
    // The anonymous subclass logs an error with a stack trace when a null key is put, but it still
    // stores the entry.
    this.changes = new HashMap<DistName, DumpObject>() {
      public DumpObject put(DistName key, DumpObject value) {
        if (key == null) {
          LOG.error("Adding null distName to set!", new Throwable(""));
        }
        return super.put(key, value);
      }
    };
    // Entry by entry, since HashMap.putAll does not go through the put above.
    for (Map.Entry<DistName, DumpObject> entry : changes.entrySet()) {
      this.changes.put(entry.getKey(), entry.getValue());
    }
  }

  /**
   * Leaves changes null until readExternal fills it; equals and hashCode allow for that null.
   */
  public UpdatingChangeSet() {}

  public Map<DistName, DumpObject> getChanges() {
    return changes;
  }

  public Set<DistName> getChangedKeys() {
    return changes.keySet();
  }

  public int getChangesSize() {
    return changes.size();
  }

  @Override
  public void writeExternal(ObjectOutput out) throws IOException {
    super.writeExternal(out);
    out.writeInt(changes.size());
    for (Map.Entry<DistName, DumpObject> entry : changes.entrySet()) {
      // Keys are written as strings so readExternal can rebuild them with DistName.create, reading
      // fields in the same order.
      out.writeObject(entry.getKey().getDistName());
      out.writeObject(entry.getValue());
    }
  }

  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    super.readExternal(in);
    int changesNumber = in.readInt();
    // The map rebuilt here is a plain HashMap, so null keys put after reading are not logged.
    changes = new HashMap<DistName, DumpObject>();
    for (int i = 0; i < changesNumber; i++) {
      String dnString = (String) in.readObject();
      DistName distName = DistName.create(dnString);
      DumpObject dumpObject = (DumpObject) in.readObject();
      changes.put(distName, dumpObject);
    }
  }
  public String toString() {
    // The integer addition happens before the string joining, so update number 4 prints as "5.
    // <timestamp>   [n]".
    return getUpdateNumber() + 1 + ".   " + getTimestamp() + "   [" + changes.size() + "]";
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    if (!super.equals(o)) return false;

    UpdatingChangeSet that = (UpdatingChangeSet) o;

    if (changes != null ? !changes.equals(that.changes) : that.changes != null) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (changes != null ? changes.hashCode() : 0);
    return result;
  }
}
