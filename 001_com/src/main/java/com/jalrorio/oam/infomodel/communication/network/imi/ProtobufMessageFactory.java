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
     * Returns the object decoded from data for the type named by className.
     */
    Object buildObjectT(String className, ByteString data);

    byte[] buildIMSignIn(int requestId, int deploymentId, int techDomainId);

    byte[] buildIMSignOut();

    byte[] buildIMChangeRequest(int requestId, OperationItem... items);

    byte[] buildIMChangeRequest(int requestId, List<OperationItem> items);

    /**
     * Unlike the other overloads, the first argument here is a deployment id, not a request id.
     */
    byte[] buildIMChangeRequest(int deploymentId, OperationType operation, Map<String, ByteString> data);

    /**
     * Takes raw objects with one operation applied to all of them. The item-based overloads carry
     * an operation per item.
     */
    @Deprecated
    byte[] buildIMChangeRequest(int requestId, List<Object> objects, OperationType operation);

    byte[] buildIMUpdateNotification(int requestId, Map<String, ByteString> data, Set<String> types);

    byte[] buildIMOperationExecuted(int requestId, OperationStatus operationStatus);

    byte[] buildIMRegisterExecutor(int requestId, List<String> executors);

    byte[] buildIMExecutionResult(int requestId, OperationStatus operationStatus);

    byte[] buildIMExecutionRequest(int requestId, OperationItem... operationItems);

    byte[] buildIMExecutionRequest(int requestId, List<OperationItem> operationItems);

    byte[] buildIMExecutorRegistered(int requestId, ExecutorRegistered.RegistrationStatus registrationStatus);

    /**
     * Like buildIMSignOut, this takes no request id.
     */
    byte[] buildIMUnregisterExecutor(List<String> executorTypeNames);
}
