/*
 * Holds the current dump objects keyed by distinguished name in a concurrent map that change sets
 * are merged into.
 */
package infomodel.dump;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class Dump implements Serializable {
  private static final long serialVersionUID = -6431391798512643628L;

  public ConcurrentMap<DistName,DumpObject> objects = new ConcurrentHashMap<DistName, DumpObject> ();

  public ConcurrentMap<DistName,DumpObject> getObjects() {
    return objects;
  }

  public void putObject(DistName distName, DumpObject dumpObject){
    objects.put(distName, dumpObject);
  }

  /**
   * Each entry replaces any object already stored under the same name; names absent from updated
   * are left untouched.
   */
  public void mergeUpdate(Map<DistName,DumpObject> updated){
    for (Map.Entry<DistName, DumpObject> updatedMO : updated.entrySet()) {
      objects.put(updatedMO.getKey(), updatedMO.getValue());
    }
  }

  public void mergeRemove(Set<DistName> removed){
    // Names not in the map are ignored.
    for (DistName removedDistName : removed) {
      objects.remove(removedDistName);
    }
  }

  public void reset(){
    objects.clear();
  }

  @Override
  public String toString() {
    return "Dump{" +
            "objects=" + objects +
            '}';
  }
}
