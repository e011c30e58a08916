/*
 * Converts between the program's message objects and version 7 protobuf wire messages: it builds
 * byte arrays to send and parses received bytes back into message objects. Outgoing operations are
 * flattened into operation_t entries, each wrapping an object_t that holds a distname and a
 * payload. Incoming operations are unpacked into OperationItem values, and enum values are mapped
 * in both directions. Two pieces of state carry across calls: the tree revision from the last
 * decoded update notification, which each change request then carries, and the minor version and
 * release, which a decoded version conflict overwrites before the next sign-in is built. When
 * bytes fail to parse, decoders log them and return an EMPTY value, or 0 for a version conflict.
 */
package com.jalrorio.oam.infomodel.communication.network.imi.v7;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.jalrorio.oam.infomodel.communication.network.imi.InfoModelProtocol2;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.ChangeRequest;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.ExecutionRequest;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.ExecutorRegistered;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.OperationExecuted;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.OperationItem;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.OperationStatus;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.OperationType;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.RegisterExecutorRequest;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.UnregisterExecutorRequest;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.UpdateNotification;
import com.sun.org.apache.xerces.internal.impl.dv.util.HexBin;

import imi.v7.ExecutionStatus.EExecutionStatus;
import imi.v7.ImiMessages.IMChangeRequest;
import imi.v7.ImiMessages.IMExecutionRequest;
import imi.v7.ImiMessages.IMExecutionResult;
import imi.v7.ImiMessages.IMExecutorRegistered;
import imi.v7.ImiMessages.IMExecutorRegistered.ERegistrationStatus;
import imi.v7.ImiMessages.IMOperationExecuted;
import imi.v7.ImiMessages.IMRegisterExecutor;
import imi.v7.ImiMessages.IMSignIn;
import imi.v7.ImiMessages.IMSignOut;
import imi.v7.ImiMessages.IMUnregisterExecutor;
import imi.v7.ImiMessages.IMUpdateNotification;
import imi.v7.ImiMessages.IMVersionConflict;
import imi.v7.Object.object_t;
import imi.v7.Operation.operation_t;
import imi.v7.Version.version_t;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InfoModelProtocol2V7 implements InfoModelProtocol2 {
    private static final Logger LOG = LoggerFactory.getLogger(InfoModelProtocol2V7.class);

    /**
     * Written into every change request as the tree revision; it is that of the last decoded update
     * notification, 0 before the first.
     */
    private int treeRevisionId;
    /**
     * Minor version sent in every sign-in. It starts at 0 and is replaced either by
     * setMinorVersion or by the minor of a decoded version conflict.
     */
    private int minorVersion = 0;
    /**
     * Release sent with the minor version in every sign-in. It is replaced either by setRelease or
     * by a decoded version conflict.
     */
    private String release = "";

    public void setMinorVersion(int minorVersion) {
        this.minorVersion = minorVersion;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    @Override
    public byte[] buildIMSignIn(int majorVersion, @Deprecated int notUsed, int updateNotificationIntervalMs) {
        version_t.Builder versionBuilder = version_t.newBuilder().setMajor(majorVersion).setMinor(this.minorVersion).setRelease(release);
        IMSignIn signIn = IMSignIn.newBuilder().setPlatformImVersion(versionBuilder).setRat(IMSignIn.ERat.ERat_LTE).setUpdateNotificationIntervalMs(updateNotificationIntervalMs).build();
        return signIn.toByteArray();
    }

    @Override
    public byte[] buildIMSignOut() {
        IMSignOut.Builder builder = IMSignOut.newBuilder();
        return builder.build().toByteArray();
    }

    @Override
    public byte[] buildIMChangeRequest(int requestId, OperationItem... operations) {
        // Copies the varargs into a list so both overloads share one path; no arguments yields a
        // request with no operations.
        return buildIMChangeRequest(requestId, Lists.newArrayList(operations));
    }

    @Override
    public byte[] buildIMChangeRequest(int requestId, List<OperationItem> operations) {
        // Each item keeps its own operation type, unlike the map overload below, where one type
        // applies to every entry.
        return buildIMChangeRequestFromOperationsT(requestId, buildOperationsT(operations));
    }

    @Override
    public byte[] buildIMChangeRequest(int requestId, OperationType operationType, Map<String, ByteString> objects) {
        // One operation per map entry, all with the same type. The order of operations follows the
        // map's iteration order.
        return buildIMChangeRequestFromOperationsT(requestId, buildOperationsT(objects, operationType));
    }

    private byte[] buildIMChangeRequestFromOperationsT(int requestId, List<operation_t> operations) {
        // Stamps whatever treeRevisionId holds at call time, so decode the latest update
        // notification before building if the request must refer to it.
        return IMChangeRequest.newBuilder().setRequestId(requestId).setTreeRevisionId(treeRevisionId).addAllOperations(operations).build().toByteArray();
    }

    @Override
    @Deprecated
    public byte[] buildIMChangeRequest(int requestId, List<Object> objects, OperationType operationType) {
        // Every element of objects must be an object_t, such as one returned by buildObjectT, or
        // the cast throws ClassCastException. All operations share the one type given.
        IMChangeRequest.Builder builder = IMChangeRequest.newBuilder();
        builder.setRequestId(requestId);
        builder.setTreeRevisionId(this.treeRevisionId);
        // The builder is reused across iterations; setObject replaces the previous object before
        // each build, so every added operation holds only its own object.
        operation_t.Builder operationTBuilder = operation_t.newBuilder();
        operationTBuilder.setOperationType(encodeImiOperationType(operationType));
        for (Object o : objects) {
            operationTBuilder.setObject((object_t) o);
            builder.addOperations(operationTBuilder.build());
        }

        return builder.build().toByteArray();
    }

    /**
     * Maps the four known operation types. Any other value, such as UNKNOWN, yields null, and a
     * null operationType throws because equals is called on it.
     */
    private operation_t.EOperationType encodeImiOperationType(OperationType operationType) {
        if (operationType.equals(OperationType.CREATE)) {
            return operation_t.EOperationType.EOperationType_CREATE;
        } else if (operationType.equals(OperationType.UPDATE)) {
            return operation_t.EOperationType.EOperationType_UPDATE;
        } else if (operationType.equals(OperationType.EXECUTE)) {
            return operation_t.EOperationType.EOperationType_EXECUTE;
        } else if (operationType.equals(OperationType.DELETE)) {
            return operation_t.EOperationType.EOperationType_DELETE;
        }
        return null;
    }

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

    @Override
    public ChangeRequest decodeChangeRequest(byte[] bytes) {
        try {
            // Throws InvalidProtocolBufferException on bytes that are not a valid IMChangeRequest;
            // that case is caught below.
            IMChangeRequest imChangeRequest = IMChangeRequest.parseFrom(bytes);
            List<OperationItem> operationItems = Lists.newArrayList();

            for (operation_t imiOperation : imChangeRequest.getOperationsList()) {
                // Wire operation types without a mapping become OperationType.UNKNOWN rather than
                // failing the decode.
                OperationType type = decodeOperationType(imiOperation.getOperationType());
                object_t imiObject = imiOperation.getObject();

                String distname = imiObject.getDistname();
                ByteString payload = imiObject.getPayload();
                operationItems.add(new OperationItem(type, distname, payload));
            }

            // Only the request id and operations are read; the tree revision in the incoming
            // request is not used.
            return new ChangeRequest(imChangeRequest.getRequestId(), operationItems);
        } catch (InvalidProtocolBufferException e) {
            LOG.error("Failed to decode ChangeRequest, bytes={}", HexBin.encode(bytes), e);
        } catch (IllegalArgumentException e) {
            LOG.error(e.getMessage(), e);
        }
        return ChangeRequest.EMPTY;
    }

    @Override
    public UpdateNotification decodeUpdateNotification(byte[] bytes) {
        try {
            IMUpdateNotification updateNotification = IMUpdateNotification.parseFrom(bytes);
            // Keyed by distname, so a duplicate distname keeps the last payload: objects A→p1 then
            // A→p2 give {A→p2}. The order of the wire list is lost.
            Map<String, ByteString> updatedObjectsDistnames = Maps.newHashMap();

            for (object_t imiUpdatedObject : updateNotification.getObjectsList()) {
                String distName = imiUpdatedObject.getDistname();
                ByteString payload = imiUpdatedObject.getPayload();
                updatedObjectsDistnames.put(distName, payload);
            }

           // The set drops repeated removed distnames. Nothing checks whether a distname appears
           // both here and among the updated objects.
           Set<String> deletedObjectsDistnames = Sets.newHashSet(updateNotification.getRemovedObjectsDistnamesList());

            // Set only after a successful parse, so a malformed notification leaves the revision
            // used by later change requests unchanged.
            treeRevisionId = updateNotification.getTreeRevisionId();
            return new UpdateNotification(updatedObjectsDistnames, deletedObjectsDistnames, updateNotification.getTreeRevisionId());
        } catch (InvalidProtocolBufferException e) {
            LOG.error("Failed to decode UpdateNotification, bytes={}", HexBin.encode(bytes), e);
        }
        return UpdateNotification.EMPTY;
    }

    @Override
    public int decodeVersionConflict(byte[] bytes) {
        try {
            // The peer reports the version it supports; only its major is handed back to the
            // caller.
            IMVersionConflict versionConflict = IMVersionConflict.parseFrom(bytes);
            version_t version = versionConflict.getSupportedVersion();
            // Minor and release are stored before returning, so the next buildIMSignIn carries
            // them together with the returned major.
            minorVersion = version.getMinor();
            release = version.getRelease();
            return version.getMajor();
        } catch (InvalidProtocolBufferException e) {
            LOG.error(e.getMessage(), e);
        }
        // Parse failure returns 0 and leaves minor and release as they were.
        return 0;
    }

    @Override
    public OperationExecuted decodeOperationExecuted(byte[] bytes) {
        try {
            IMOperationExecuted operationExecuted = IMOperationExecuted.parseFrom(bytes);

            // Unmapped wire statuses become OperationStatus.UNKNOWN (see decodeExecutionStatus),
            // so a valid message never fails on its status.
            return new OperationExecuted(decodeExecutionStatus(operationExecuted.getExecutionStatus()), operationExecuted.getRequestId());
        } catch (InvalidProtocolBufferException e) {
            LOG.error("Failed to decode OperationExecuted, bytes={}", HexBin.encode(bytes), e);
        }
        return OperationExecuted.EMPTY;
    }

    private OperationStatus decodeExecutionStatus(EExecutionStatus eExecutionStatus) {
        // Lenient inverse of buildExecutionStatus. Wire values outside the six listed become
        // UNKNOWN, and buildExecutionStatus throws on UNKNOWN, so a decoded UNKNOWN cannot be
        // echoed back through the builders.
        switch (eExecutionStatus) {
            case EExecutionStatus_EXECUTED:
                return OperationStatus.EXECUTED;
            case EExecutionStatus_FAILED:
                return OperationStatus.FAILURE;
            case EExecutionStatus_NOTHING_TO_DO:
                return OperationStatus.NOTHING_TO_DO;
            case EExecutionStatus_REJECTED:
                return OperationStatus.REJECTED;
            case EExecutionStatus_OUTDATED:
                return OperationStatus.OUTDATED;
            case EExecutionStatus_NOT_SUPPORTED:
                return OperationStatus.NOT_SUPPORTED;
            default:
                return OperationStatus.UNKNOWN;
        }
    }

    @Override
    public byte[] buildIMUpdateNotification(int treeRevisionId, Map<String, ByteString> updatedObjectsDistnames, Set<String> deletedObjectsDistnames) {
        return IMUpdateNotification.newBuilder().setTreeRevisionId(treeRevisionId).addAllObjects(buildObjectsT(updatedObjectsDistnames)).addAllRemovedObjectsDistnames(deletedObjectsDistnames).build().toByteArray();
    }

    private List<object_t> buildObjectsT(Map<String, ByteString> updatedObjectsDistnames) {
        List<object_t> objects = Lists.newArrayList();
        // Each entry becomes one object_t; buildObjectT returns null if building fails, and that
        // null is added as it is.
        for (Map.Entry<String, ByteString> objectDistnameEntry : updatedObjectsDistnames.entrySet()) {
            objects.add((object_t) buildObjectT(objectDistnameEntry.getKey(), objectDistnameEntry.getValue()));
        }
        return objects;
    }

    @Override
    public byte[] buildIMOperationExecuted(int requestId, OperationStatus operationStatus) {
        IMOperationExecuted.Builder builder = IMOperationExecuted.newBuilder();
        builder.setRequestId(requestId);
        builder.setExecutionStatus(buildExecutionStatus(operationStatus));
        return builder.build().toByteArray();
    }

    @Override
    public byte[] buildIMRegisterExecutor(int requestId, List<String> managedObjectClassNames) {
        IMRegisterExecutor.Builder builder = IMRegisterExecutor.newBuilder();
        builder.setRequestId(requestId);
        builder.addAllManagedObjectClasses(managedObjectClassNames);
        return builder.build().toByteArray();
    }

    @Override
    public byte[] buildIMUnregisterExecutor(List<String> managedObjectClassNames) {
        // Unlike registration, this message carries no request id, so a reply cannot be matched to
        // it by id.
        return IMUnregisterExecutor.newBuilder().addAllManagedObjectClasses(managedObjectClassNames).build().toByteArray();
    }

    @Override
    public ExecutorRegistered decodeExecutorRegistered(byte[] bytes) {
        try {
            IMExecutorRegistered executorRegistered = IMExecutorRegistered.parseFrom(bytes);
            // A message that parses but has no registration status also returns EMPTY, so EMPTY
            // stands for either malformed bytes or a missing status.
            if (executorRegistered.hasRegistrationStatus()) {
                ERegistrationStatus registrationStatus = executorRegistered.getRegistrationStatus();
                return new ExecutorRegistered(decodeRegistrationStatus(registrationStatus), executorRegistered.getRequestId());
            }
        } catch (InvalidProtocolBufferException e) {
            LOG.error(e.getMessage(), e);
        }
        return ExecutorRegistered.EMPTY;
    }

    private ExecutorRegistered.RegistrationStatus decodeRegistrationStatus(ERegistrationStatus registrationStatus) {
        // Wire values other than SUCCESS and REJECTED become UNKNOWN; buildRegistrationStatus
        // throws on UNKNOWN.
        switch (registrationStatus) {
            case ERegistrationStatus_REJECTED:
                return ExecutorRegistered.RegistrationStatus.REJECTED;
            case ERegistrationStatus_SUCCESS:
                return ExecutorRegistered.RegistrationStatus.SUCCESS;
            default:
                return ExecutorRegistered.RegistrationStatus.UNKNOWN;
        }
    }

    @Override
    public ExecutionRequest decodeExecutionRequest(byte[] bytes) {
        try {
            IMExecutionRequest request = IMExecutionRequest.parseFrom(bytes);

            List<OperationItem> operations = Lists.newArrayList();
            for (operation_t item : request.getOperationsList()) {
                object_t object = item.getObject();
                // Same unpacking as decodeChangeRequest. Only InvalidProtocolBufferException is
                // caught here, so any other exception reaches the caller.
                operations.add(new OperationItem(decodeOperationType(item.getOperationType()), object.getDistname(), object.getPayload()));
            }

            return new ExecutionRequest(request.getRequestId(), operations);
        } catch (InvalidProtocolBufferException e) {
            LOG.error("Failed to decode ExecutionRequest, bytes={}", HexBin.encode(bytes), e);
        }
        return ExecutionRequest.EMPTY;
    }

    private OperationType decodeOperationType(operation_t.EOperationType operationType) {
        // Lenient inverse of buildOperationType: the four known wire types map one to one, and
        // anything else becomes UNKNOWN.
        switch (operationType) {
            case EOperationType_CREATE:
                return OperationType.CREATE;
            case EOperationType_DELETE:
                return OperationType.DELETE;
            case EOperationType_EXECUTE:
                return OperationType.EXECUTE;
            case EOperationType_UPDATE:
                return OperationType.UPDATE;
            default:
                return OperationType.UNKNOWN;
        }
    }

    @Override
    public RegisterExecutorRequest decodeRegisterExecutorRequest(byte[] bytes) {
        try {
            IMRegisterExecutor request = IMRegisterExecutor.parseFrom(bytes);
            // The class-name list from the parsed message is passed on as it is, together with the
            // request id.
            List<String> moClassNames = request.getManagedObjectClassesList();
            return new RegisterExecutorRequest(moClassNames, request.getRequestId());
        } catch (InvalidProtocolBufferException e) {
            LOG.error("Failed to decode RegisterExecutorRequest, bytes={}", HexBin.encode(bytes), e);
        }
        return RegisterExecutorRequest.EMPTY;
    }

    @Override
    public UnregisterExecutorRequest decodeUnregisterExecutorRequest(byte[] bytes) {
        try {
            IMUnregisterExecutor request = IMUnregisterExecutor.parseFrom(bytes);
            List<String> moClassNames = request.getManagedObjectClassesList();
            // Only class names are carried; the unregister message has no request id.
            return new UnregisterExecutorRequest(moClassNames);
        } catch (InvalidProtocolBufferException e) {
            LOG.error("Failed to decode UnregisterExecutorRequest, bytes={}", HexBin.encode(bytes), e);
        }
        return UnregisterExecutorRequest.EMPTY;
    }

    @Override
    public byte[] buildIMExecutionResult(int requestId, OperationStatus operationStatus) {
        IMExecutionResult.Builder builder = IMExecutionResult.newBuilder();
        builder.setRequestId(requestId);
        builder.setExecutionStatus(buildExecutionStatus(operationStatus));
        return builder.build().toByteArray();
    }

    @Override
    public byte[] buildIMExecutionRequest(int requestId, OperationItem... operations) {
        // Copies the varargs into a list; no arguments yields a request with no operations.
        return buildIMExecutionRequest(requestId, Lists.newArrayList(operations));
    }

    @Override
    public byte[] buildIMExecutionRequest(int requestId, List<OperationItem> operations) {
        IMExecutionRequest.Builder builder = IMExecutionRequest.newBuilder();
        builder.setRequestId(requestId);
        // Each item becomes one operation_t, in list order.
        builder.addAllOperations(buildOperationsT(operations));

        return builder.build().toByteArray();
    }

    private List<operation_t> buildOperationsT(List<OperationItem> operations) {
        List<operation_t> operationsT = Lists.newArrayList();
        for (OperationItem operation : operations) {
            // Reads the item's fields directly; each item's own type is encoded, and UNKNOWN
            // encodes as null.
            operationsT.add(buildOperationT(operation.distName, operation.payload, operation.type));
        }
        return operationsT;
    }

    private List<operation_t> buildOperationsT(Map<String, ByteString> objects, OperationType operationType) {
        List<operation_t> operationsT = Lists.newArrayList();
        // Every entry gets the same operationType; output order follows the map's iteration order.
        for (Map.Entry<String, ByteString> entry : objects.entrySet()) {
            operationsT.add(buildOperationT(entry.getKey(), entry.getValue(), operationType));
        }
        return operationsT;
    }

    private operation_t buildOperationT(String distName, ByteString payload, OperationType operationType) {
        // buildObjectT may return null if building fails; that null is passed on to setObject.
        object_t object = (object_t) buildObjectT(distName, payload);
        operation_t.EOperationType eOperationType = buildOperationType(operationType);
        return buildOperationT(object, eOperationType);
    }

    private operation_t buildOperationT(object_t object, operation_t.EOperationType eOperationType) {
        operation_t.Builder builder = operation_t.newBuilder();
        builder.setObject(object);
        builder.setOperationType(eOperationType);

        return builder.build();
    }

    /**
     * Same mapping as encodeImiOperationType. The four known types must stay in step with
     * decodeOperationType; any other value yields null.
     */
    private operation_t.EOperationType buildOperationType(OperationType operationType) {
        if (operationType.equals(OperationType.CREATE)) {
            return operation_t.EOperationType.EOperationType_CREATE;
        } else if (operationType.equals(OperationType.UPDATE)) {
            return operation_t.EOperationType.EOperationType_UPDATE;
        } else if (operationType.equals(OperationType.EXECUTE)) {
            return operation_t.EOperationType.EOperationType_EXECUTE;
        } else if (operationType.equals(OperationType.DELETE)) {
            return operation_t.EOperationType.EOperationType_DELETE;
        }
        return null;
    }

    @Override
    public byte[] buildIMExecutorRegistered(int requestId, ExecutorRegistered.RegistrationStatus registrationStatus) {
        // The status is mapped before building, so an unsupported status throws
        // IllegalArgumentException and no bytes are produced.
        return IMExecutorRegistered.newBuilder().setRegistrationStatus(buildRegistrationStatus(registrationStatus)).setRequestId(requestId).build().toByteArray();
    }

    private IMExecutorRegistered.ERegistrationStatus buildRegistrationStatus(ExecutorRegistered.RegistrationStatus registrationStatus) {
        // Only SUCCESS and REJECTED have wire values. UNKNOWN, and any other constant, throws
        // IllegalArgumentException.
        switch (registrationStatus) {
            case SUCCESS:
                return ERegistrationStatus.ERegistrationStatus_SUCCESS;
            case REJECTED:
                return ERegistrationStatus.ERegistrationStatus_REJECTED;
            default:
                throw new IllegalArgumentException("Unable to build RegistrationStatus from " + registrationStatus);
        }
    }

    private EExecutionStatus buildExecutionStatus(OperationStatus operationStatus) {
        // Six statuses have wire values. Any other, such as UNKNOWN, throws
        // IllegalArgumentException, which reaches callers of buildIMOperationExecuted and
        // buildIMExecutionResult.
        switch (operationStatus) {
            case EXECUTED:
                return EExecutionStatus.EExecutionStatus_EXECUTED;
            case FAILURE:
                return EExecutionStatus.EExecutionStatus_FAILED;
            case NOTHING_TO_DO:
                return EExecutionStatus.EExecutionStatus_NOTHING_TO_DO;
            case OUTDATED:
                return EExecutionStatus.EExecutionStatus_OUTDATED;
            case REJECTED:
                return EExecutionStatus.EExecutionStatus_REJECTED;
            case NOT_SUPPORTED:
                return EExecutionStatus.EExecutionStatus_NOT_SUPPORTED;
            default:
                throw new IllegalArgumentException("Not supported operation status: " + operationStatus);
        }
    }
}
