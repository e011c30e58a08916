/*
 * Converts between the module's own message objects and version 5 protobuf wire messages. The
 * build methods fill generated builders and serialize them to byte arrays. The decode methods
 * parse bytes and map the fields back into message objects, logging parse failures and returning
 * an EMPTY constant or 0 instead of throwing. Private helpers translate enums in each direction
 * and turn operation items or name-to-payload maps into operation_t lists. The only shared state
 * is the tree revision: decoding an update notification stores it, and every change request built
 * afterwards carries it, so until the first notification is decoded that value is 0.
 */
package com.jalrorio.oam.infomodel.communication.network.imi.v5;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.jalrorio.oam.infomodel.communication.network.imi.InfoModelProtocol2;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.ChangeRequest;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.ExecutionRequest;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.ExecutorRegistered;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.ExecutorRegistered.RegistrationStatus;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.OperationExecuted;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.OperationItem;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.OperationStatus;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.OperationType;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.RegisterExecutorRequest;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.UnregisterExecutorRequest;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.UpdateNotification;
import com.jalrorio.oam.infomodel.communication.network.imi.v5.generated.ExecutionStatus.EExecutionStatus;
import com.jalrorio.oam.infomodel.communication.network.imi.v5.generated.ImiMessages;
import com.jalrorio.oam.infomodel.communication.network.imi.v5.generated.ImiMessages.IMChangeRequest;
import com.jalrorio.oam.infomodel.communication.network.imi.v5.generated.ImiMessages.IMExecutionRequest;
import com.jalrorio.oam.infomodel.communication.network.imi.v5.generated.ImiMessages.IMExecutorRegistered;
import com.jalrorio.oam.infomodel.communication.network.imi.v5.generated.ImiMessages.IMExecutorRegistered.ERegistrationStatus;
import com.jalrorio.oam.infomodel.communication.network.imi.v5.generated.ImiMessages.IMOperationExecuted;
import com.jalrorio.oam.infomodel.communication.network.imi.v5.generated.ImiMessages.IMRegisterExecutor;
import com.jalrorio.oam.infomodel.communication.network.imi.v5.generated.ImiMessages.IMSignIn;
import com.jalrorio.oam.infomodel.communication.network.imi.v5.generated.ImiMessages.IMSignIn.ERat;
import com.jalrorio.oam.infomodel.communication.network.imi.v5.generated.ImiMessages.IMUnregisterExecutor;
import com.jalrorio.oam.infomodel.communication.network.imi.v5.generated.ImiMessages.IMUpdateNotification;
import com.jalrorio.oam.infomodel.communication.network.imi.v5.generated.ImiMessages.IMVersionConflict;
import com.jalrorio.oam.infomodel.communication.network.imi.v5.generated.Object.object_t;
import com.jalrorio.oam.infomodel.communication.network.imi.v5.generated.Operation.operation_t;
import com.jalrorio.oam.infomodel.communication.network.imi.v5.generated.Version.version_t;
import com.sun.org.apache.xerces.internal.impl.dv.util.HexBin;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InfoModelProtocol2V5 implements InfoModelProtocol2 {

    private static final Logger LOG = LoggerFactory.getLogger(InfoModelProtocol2V5.class);

    /**
     * Every change request built here carries this field's value as its tree revision: that of the
     * last decoded update notification.
     */
    private int treeRevisionId;

    /**
     * Only the major version comes from the caller; the minor version is always 0 and the RAT is
     * always LTE, so a sign-in cannot describe another access technology or a minor version.
     */
    @Override
    public byte[] buildIMSignIn(int infoModelMajorVersion, int myPid, int intervalMs) {
        ImiMessages.IMSignIn.Builder imSignIn = ImiMessages.IMSignIn.newBuilder();

        version_t.Builder version = version_t.newBuilder();
        version.setMajor(infoModelMajorVersion);
        version.setMinor(0);

        imSignIn.setPlatformImVersion(version);
        imSignIn.setPid(myPid);
        imSignIn.setRat(ERat.ERat_LTE);
        imSignIn.setUpdateNotificationIntervalMs(intervalMs);
        IMSignIn msg = imSignIn.build();
        return msg.toByteArray();
    }

    @Override
    public byte[] buildIMSignOut() {
        ImiMessages.IMSignOut.Builder builder = ImiMessages.IMSignOut.newBuilder();
        return builder.build().toByteArray();
    }

    /**
     * A single operation builder is reused for all objects: its type is set once, each iteration
     * replaces the object, and build() snapshots it, so every operation shares one type. Each
     * element must be an object_t, or the cast throws ClassCastException; an empty list yields a
     * request with no operations.
     */
    @Override
    @Deprecated
    public byte[] buildIMChangeRequest(int requestId, List<Object> objectsT, OperationType operationType) {
        ImiMessages.IMChangeRequest.Builder builder = ImiMessages.IMChangeRequest.newBuilder();
        builder.setRequestId(requestId);
        builder.setTreeRevisionId(treeRevisionId);
        operation_t.Builder operationBuilder = operation_t.newBuilder();
        operationBuilder.setOperationType(buildOperationType(operationType));
        for (Object object : objectsT) {
            operationBuilder.setObject((object_t) object);
            builder.addOperations(operationBuilder.build());
        }
        return builder.build().toByteArray();
    }

    /**
     * The varargs array is copied into a list and passed to the list overload, so both forms
     * encode the same message.
     */
    @Override
    public byte[] buildIMChangeRequest(int requestId, OperationItem... items) {
        return buildIMChangeRequest(requestId, Lists.newArrayList(items));
    }

    @Override
    public byte[] buildIMChangeRequest(int requestId, List<OperationItem> items) {
        return buildIMChangeRequestFromOperationsT(requestId, buildOperationsT(items));
    }

    /**
     * One operation is built for each map entry, all with the same type, in the map's iteration
     * order. A HashMap therefore gives no fixed operation order on the wire.
     */
    @Override
    public byte[] buildIMChangeRequest(int requestId, OperationType operationType, Map<String, ByteString> objects) {
        return buildIMChangeRequestFromOperationsT(requestId, buildOperationsT(objects, operationType));
    }

    /**
     * Reads the field at call time, so the revision stamped here is that of the most recent
     * successfully decoded update notification.
     */
    private byte[] buildIMChangeRequestFromOperationsT(int requestId, List<operation_t> operations) {
        return ImiMessages.IMChangeRequest.newBuilder()
                .setRequestId(requestId)
                .setTreeRevisionId(treeRevisionId)
                .addAllOperations(operations)
                .build()
                .toByteArray();
    }

    /**
     * Class names are added in list order.
     */
    @Override
    public byte[] buildIMRegisterExecutor(int requestId, List<String> managedObjectClasses) {
        IMRegisterExecutor.Builder builder = ImiMessages.IMRegisterExecutor.newBuilder();
        builder.setRequestId(requestId);
        builder.addAllManagedObjectClasses(managedObjectClasses);
        return builder.build().toByteArray();
    }

    @Override
    public byte[] buildIMUnregisterExecutor(List<String> managedObjectClasses) {
        return ImiMessages.IMUnregisterExecutor.newBuilder()
                .addAllManagedObjectClasses(managedObjectClasses)
                .build().toByteArray();
    }

    /**
     * A message that parses but has no registration status is also mapped to EMPTY, so callers
     * cannot tell it apart from a parse failure.
     */
    @Override
    public ExecutorRegistered decodeExecutorRegistered(byte[] content) {
        try {
            IMExecutorRegistered message = IMExecutorRegistered.parseFrom(content);

            if (message.hasRegistrationStatus()) {
                ERegistrationStatus status = message.getRegistrationStatus();
                return new ExecutorRegistered(decodeRegistrationStatus(status), message.getRequestId());
            }
        } catch (InvalidProtocolBufferException e) {
            LOG.error(e.getMessage(), e);
        }
        return ExecutorRegistered.EMPTY;
    }

    /**
     * Any wire value other than REJECTED or SUCCESS becomes UNKNOWN rather than an error.
     */
    private RegistrationStatus decodeRegistrationStatus(ERegistrationStatus registrationStatus) {
        switch (registrationStatus) {
            case ERegistrationStatus_REJECTED: return RegistrationStatus.REJECTED;
            case ERegistrationStatus_SUCCESS: return RegistrationStatus.SUCCESS;
            default: return RegistrationStatus.UNKNOWN;
        }
    }

    /**
     * Operations keep their wire order. An unrecognised operation type decodes to UNKNOWN instead
     * of failing the whole request. On a parse error the raw bytes are logged as hex.
     */
    @Override
    public ExecutionRequest decodeExecutionRequest(byte[] bytes) {
        try {
            IMExecutionRequest request = IMExecutionRequest.parseFrom(bytes);
            List<OperationItem> items = Lists.newArrayList();
            for (operation_t operation : request.getOperationsList()) {
                object_t objectT = operation.getObject();
                items.add(new OperationItem(decodeOperationType(operation.getOperationType()), objectT.getDistname(), objectT.getPayload()));
            }
            return new ExecutionRequest(request.getRequestId(), items);
        } catch (InvalidProtocolBufferException e) {
            LOG.error("Failed to decode ExecutionRequest, bytes={}", HexBin.encode(bytes), e);
            return ExecutionRequest.EMPTY;
        }
    }

    /**
     * The default branch catches any enum constant not listed here, mapping it to UNKNOWN.
     */
    private OperationType decodeOperationType(operation_t.EOperationType operationType) {
        switch (operationType) {
            case EOperationType_CREATE: return OperationType.CREATE;
            case EOperationType_DELETE: return OperationType.DELETE;
            case EOperationType_EXECUTE: return OperationType.EXECUTE;
            case EOperationType_UPDATE: return OperationType.UPDATE;
            default: return OperationType.UNKNOWN;
        }
    }

    /**
     * The class names list comes straight from the parsed message, in wire order, and is handed to
     * the request together with the request id.
     */
    @Override
    public RegisterExecutorRequest decodeRegisterExecutorRequest(byte[] bytes) {
        try {
            IMRegisterExecutor request = IMRegisterExecutor.parseFrom(bytes);
            List<String> moClassNames = request.getManagedObjectClassesList();
            return new RegisterExecutorRequest(moClassNames, request.getRequestId());
        } catch (InvalidProtocolBufferException e) {
            LOG.error("Failed to decode RegisterExecutorRequest, bytes={}", HexBin.encode(bytes), e);
            return RegisterExecutorRequest.EMPTY;
        }
    }

    @Override
    public UnregisterExecutorRequest decodeUnregisterExecutorRequest(byte[] bytes) {
        try {
            IMUnregisterExecutor request = IMUnregisterExecutor.parseFrom(bytes);
            List<String> moClassNames = request.getManagedObjectClassesList();
            return new UnregisterExecutorRequest(moClassNames);
        } catch (InvalidProtocolBufferException e) {
            LOG.error("Failed to decode UnregisterExecutorRequest, bytes={}", HexBin.encode(bytes), e);
            return UnregisterExecutorRequest.EMPTY;
        }
    }

    /**
     * Status mapping goes through buildExecutionStatus, so an unsupported status throws
     * IllegalArgumentException before any bytes are produced.
     */
    @Override
    public byte[] buildIMExecutionResult(int requestId, OperationStatus operationStatus) {
        ImiMessages.IMExecutionResult.Builder builder = ImiMessages.IMExecutionResult.newBuilder();

        builder.setRequestId(requestId);
        builder.setExecutionStatus(buildExecutionStatus(operationStatus));

        return builder.build().toByteArray();
    }

    @Override
    public byte[] buildIMExecutionRequest(int requestId, OperationItem... items) {
        return buildIMExecutionRequest(requestId, Lists.newArrayList(items));
    }

    /**
     * Unlike change requests, execution requests carry no tree revision; only the request id and
     * operations are set.
     */
    @Override
    public byte[] buildIMExecutionRequest(int requestId, List<OperationItem> items) {
        return IMExecutionRequest.newBuilder()
                .setRequestId(requestId)
                .addAllOperations(buildOperationsT(items))
                .build().toByteArray();
    }

    /**
     * Each item's distname, payload and type are read directly from its fields, and the output
     * keeps the input order.
     */
    private List<operation_t> buildOperationsT(List<OperationItem> items) {
        List<operation_t> operations = Lists.newArrayList();
        for (OperationItem item : items) {
            operations.add(buildOperationT(item.distName, item.payload, item.type));
        }
        return operations;
    }

    private List<operation_t> buildOperationsT(Map<String, ByteString> objects, OperationType operationType) {
        List<operation_t> operations = Lists.newArrayList();
        for (Map.Entry<String, ByteString> entry : objects.entrySet()) {
            operations.add(buildOperationT(entry.getKey(), entry.getValue(), operationType));
        }
        return operations;
    }

    /**
     * Goes through the public buildObjectT and casts its result. If that method returns null after
     * logging an error, the null object is passed on to the operation builder.
     */
    private operation_t buildOperationT(String distName, ByteString payload, OperationType type) {
        object_t object = (object_t) buildObjectT(distName, payload);
        operation_t.EOperationType operationType = buildOperationType(type);
        return buildOperationT(object, operationType);
    }

    private operation_t buildOperationT(object_t object, operation_t.EOperationType operationType) {
        return operation_t.newBuilder()
                .setObject(object)
                .setOperationType(operationType)
                .build();
    }

    /**
     * Uses a chain of equals() checks rather than a switch. CREATE, UPDATE, EXECUTE and DELETE map
     * one-to-one; any other type, such as UNKNOWN, yields null.
     */
    private operation_t.EOperationType buildOperationType(OperationType type) {
        if(type.equals(OperationType.CREATE)) {
            return operation_t.EOperationType.EOperationType_CREATE;
        } else if(type.equals(OperationType.UPDATE)) {
            return operation_t.EOperationType.EOperationType_UPDATE;
        } else if (type.equals(OperationType.EXECUTE)) {
            return operation_t.EOperationType.EOperationType_EXECUTE;
        } else if (type.equals(OperationType.DELETE)) {
            return operation_t.EOperationType.EOperationType_DELETE;
        }
        return null;
    }

    /**
     * Built the same way as the execution result, with request id and mapped status, but into an
     * IMOperationExecuted message.
     */
    @Override
    public byte[] buildIMOperationExecuted(int requestId, OperationStatus operationStatus) {
        ImiMessages.IMOperationExecuted.Builder builder = ImiMessages.IMOperationExecuted.newBuilder();

        builder.setRequestId(requestId);
        builder.setExecutionStatus(buildExecutionStatus(operationStatus));

        return builder.build().toByteArray();
    }

    /**
     * Only five statuses can be encoded. NOT_SUPPORTED and UNKNOWN throw here, although
     * decodeExecutionStatus can produce NOT_SUPPORTED from the wire, so such a status cannot be
     * echoed back unchanged.
     */
    private EExecutionStatus buildExecutionStatus(OperationStatus operationStatus) {
        switch (operationStatus) {
            case EXECUTED: return EExecutionStatus.EExecutionStatus_EXECUTED;
            case FAILURE: return EExecutionStatus.EExecutionStatus_FAILED;
            case NOTHING_TO_DO: return EExecutionStatus.EExecutionStatus_NOTHING_TO_DO;
            case OUTDATED: return EExecutionStatus.EExecutionStatus_OUTDATED;
            case REJECTED: return EExecutionStatus.EExecutionStatus_REJECTED;
            default: throw new IllegalArgumentException("Not supported operation status: " + operationStatus);
        }
    }

    /**
     * The distname is set outside the try block. Only a failure while setting the payload or
     * building is caught: it is logged and null is returned. The return type is Object, so callers
     * in this class cast the result to object_t.
     */
    @Override
    public Object buildObjectT(String distName, ByteString payload) {
        object_t.Builder builder = object_t.newBuilder();

        builder.setDistname(distName);
        try {
            builder.setPayload(payload);
            return builder.build();
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
        }
        return null;
    }

    /**
     * Objects are collected into a map keyed by distname, so if a distname repeats, the later
     * payload overwrites the earlier one. Removed names go into a set, which drops duplicates. On
     * a parse error the stored revision is left unchanged and EMPTY is returned.
     */
    @Override
    public UpdateNotification decodeUpdateNotification(byte[] bytes) {
        try {
            IMUpdateNotification message = IMUpdateNotification.parseFrom(bytes);

            Map<String, ByteString> updated = Maps.newHashMap();
            for (object_t obj : message.getObjectsList()) {
                updated.put(obj.getDistname(), obj.getPayload());
            }
            Set<String> removed = Sets.newHashSet(message.getRemovedObjectsDistnamesList());

            // The tree revision is kept for the change requests and passed to the caller as received.
            treeRevisionId = message.getTreeRevisionId();
            return new UpdateNotification(updated, removed, message.getTreeRevisionId());
        } catch (InvalidProtocolBufferException e) {
            LOG.error("Failed to decode UpdateNotification, bytes={}", HexBin.encode(bytes), e);
            return UpdateNotification.EMPTY;
        }
    }

    /**
     * Only the major part of the supported version is returned. A parse failure returns 0, so
     * callers cannot tell a failure apart from a conflict that reports major version 0.
     */
    @Override
    public int decodeVersionConflict(byte[] versionConflict) {
        try {
            IMVersionConflict conflict = IMVersionConflict.parseFrom(versionConflict);
            version_t version = conflict.getSupportedVersion();
            return version.getMajor();
        } catch (InvalidProtocolBufferException e) {
            LOG.error(e.getMessage(), e);
        }
        return 0;
    }

    /**
     * The status is translated by decodeExecutionStatus, and unlisted values become UNKNOWN. The
     * request id is passed through as received.
     */
    @Override
    public OperationExecuted decodeOperationExecuted(byte[] bytes) {
        try {
            IMOperationExecuted message = IMOperationExecuted.parseFrom(bytes);
            return new OperationExecuted(decodeExecutionStatus(message.getExecutionStatus()), message.getRequestId());
        } catch (InvalidProtocolBufferException e) {
            LOG.error("Failed to decode OperationExecuted, bytes={}", HexBin.encode(bytes), e);
            return OperationExecuted.EMPTY;
        }
    }

    /**
     * The revision written here is the parameter, not the stored field, and building a
     * notification does not update the field; only decoding one does.
     */
    @Override
    public byte[] buildIMUpdateNotification(int treeRevisionId, Map<String, ByteString> updated, Set<String> deleted) {
        return IMUpdateNotification.newBuilder()
                .setTreeRevisionId(treeRevisionId)
                .addAllObjects(buildObjectsT(updated))
                .addAllRemovedObjectsDistnames(deleted)
                .build().toByteArray();
    }

    /**
     * Each map entry becomes one object_t via buildObjectT; entries keep the map's iteration
     * order.
     */
    private List<object_t> buildObjectsT(Map<String, ByteString> objects) {
        List<object_t> objectsT = Lists.newArrayList();
        for (Map.Entry<String, ByteString> object : objects.entrySet()) {
            objectsT.add((object_t) buildObjectT(object.getKey(), object.getValue()));
        }
        return objectsT;
    }

    /**
     * This is the inverse of buildExecutionStatus, with NOT_SUPPORTED as an extra case; any other
     * value decodes to UNKNOWN.
     */
    private OperationStatus decodeExecutionStatus(EExecutionStatus status) {
        switch (status) {
            case EExecutionStatus_EXECUTED: return OperationStatus.EXECUTED;
            case EExecutionStatus_FAILED: return OperationStatus.FAILURE;
            case EExecutionStatus_NOTHING_TO_DO: return OperationStatus.NOTHING_TO_DO;
            case EExecutionStatus_REJECTED: return OperationStatus.REJECTED;
            case EExecutionStatus_OUTDATED: return OperationStatus.OUTDATED;
            case EExecutionStatus_NOT_SUPPORTED: return OperationStatus.NOT_SUPPORTED;
            default: return OperationStatus.UNKNOWN;
        }
    }

    /**
     * As with execution requests, operation order is kept and unknown types decode to UNKNOWN.
     * Both a parse failure and an IllegalArgumentException raised while decoding are logged and
     * turned into EMPTY, so this method does not throw for either.
     */
    @Override
    public ChangeRequest decodeChangeRequest(byte[] content) {
        try {
            IMChangeRequest imChangeRequest = IMChangeRequest.parseFrom(content);
            List<OperationItem> operationItems = Lists.newArrayList();
            for (operation_t imiOperation : imChangeRequest.getOperationsList()) {
                OperationType type = decodeOperationType(imiOperation.getOperationType());
                object_t objectT = imiOperation.getObject();
                String distName = objectT.getDistname();
                ByteString payload = objectT.getPayload();
                operationItems.add(new OperationItem(type, distName, payload));
            }
            return new ChangeRequest(imChangeRequest.getRequestId(), operationItems);
        } catch (InvalidProtocolBufferException e) {
            LOG.error("Failed to decode ChangeRequest, bytes={}", HexBin.encode(content), e);
        } catch (IllegalArgumentException e) {
            LOG.error(e.getMessage(), e);
        }
        return ChangeRequest.EMPTY;
    }

    /**
     * The status is mapped before any field is set, so UNKNOWN throws and no message is built.
     */
    @Override
    public byte[] buildIMExecutorRegistered(int requestId, RegistrationStatus status) {
        return IMExecutorRegistered.newBuilder()
                .setRegistrationStatus(buildRegistrationStatus(status))
                .setRequestId(requestId)
                .build().toByteArray();
    }

    /**
     * Only SUCCESS and REJECTED can be sent. UNKNOWN, which decodeRegistrationStatus can return,
     * throws IllegalArgumentException here.
     */
    private ERegistrationStatus buildRegistrationStatus(RegistrationStatus status) {
        switch (status) {
            case SUCCESS: return ERegistrationStatus.ERegistrationStatus_SUCCESS;
            case REJECTED: return ERegistrationStatus.ERegistrationStatus_REJECTED;
            default: throw new IllegalArgumentException("Unable to build RegistrationStatus from " + status);
        }
    }
}
