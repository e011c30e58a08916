/*
 * Turns any change set, including the deprecated map-based one, into the typed class that matches
 * its kind, carrying over the update number and timestamp.
 */
package com.jalrorio.oam.infomodel.communication.memory;

public class ChangeSetAdapter {
    /**
     * The checks run in a fixed order. Reset comes first, since reading the keys of a ChangeSet
     * with a null map would throw. Remover comes next, so a set with any null value becomes a
     * RemovalChangeSet listing all of its keys. Then comes execution informer, and anything left
     * becomes an updater.
     */
    public static IChangeSet adapt(IChangeSet changeSet) {
        if (changeSet.isReset()) {
            return adaptReset(changeSet);
        } else if (changeSet.isRemover()) {
            return adaptRemover(changeSet);
        } else if (changeSet.isExecutionInformer()) {
            return adaptExecutionRequester(changeSet);
        } else {
            return adaptUpdater(changeSet);
        }
    }

    private static IChangeSet adaptExecutionRequester(IChangeSet changeSet) {
        return new ExecutionRequestChangeSet(
                changeSet.getUpdateNumber(),
                changeSet.getTimestamp(),
                changeSet.getExecutionInformation()
        );
    }

    private static IChangeSet adaptUpdater(IChangeSet changeSet) {
        return new UpdatingChangeSet(
                changeSet.getUpdateNumber(),
                changeSet.getTimestamp(),
                changeSet.getChanges()
        );
    }

    private static IChangeSet adaptRemover(IChangeSet changeSet) {
        return new RemovalChangeSet(
                changeSet.getUpdateNumber(),
                changeSet.getTimestamp(),
                changeSet.getChangedKeys()
        );
    }

    private static IChangeSet adaptReset(IChangeSet changeSet) {
        return new ResetChangeSet(
                changeSet.getUpdateNumber(),
                changeSet.getTimestamp()
        );
    }
}
