/*
 * Translates between the program's message classes and the v8 protobuf IMI messages. Build methods
 * fill a protobuf builder from domain values and return the serialized bytes. Decode methods parse
 * bytes back into domain objects; when parsing fails they log the error and return that message
 * type's EMPTY constant. Private helpers wrap distname and payload pairs into object_t and
 * operation_t, and map operation, execution and registration enums in both directions. Two pieces
 * of state feed outgoing messages: the minor version and release used by sign-in, which a decoded
 * version conflict overwrites, and the tree revision copied from the last decoded update
 * notification into every change request.
 */
package com.jalrorio.oam.infomodel.communication.network.imi.v8;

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
import com.sun.org.apache.xerces.internal.impl.dv.util.HexBin;

import imi.v8.ExecutionStatus;
import imi.v8.ExecutionStatus.EExecutionStatus;
import imi.v8.ImiMessages;
import imi.v8.ImiMessages.IMExecutorRegistered;
import imi.v8.ImiMessages.IMExecutorRegistered.ERegistrationStatus;
import imi.v8.ImiMessages.IMUnregisterExecutor;
import imi.v8.ImiMessages.IMUpdateNotification;
import imi.v8.Object.object_t;
import imi.v8.Operation;
import imi.v8.Operation.operation_t;
import imi.v8.Version;
import imi.v8.Version.version_t;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One instance keeps version and revision state across calls, so the sign-in and change-request
 * bytes it builds depend on which messages that same instance decoded earlier.
 */
public class InfoModelProtocol2V8 implements InfoModelProtocol2 {

    private static final Logger LOG = LoggerFactory.getLogger(InfoModelProtocol2V8.class);

    /**
     * These start at their initial values and are used by buildIMSignIn until setMinorVersion,
     * setRelease or a successful decodeVersionConflict replaces them.
     */
    private int minorVersion = 0;
    private String release = "";

    /**
     * This value, the revision of the last decoded update notification, is sent as the tree revision
     * in every IMChangeRequest built by this class. Update notifications instead take their
     * revision as a parameter.
     */
    private int treeRevisionId;

    /**
     * Set minor version.
     *
     * @param minorVersion to be set
     */
    public void setMinorVersion(int minorVersion) {
        this.minorVersion = minorVersion;
    }

    /**
     * Set release.
     *
     * @param release to be set
     */
    public void setRelease(String release) {
        this.release = release;
    }

    @Override
    public byte[] buildIMSignIn(int majorVersion, @Deprecated int pid, int updateNotificationIntervalMs) {
        // The major version comes from the caller, but minor and release come from the fields.
        // After decodeVersionConflict, a new sign-in therefore offers the minor version and
        // release the peer reported as supported.
        Version.version_t.Builder versionBuilder = version_t.newBuilder().setMajor(majorVersion)
                .setMinor(minorVersion).setRelease(release);

        // The RAT is fixed to LTE for every sign-in; only the version and the notification
        // interval vary between calls.
        ImiMessages.IMSignIn imSignIn = ImiMessages.IMSignIn.newBuilder().setPlatformImVersion(versionBuilder)
                .setRat(ImiMessages.IMSignIn.ERat.ERat_LTE).setUpdateNotificationIntervalMs(updateNotificationIntervalMs)
                .build();

        return imSignIn.toByteArray();
    }

    @Override
    public byte[] buildIMSignOut() {
        // No fields are set on the builder, so the result is the encoding of a sign-out message
        // with no fields set.
        ImiMessages.IMSignOut.Builder builder = ImiMessages.IMSignOut.newBuilder();
        return builder.build().toByteArray();
    }

    @Override
    public int decodeVersionConflict(byte[] content) {
        // Parsing has a side effect: on success it stores the supported minor version and release
        // and returns the supported major version. On a parse failure it returns 0, and the stored
        // minor version and release keep their previous values.
        try {
            ImiMessages.IMVersionConflict imVersionConflict = ImiMessages.IMVersionConflict.parseFrom(content);
            version_t supportedVersion = imVersionConflict.getSupportedVersion();
            minorVersion = supportedVersion.getMinor();
            release = supportedVersion.getRelease();
            return supportedVersion.getMajor();
        } catch (InvalidProtocolBufferException e) {
            LOG.error(e.getMessage(), e);
        }
        return 0;
    }

    @Override
    public byte[] buildIMChangeRequest(int requestId, OperationItem... operationItems) {
        // The varargs form copies the array into a list and delegates, so both forms produce
        // identical bytes for the same items in the same order.
        return buildIMChangeRequest(requestId, Lists.newArrayList(operationItems));
    }

    @Override
    public byte[] buildIMChangeRequest(int requestId, List<OperationItem> operationItems) {
        // Each item keeps its own operation type. The tree revision is not a parameter; it is the
        // stored field, which is 0 until an update notification has been decoded.
        return buildIMChangeRequestFromOperationsT(requestId, buildOperationsT(operationItems));
    }

    @Override
    @Deprecated
    public byte[] buildIMChangeRequest(int requestId, List<Object> objectsT, OperationType operationType) {
        // Objects arrive untyped and each is cast to object_t, so an element of any other class
        // fails with ClassCastException. One operation type applies to every object.
        ImiMessages.IMChangeRequest.Builder builder = ImiMessages.IMChangeRequest.newBuilder();
        builder.setRequestId(requestId);
        builder.setTreeRevisionId(treeRevisionId);
        Operation.operation_t.Builder operationBuilder = Operation.operation_t.newBuilder();
        operationBuilder.setOperationType(encodeImiOperationType(operationType));
        // The single operation builder is reused: each setObject replaces the previous object, and
        // build() snapshots it. For example, objects A and B with UPDATE yield two operations,
        // UPDATE A then UPDATE B, in input order.
        for (Object object : objectsT) {
            operationBuilder.setObject((object_t) object);
            builder.addOperations(operationBuilder.build());
        }
        return builder.build().toByteArray();
    }

    @Override
    public byte[] buildIMChangeRequest(int requestId, OperationType operationType, Map<String, ByteString> changeRequestObjects) {
        // Every map entry gets the same operation type, and the operations follow the map's
        // iteration order.
        return buildIMChangeRequestFromOperationsT(requestId, buildOperationsT(changeRequestObjects, operationType));
    }


    @Override
    public byte[] buildIMExecutionRequest(int requestId, OperationItem... operationItems) {
        return buildIMExecutionRequest(requestId, Lists.newArrayList(operationItems));
    }

    @Override
    public byte[] buildIMExecutionRequest(int requestId, List<OperationItem> operationItems) {
        // Unlike change requests, execution requests carry no tree revision.
        return ImiMessages.IMExecutionRequest.newBuilder().setRequestId(requestId)
            .addAllOperations(buildOperationsT(operationItems)).build().toByteArray();
    }

    @Override
    public byte[] buildIMUpdateNotification(int treeRevisionId,
        Map<String, ByteString> objectsToUpdate, Set<String> objectsToDelete) {
        // The revision comes from the parameter and the stored field is left alone; only
        // decodeUpdateNotification changes the stored revision. Object order follows the map's
        // iteration order.
        return IMUpdateNotification.newBuilder().setTreeRevisionId(treeRevisionId)
            .addAllObjects(buildObjectsT(objectsToUpdate))
            .addAllRemovedObjectsDistnames(objectsToDelete)
            .build().toByteArray();
    }

    @Override
    public byte[] buildIMOperationExecuted(int requestId, OperationStatus operationStatus) {
        // The status mapping throws IllegalArgumentException for a status without a v8 case, such
        // as UNKNOWN or NO_EXECUTOR_RESPONSE. That exception reaches the caller instead of
        // producing bytes.
        ImiMessages.IMOperationExecuted.Builder builder = ImiMessages.IMOperationExecuted.newBuilder();
        builder.setRequestId(requestId);
        builder.setExecutionStatus(buildExecutionStatus(operationStatus));
        return builder.build().toByteArray();
    }

    @Override
    public byte[] buildIMRegisterExecutor(int requestId, List<String> classNames) {
        ImiMessages.IMRegisterExecutor.Builder builder = ImiMessages.IMRegisterExecutor.newBuilder();
        builder.setRequestId(requestId);
        builder.addAllManagedObjectClasses(classNames);
        return builder.build().toByteArray();
    }

    @Override
    public byte[] buildIMUnregisterExecutor(List<String> classNames) {
        // Unlike the register message, the unregister message has no request id.
        return IMUnregisterExecutor.newBuilder().addAllManagedObjectClasses(classNames).build().toByteArray();
    }

    @Override
    public byte[] buildIMExecutionResult(int requestId, OperationStatus operationStatus) {
        // This uses the same status mapping as buildIMOperationExecuted, so the same two statuses
        // throw IllegalArgumentException here.
        ImiMessages.IMExecutionResult.Builder builder = ImiMessages.IMExecutionResult.newBuilder();
        builder.setRequestId(requestId);
        builder.setExecutionStatus(buildExecutionStatus(operationStatus));
        return builder.build().toByteArray();
    }

    @Override
    public byte[] buildIMExecutorRegistered(int requestId, RegistrationStatus registrationStatus) {
        // A registration status other than SUCCESS or REJECTED, such as UNKNOWN, throws
        // IllegalArgumentException from the mapping.
        return IMExecutorRegistered.newBuilder().setRegistrationStatus(buildRegistrationStatus(registrationStatus))
            .setRequestId(requestId).build().toByteArray();
    }

    @Override
    public ChangeRequest decodeChangeRequest(byte[] content) {
        try {
            // Each operation's type is mapped through decodeOperationType, which turns an
            // unrecognized value into UNKNOWN rather than failing. The distname and payload are
            // read from the operation's object.
            ImiMessages.IMChangeRequest imChangeRequest = ImiMessages.IMChangeRequest.parseFrom(content);
            List<OperationItem> operations = Lists.newArrayList();
            for (operation_t imiOperation : imChangeRequest.getOperationsList()) {
                OperationType operationType = decodeOperationType(imiOperation.getOperationType());
                object_t objectT = imiOperation.getObject();
                String distname = objectT.getDistname();
                ByteString payload = objectT.getPayload();
                operations.add(new OperationItem(operationType, distname, payload));
            }
            return new ChangeRequest(imChangeRequest.getRequestId(), operations);
        } catch (InvalidProtocolBufferException e) {
            // The raw input is logged as hex so that malformed bytes can be inspected.
            LOG.error("Failed to decode ChangeRequest, bytes={}", HexBin.encode(content), e);
        } catch (IllegalArgumentException e) {
            LOG.error(e.getMessage(), e);
        }
        return ChangeRequest.EMPTY;
    }

    @Override
    public UnregisterExecutorRequest decodeUnregisterExecutorRequest(byte[] bytes) {
        try {
            ImiMessages.IMUnregisterExecutor imUnregisterExecutor = ImiMessages.IMUnregisterExecutor.parseFrom(bytes);
            // The parsed list of class names is passed directly into the request object.
            List<String> managedObjectClasses = imUnregisterExecutor.getManagedObjectClassesList();
            return new UnregisterExecutorRequest(managedObjectClasses);
        } catch (InvalidProtocolBufferException e) {
            LOG.error("Failed to decode UnregisterExecutorRequest, bytes={}", HexBin.encode(bytes), e);
        }
        return UnregisterExecutorRequest.EMPTY;
    }

    @Override
    public ExecutionRequest decodeExecutionRequest(byte[] bytes) {
        try {
            ImiMessages.IMExecutionRequest imExecutionRequest = ImiMessages.IMExecutionRequest.parseFrom(bytes);
            List<OperationItem> operations = Lists.newArrayList();
            for (operation_t operation : imExecutionRequest.getOperationsList()) {
                object_t objectT = operation.getObject();
                // This decodes the same way as decodeChangeRequest, but only a parse failure is
                // caught here.
                operations.add(new OperationItem(decodeOperationType(operation.getOperationType()),
                    objectT.getDistname(), objectT.getPayload()));
            }
            return new ExecutionRequest(imExecutionRequest.getRequestId(), operations);
        } catch (InvalidProtocolBufferException e) {
            LOG.error("Failed to decode ExecutionRequest, bytes={}", HexBin.encode(bytes), e);
        }
        return ExecutionRequest.EMPTY;
    }

    @Override
    public UpdateNotification decodeUpdateNotification(byte[] bytes) {
        try {
            IMUpdateNotification message = IMUpdateNotification.parseFrom(bytes);
            Map<String, ByteString> objects = Maps.newHashMap();
            // Objects are keyed by distname in a HashMap, so when two objects share a distname the
            // later payload wins and only one entry remains. The removed distnames are likewise
            // deduplicated by the set.
            for (object_t object : message.getObjectsList()) {
                objects.put(object.getDistname(), object.getPayload());
            }
            Set<String> removedObjectsDistnames = Sets.newHashSet(message.getRemovedObjectsDistnamesList());
            // The revision is stored only after parsing succeeds, so a failed parse keeps the
            // previous revision. Change requests built afterwards send this revision.
            treeRevisionId = message.getTreeRevisionId();
            return new UpdateNotification(objects, removedObjectsDistnames, message.getTreeRevisionId());
        } catch (InvalidProtocolBufferException e) {
            LOG.error("Failed to decode UpdateNotification, bytes={}", HexBin.encode(bytes), e);
        }
        return UpdateNotification.EMPTY;
    }

    @Override
    public RegisterExecutorRequest decodeRegisterExecutorRequest(byte[] bytes) {
        try {
            ImiMessages.IMRegisterExecutor imRegisterExecutor = ImiMessages.IMRegisterExecutor.parseFrom(bytes);
            List<String> managedObjectClassesList = imRegisterExecutor.getManagedObjectClassesList();
            return new RegisterExecutorRequest(managedObjectClassesList, imRegisterExecutor.getRequestId());
        } catch (InvalidProtocolBufferException e) {
            LOG.error("Failed to decode RegisterExecutorRequest, bytes={}", HexBin.encode(bytes), e);
        }
        return RegisterExecutorRequest.EMPTY;
    }

    @Override
    public OperationExecuted decodeOperationExecuted(byte[] bytes) {
        try {
            ImiMessages.IMOperationExecuted message = ImiMessages.IMOperationExecuted.parseFrom(bytes);
            // An execution status outside the listed cases decodes to UNKNOWN instead of failing.
            // NO_EXECUTOR_RESPONSE has its own case here, although no builder can encode it.
            return new OperationExecuted(decodeExecutionStatus(message.getExecutionStatus()), message.getRequestId());
        } catch (InvalidProtocolBufferException e) {
            LOG.error("Failed to decode OperationExecuted, bytes={}", HexBin.encode(bytes), e);
        }
        return OperationExecuted.EMPTY;
    }

    @Override
    public ExecutorRegistered decodeExecutorRegistered(byte[] bytes) {
        try {
            ImiMessages.IMExecutorRegistered message = ImiMessages.IMExecutorRegistered.parseFrom(bytes);
            // A message without a registration status returns EMPTY, the same result as a parse
            // failure, and its request id is discarded.
            if (message.hasRegistrationStatus()) {
                ERegistrationStatus registrationStatus = message.getRegistrationStatus();
                return new ExecutorRegistered(decodeRegistrationStatus(registrationStatus),
                    message.getRequestId());
            }
        } catch (InvalidProtocolBufferException e) {
            LOG.error(e.getMessage(), e);
        }
        return ExecutorRegistered.EMPTY;
    }

    @Override
    public Object buildObjectT(String distname, ByteString payload) {
        // The return type is Object to match the interface, and callers in this class cast the
        // result to object_t. setDistname sits outside the try, so its exceptions propagate to the
        // caller. An exception while setting the payload is logged instead, and null is returned.
        object_t.Builder builder = object_t.newBuilder();
        builder.setDistname(distname);
        try {
            builder.setPayload(payload);
            return builder.build();
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
        }
        return null;
    }

    /**
     * Both the list and the map change-request builders end here, so every non-deprecated change
     * request carries the stored tree revision.
     */
    private byte[] buildIMChangeRequestFromOperationsT(int requestId, List<operation_t> operationsT) {
        return ImiMessages.IMChangeRequest.newBuilder().setRequestId(requestId)
            .setTreeRevisionId(treeRevisionId).addAllOperations(operationsT)
            .build().toByteArray();
    }

    /**
     * Operations keep the order of the input items, and each item supplies its own type.
     */
    private List<operation_t> buildOperationsT(List<OperationItem> changeRequestObjects) {
        List<operation_t> operations = Lists.newArrayList();
        for (OperationItem operationItem : changeRequestObjects) {
            operations.add(buildOperationT(operationItem.distName, operationItem.payload, operationItem.type));
        }
        return operations;
    }

    /**
     * Every entry in the map is wrapped with the same shared operation type.
     */
    private List<operation_t> buildOperationsT(Map<String, ByteString> objectsToChange, OperationType operationType) {
        List<operation_t> operations = Lists.newArrayList();
        for (Entry<String, ByteString> objectsToChangeEntry : objectsToChange.entrySet()) {
            operations.add(buildOperationT(objectsToChangeEntry.getKey(), objectsToChangeEntry.getValue(), operationType));
        }
        return operations;
    }

    private List<object_t> buildObjectsT(Map<String, ByteString> objectsToUpdate) {
        List<object_t> objectsT = Lists.newArrayList();
        for (Entry<String, ByteString> object : objectsToUpdate.entrySet()) {
            // buildObjectT returns null when setting the payload fails, and that null is added to
            // the list as it is.
            objectsT.add((object_t) buildObjectT(object.getKey(), object.getValue()));
        }
        return objectsT;
    }

    private operation_t buildOperationT(String distName, ByteString payload, OperationType operationType) {
        // This converts the domain pair into an object_t, then maps the type and pairs the two in
        // the overload below.
        object_t object = (object_t) buildObjectT(distName, payload);
        operation_t.EOperationType eOperationType = buildOperationType(operationType);
        return buildOperationT(object, eOperationType);
    }

    private operation_t buildOperationT(object_t object, operation_t.EOperationType eOperationType) {
        return operation_t.newBuilder().setObject(object).setOperationType(eOperationType).build();
    }

    /**
     * Only CREATE, UPDATE, EXECUTE and DELETE are mapped. Any other type, such as UNKNOWN, returns
     * null.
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

    private ExecutionStatus.EExecutionStatus buildExecutionStatus(OperationStatus operationStatus) {
        // Six statuses map one to one. Any other value reaches the default case, which throws
        // IllegalArgumentException.
        switch (operationStatus) {
            case EXECUTED:
                return ExecutionStatus.EExecutionStatus.EExecutionStatus_EXECUTED;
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

    private IMExecutorRegistered.ERegistrationStatus buildRegistrationStatus(RegistrationStatus registrationStatus) {
        // Only SUCCESS and REJECTED have a v8 counterpart; the default case throws.
        switch (registrationStatus) {
            case SUCCESS:
                return IMExecutorRegistered.ERegistrationStatus.ERegistrationStatus_SUCCESS;
            case REJECTED:
                return IMExecutorRegistered.ERegistrationStatus.ERegistrationStatus_REJECTED;
            default:
                throw new IllegalArgumentException("Unable to build RegistrationStatus from " + registrationStatus);
        }
    }

    /**
     * The decode mappers never throw on an unrecognized value and return UNKNOWN instead. The
     * build mappers, by contrast, throw or return null for values they do not cover.
     */
    private OperationType decodeOperationType(operation_t.EOperationType eOperationType) {
        switch (eOperationType) {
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

    /**
     * A registration value other than REJECTED or SUCCESS decodes to UNKNOWN.
     */
    private RegistrationStatus decodeRegistrationStatus(ERegistrationStatus eRegistrationStatus) {
        switch (eRegistrationStatus) {
            case ERegistrationStatus_REJECTED:
                return RegistrationStatus.REJECTED;
            case ERegistrationStatus_SUCCESS:
                return RegistrationStatus.SUCCESS;
            default:
                return RegistrationStatus.UNKNOWN;
        }
    }

    /**
     * This covers one more status than buildExecutionStatus: NO_EXECUTOR_RESPONSE can be decoded
     * here but not encoded.
     */
    private OperationStatus decodeExecutionStatus(ExecutionStatus.EExecutionStatus eExecutionStatus) {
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
            case EExecutionStatus_NO_EXECUTOR_RESPONSE:
                return OperationStatus.NO_EXECUTOR_RESPONSE;
            default:
                return OperationStatus.UNKNOWN;
        }
    }

    /**
     * This has the same mapping as buildOperationType, including null for unmapped types, and only
     * the deprecated change-request builder calls it.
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
        } else {
            return null;
        }
    }
}
