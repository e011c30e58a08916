/*
 * Declares the builders for IMI messages. Every method except buildObjectT returns a fully encoded
 * message as bytes, while buildObjectT returns an object rather than bytes. Most builders take a
 * requestId.
 */
package com.jalrorio.oam.infomodel.communication.network.imi;

import com.google.protobuf.ByteString;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.ExecutorRegistered;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.OperationItem;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.OperationStatus;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.OperationType;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Factory for IMI protobuf messages.
 */
public interface ProtobufMessageFactory {
    /**
     * Returns this version's object_t built from the dist name and the encoded payload.
     */
    Object buildObjectT(String distName, ByteString payload);

    byte[] buildIMSignIn(int infoModelMajorVersion, int pid, int updateNotificationIntervalMs);

    byte[] buildIMSignOut();

    /**
     * The varargs and List overloads take the same operation items.
     */
    byte[] buildIMChangeRequest(int requestId, OperationItem... items);

    byte[] buildIMChangeRequest(int requestId, List<OperationItem> items);

    /**
     * One operation type applies to every entry of the map.
     */
    byte[] buildIMChangeRequest(int requestId, OperationType operation, Map<String, ByteString> data);

    @Deprecated
    byte[] buildIMChangeRequest(int requestId, List<Object> objects, OperationType operation);

    /**
     * updated pairs each key with its new encoded payload, while removed holds keys only.
     */
    byte[] buildIMUpdateNotification(int treeRevisionId, Map<String, ByteString> updated, Set<String> removed);

    byte[] buildIMOperationExecuted(int requestId, OperationStatus operationStatus);

    byte[] buildIMRegisterExecutor(int requestId, List<String> managedObjectClasses);

    byte[] buildIMExecutionResult(int requestId, OperationStatus operationStatus);

    byte[] buildIMExecutionRequest(int requestId, OperationItem... operationItems);

    byte[] buildIMExecutionRequest(int requestId, List<OperationItem> operationItems);

    byte[] buildIMExecutorRegistered(int requestId, ExecutorRegistered.RegistrationStatus registrationStatus);

    byte[] buildIMUnregisterExecutor(List<String> executorTypeNames);
}
