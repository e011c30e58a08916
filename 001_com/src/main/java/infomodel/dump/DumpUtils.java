/*
 * Applies a change set through one action, checked in order: reset clears, remove drops keys,
 * informer is ignored, else updates merge.
 */
package infomodel.dump;

import com.jalrorio.oam.infomodel.communication.memory.IChangeSet;

public class DumpUtils {

  public static void merge(Dump dump, IChangeSet changeSet){
    if(changeSet.isReset()){
      dump.objects.clear();
    }
    else if(changeSet.isRemover()){
      dump.mergeRemove(changeSet.getChangedKeys());
    }
    else if(changeSet.isExecutionInformer()){
      return;
    }
    else{
      dump.mergeUpdate(changeSet.getChanges());
    }
  }
}
