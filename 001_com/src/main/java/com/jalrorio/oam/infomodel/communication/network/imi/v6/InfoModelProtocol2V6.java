/*
 * Converts between the program's own message objects (sign-in, change and execution requests,
 * update notifications, executor registration, results) and their v6 protobuf byte encodings.
 * Builders wrap each distname and payload in an object_t, pair it with a mapped operation type in
 * an operation_t, add these to the message and serialize it. Decoders parse the bytes and map
 * protobuf enums back to the program's enums. On a parse failure they log the error and return the
 * message type's EMPTY constant instead of throwing. Decoding an update notification sets the tree
 * revision that later change requests carry, and decoding a version conflict sets the minor
 * version and release that the next sign-in sends.
 */
package com.jalrorio.oam.infomodel.communication.network.imi.v6;

import static com.google.common.collect.Lists.newArrayList;
import static com.google.common.collect.Maps.newHashMap;
import static com.google.common.collect.Sets.newHashSet;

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

import imi.v6.ExecutionStatus.EExecutionStatus;
import imi.v6.ImiMessages.IMChangeRequest;
import imi.v6.ImiMessages.IMExecutionRequest;
import imi.v6.ImiMessages.IMExecutionResult;
import imi.v6.ImiMessages.IMExecutorRegistered;
import imi.v6.ImiMessages.IMExecutorRegistered.ERegistrationStatus;
import imi.v6.ImiMessages.IMOperationExecuted;
import imi.v6.ImiMessages.IMRegisterExecutor;
import imi.v6.ImiMessages.IMSignIn;
import imi.v6.ImiMessages.IMSignOut;
import imi.v6.ImiMessages.IMUnregisterExecutor;
import imi.v6.ImiMessages.IMUpdateNotification;
import imi.v6.ImiMessages.IMVersionConflict;
import imi.v6.Object.object_t;
import imi.v6.Operation.operation_t;
import imi.v6.Version.version_t;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps three fields of negotiated state between calls, so the instance that decodes a session's
 * notifications and conflicts must also be the one that builds its change requests and sign-ins.
 */
public class InfoModelProtocol2V6 implements InfoModelProtocol2 {

	private static final Logger LOG = LoggerFactory.getLogger(InfoModelProtocol2V6.class);

	/**
	 * The revision of the last decoded update notification, written into every change request built
	 * here. Execution requests do not carry it.
	 */
	private int treeRevisionId;
	/**
	 * Minor version and release start at these defaults until a setter or decodeVersionConflict
	 * replaces them; buildIMSignIn combines them with the caller's major version.
	 */
	private int minorVersion = 0;
	private String release = "";

    /**
     * Takes effect on the next buildIMSignIn; a later decodeVersionConflict overwrites it.
     */
    public void setMinorVersion(int minorVersion) {
        this.minorVersion = minorVersion;
    }

    /**
     * Takes effect on the next buildIMSignIn; a later decodeVersionConflict overwrites it.
     */
    public void setRelease(String release) {
        this.release = release;
    }

    /**
     * The residual argument is ignored. The RAT is always LTE and the notification interval is
     * passed through unchanged.
     */
    @Override
	public byte[] buildIMSignIn(int majorVersion, @Deprecated int residual, int infoModelUpdateNotificationIntervalMs) {

		// The builder is handed to setPlatformImVersion directly; the generated setter builds it
		// at that point.
		version_t.Builder versionBuilder = version_t.newBuilder().setMajor(majorVersion).setMinor(minorVersion)
				.setRelease(release);

		IMSignIn signIn = IMSignIn.newBuilder().setPlatformImVersion(versionBuilder)
				.setRat(IMSignIn.ERat.ERat_LTE)
				.setUpdateNotificationIntervalMs(infoModelUpdateNotificationIntervalMs)
				.build();

		return signIn.toByteArray();
	}

	@Override
	public byte[] buildIMSignOut() {

		// No fields are set, so the encoding holds only protobuf defaults.
		IMSignOut.Builder builder = IMSignOut.newBuilder();

		IMSignOut signOut = builder.build();

		return signOut.toByteArray();
	}

	/**
	 * Copies the varargs into a list and delegates; an empty array yields a request with no
	 * operations.
	 */
	@Override
	public byte[] buildIMChangeRequest(int requestId, OperationItem ... operationItems) {

		return buildIMChangeRequest(requestId, newArrayList(operationItems));
	}

	@Override
	public byte[] buildIMChangeRequest(int requestId, List<OperationItem> operationItems) {
		// Each item becomes one operation_t, in list order.
		return buildIMChangeRequestFromOperationsT(requestId, buildOperationsT(operationItems));
	}

	/**
	 * Every map entry gets the same operation type, and operations follow the map's iteration
	 * order.
	 */
	@Override
	public byte[] buildIMChangeRequest(int requestId, OperationType operationType, Map<String, ByteString> objects) {
		return buildIMChangeRequestFromOperationsT(requestId, buildOperationsT(objects, operationType));
	}

	/**
	 * Shared tail of the change-request builders. treeRevisionId is the value stored by the last
	 * successful decodeUpdateNotification, or 0 if none has been decoded yet.
	 */
	private byte[] buildIMChangeRequestFromOperationsT(int requestId, List<operation_t> operationsTs) {
		return IMChangeRequest.newBuilder()
					.setRequestId(requestId)
					.setTreeRevisionId(treeRevisionId)
					.addAllOperations(operationsTs)
					.build().toByteArray();
	}

	/**
	 * Each element of objectsT must be an object_t, such as one returned by buildObjectT; any
	 * other type fails with ClassCastException.
	 */
	@Override
	@Deprecated
	public byte[] buildIMChangeRequest(int requestId, List<Object> objectsT, OperationType operationType) {

		IMChangeRequest.Builder builder = IMChangeRequest.newBuilder();

        builder.setRequestId(requestId);
        builder.setTreeRevisionId(treeRevisionId);

		// One builder is reused: setObject replaces the previous object and each build() takes a
		// snapshot, so every operation holds exactly one object and the shared type.
		operation_t.Builder operationBuilder = operation_t.newBuilder();
        // A type other than the four mapped ones yields null here, which the generated setter
        // rejects with NullPointerException before any operation is added.
        operationBuilder.setOperationType(encodeImiOperationType(operationType));

		for (Object object : objectsT) {

		    operationBuilder.setObject((object_t) object);

		    builder.addOperations(operationBuilder.build());
		}

		IMChangeRequest changeRequest = builder.build();

		return changeRequest.toByteArray();
	}

	/**
	 * Maps by equality checks; it gives the same results as buildOperationType.
	 */
	private operation_t.EOperationType encodeImiOperationType(OperationType operationType) {

        if (operationType.equals(OperationType.CREATE)) {
            return operation_t.EOperationType.EOperationType_CREATE;
        } else if(operationType.equals(OperationType.UPDATE)) {
            return operation_t.EOperationType.EOperationType_UPDATE;
        } else if (operationType.equals(OperationType.EXECUTE)) {
            return operation_t.EOperationType.EOperationType_EXECUTE;
        } else if (operationType.equals(OperationType.DELETE)) {
            return operation_t.EOperationType.EOperationType_DELETE;
        }

        return null;
    }

	/**
	 * Returns Object so callers outside this class do not see protobuf types; methods here cast
	 * the result back to object_t.
	 */
	@Override
	public Object buildObjectT(String distName, ByteString payload) {

		object_t.Builder builder = object_t.newBuilder();

		// This call is outside the try, so a failure setting the distname propagates to the
		// caller.
		builder.setDistname(distName);

        // A failure setting the payload, such as a null payload, is logged and the method returns
        // null instead of an object.
        try {
            builder.setPayload(payload);

            return builder.build();

        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
        }

		return null;
	}

	/**
	 * The request id and each operation's type, distname and payload are copied into
	 * OperationItems in wire order. The tree revision carried in the request is not read.
	 */
	@Override
	public ChangeRequest decodeChangeRequest(byte[] bytes) {

		try {

			IMChangeRequest imChangeRequest = IMChangeRequest.parseFrom(bytes);

			List<OperationItem> operationItems = newArrayList();

			for (operation_t imiOperation : imChangeRequest.getOperationsList()) {

				OperationType operationType = decodeOperationType(imiOperation.getOperationType());

				object_t objectT = imiOperation.getObject();
				String distName = objectT.getDistname();
				ByteString payload = objectT.getPayload();

				operationItems.add(new OperationItem(operationType, distName, payload));
			}

			return new ChangeRequest(imChangeRequest.getRequestId(), operationItems);

		} catch (InvalidProtocolBufferException e) {
			// The raw input is logged in hex so the failing bytes can be inspected.
			LOG.error("Failed to decode ChangeRequest, bytes={}", HexBin.encode(bytes), e);
		} catch (IllegalArgumentException e) {
			// An IllegalArgumentException raised while building the result is logged and also
			// leads to EMPTY.
			LOG.error(e.getMessage(), e);
		}

        // Reached only after one of the logged failures above.
        return ChangeRequest.EMPTY;
    }

	/**
	 * Updated objects are keyed by distname, so if one distname repeats, the last payload wins;
	 * removed distnames are deduplicated by the set.
	 */
	@Override
	public UpdateNotification decodeUpdateNotification(byte[] bytes) {
		try {
			IMUpdateNotification message = IMUpdateNotification.parseFrom(bytes);

            Map<String, ByteString> updated = newHashMap();
			for (object_t obj : message.getObjectsList()) {
				updated.put(obj.getDistname(), obj.getPayload());
			}

			Set<String> removed = newHashSet(message.getRemovedObjectsDistnamesList());
			// Stored only after a successful parse, so a corrupt notification leaves the earlier
			// revision in place for later change requests.
			treeRevisionId = message.getTreeRevisionId();
			return new UpdateNotification(updated, removed, message.getTreeRevisionId());
		} catch (InvalidProtocolBufferException e) {
			LOG.error("Failed to decode UpdateNotification, bytes={}", HexBin.encode(bytes), e);
		}
		return UpdateNotification.EMPTY;
	}

	/**
	 * Returns the peer's supported major version and keeps its minor version and release for the
	 * next sign-in. For example, a supported version with major 6 and minor 2 returns 6, and the
	 * next buildIMSignIn sends minor 2 with whatever major the caller passes. On a parse failure
	 * the stored fields are unchanged and 0 is returned.
	 */
	@Override
	public int decodeVersionConflict(byte[] versionConflict) {
		try {
			IMVersionConflict conflict = imi.v6.ImiMessages.IMVersionConflict.parseFrom(versionConflict);
			version_t version = conflict.getSupportedVersion();
            minorVersion = version.getMinor();
            release = version.getRelease();
			return version.getMajor();
		} catch (InvalidProtocolBufferException e) {
			LOG.error(e.getMessage(), e);
		}
		return 0;
	}

	/**
	 * Pairs the decoded status with the request id so the caller can match the result to its
	 * earlier request.
	 */
	@Override
	public OperationExecuted decodeOperationExecuted(byte[] bytes) {

		try {

			IMOperationExecuted imiOperationExecuted = IMOperationExecuted.parseFrom(bytes);

			OperationStatus status = decodeExecutionStatus(imiOperationExecuted.getExecutionStatus());

			return new OperationExecuted(status, imiOperationExecuted.getRequestId());

		} catch (InvalidProtocolBufferException e) {
			LOG.error("Failed to decode OperationExecuted, bytes={}", HexBin.encode(bytes), e);
		}

		return OperationExecuted.EMPTY;
	}

	/**
	 * Each of the six known protobuf statuses maps to its counterpart; any other value maps to
	 * UNKNOWN instead of failing.
	 */
	private OperationStatus decodeExecutionStatus(EExecutionStatus eExecutionStatus) {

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

	/**
	 * Uses the treeRevisionId parameter, which shadows the field; building a notification does not
	 * change the revision that change requests carry.
	 */
	@Override
	public byte[] buildIMUpdateNotification(int treeRevisionId, Map<String, ByteString> updatedObjects, Set<String> removedObjects) {

		IMUpdateNotification imiUpdateNotification = IMUpdateNotification.newBuilder()
				.setTreeRevisionId(treeRevisionId)
				.addAllObjects(buildObjectsT(updatedObjects))
				.addAllRemovedObjectsDistnames(removedObjects)
				.build();

		return imiUpdateNotification.toByteArray();
	}

	/**
	 * Builds one object_t per map entry in the map's iteration order, casting buildObjectT's
	 * result.
	 */
	private List<object_t> buildObjectsT(Map<String, ByteString> objects) {

		List<object_t> objectsTs = newArrayList();

		for (Map.Entry<String, ByteString> object : objects.entrySet()) {
			objectsTs.add((object_t) buildObjectT(object.getKey(), object.getValue()));
		}

		return objectsTs;
	}

	/**
	 * buildExecutionStatus throws IllegalArgumentException for a status it does not map, such as
	 * UNKNOWN, so nothing is built.
	 */
	@Override
	public byte[] buildIMOperationExecuted(int requestId, OperationStatus operationExecutionStatus) {

		IMOperationExecuted.Builder builder = IMOperationExecuted.newBuilder();

		builder.setRequestId(requestId);

		builder.setExecutionStatus(buildExecutionStatus(operationExecutionStatus));

		return builder.build().toByteArray();
	}

	/**
	 * The request id lets the later ExecutorRegistered reply be matched to this request.
	 */
	@Override
	public byte[] buildIMRegisterExecutor(int requestId, List<String> managedObjectClasses) {

		IMRegisterExecutor.Builder builder = IMRegisterExecutor.newBuilder();

		builder.setRequestId(requestId);

		builder.addAllManagedObjectClasses(managedObjectClasses);

		return builder.build().toByteArray();
	}

    /**
     * Unlike registration, this message carries no request id.
     */
    @Override
    public byte[] buildIMUnregisterExecutor(List<String> managedObjectClasses) {

        IMUnregisterExecutor.Builder builder = IMUnregisterExecutor.newBuilder();

        builder.addAllManagedObjectClasses(managedObjectClasses);

        return builder.build().toByteArray();
    }

    /**
     * Returns EMPTY both on a parse failure and when the reply lacks a registration status, so an
     * EMPTY result does not by itself show that the bytes were malformed.
     */
    @Override
	public ExecutorRegistered decodeExecutorRegistered(byte[] bytes) {
		try {

			IMExecutorRegistered imiExecutorRegistered = IMExecutorRegistered.parseFrom(bytes);

			if (imiExecutorRegistered.hasRegistrationStatus()) {

				ERegistrationStatus eRegistrationStatus = imiExecutorRegistered.getRegistrationStatus();

				return new ExecutorRegistered(decodeRegistrationStatus(eRegistrationStatus),
						imiExecutorRegistered.getRequestId());
			}

		} catch (InvalidProtocolBufferException e) {
			LOG.error(e.getMessage(), e);
		}

		return ExecutorRegistered.EMPTY;
	}

	/**
	 * SUCCESS and REJECTED map directly; any other value falls through to UNKNOWN.
	 */
	private RegistrationStatus decodeRegistrationStatus(IMExecutorRegistered.ERegistrationStatus registrationStatus) {

        switch (registrationStatus) {

        case ERegistrationStatus_REJECTED:
            return RegistrationStatus.REJECTED;

        case ERegistrationStatus_SUCCESS:
            return RegistrationStatus.SUCCESS;
        }

        return ExecutorRegistered.RegistrationStatus.UNKNOWN;
    }

	/**
	 * Decoded like a change request, but execution requests carry no tree revision and only parse
	 * failures are caught.
	 */
	@Override
	public ExecutionRequest decodeExecutionRequest(byte[] bytes) {

		try {
			IMExecutionRequest executionRequest = IMExecutionRequest.parseFrom(bytes);
			List<OperationItem> operationItems = newArrayList();
			for (operation_t operation : executionRequest.getOperationsList()) {
				object_t objectT = operation.getObject();
				operationItems.add(new OperationItem(
						decodeOperationType(operation.getOperationType()),
						objectT.getDistname(), objectT.getPayload()));
			}
			return new ExecutionRequest(executionRequest.getRequestId(), operationItems);
		} catch (InvalidProtocolBufferException e) {
			LOG.error("Failed to decode ExecutionRequest, bytes={}", HexBin.encode(bytes), e);
		}

		return ExecutionRequest.EMPTY;
	}

	/**
	 * The four known types map directly; any other value becomes UNKNOWN, which the encoding side
	 * does not map back.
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
		}

		return OperationType.UNKNOWN;
	}

	/**
	 * The class names list is passed on as the protobuf getter returns it.
	 */
	@Override
	public RegisterExecutorRequest decodeRegisterExecutorRequest(byte[] bytes) {
		try {

			IMRegisterExecutor registerExecutor = IMRegisterExecutor.parseFrom(bytes);

			List<String> moClassNames = registerExecutor.getManagedObjectClassesList();

			return new RegisterExecutorRequest(moClassNames, registerExecutor.getRequestId());

		} catch (InvalidProtocolBufferException e) {
			LOG.error("Failed to decode RegisterExecutorRequest, bytes={}", HexBin.encode(bytes), e);
		}

		return RegisterExecutorRequest.EMPTY;
	}

    /**
     * Only the class names are read, since this message carries no request id.
     */
    @Override
    public UnregisterExecutorRequest decodeUnregisterExecutorRequest(byte[] bytes) {
        try {

            IMUnregisterExecutor unregisterExecutor = IMUnregisterExecutor.parseFrom(bytes);

            List<String> moClassNames = unregisterExecutor.getManagedObjectClassesList();

            return new UnregisterExecutorRequest(moClassNames);

        } catch (InvalidProtocolBufferException e) {
            LOG.error("Failed to decode UnregisterExecutorRequest, bytes={}", HexBin.encode(bytes), e);
        }

        return UnregisterExecutorRequest.EMPTY;
    }

    /**
     * Uses the same status encoding as buildIMOperationExecuted but produces an IMExecutionResult;
     * an unmapped status throws IllegalArgumentException.
     */
    @Override
	public byte[] buildIMExecutionResult(int requestId, OperationStatus operationStatus) {

		IMExecutionResult.Builder builder = IMExecutionResult.newBuilder();

		builder.setRequestId(requestId);

		builder.setExecutionStatus(buildExecutionStatus(operationStatus));

		IMExecutionResult executionResult = builder.build();

		return executionResult.toByteArray();
	}

	@Override
	public byte[] buildIMExecutionRequest(int requestId, OperationItem ... operationItems) {

		return buildIMExecutionRequest(requestId, newArrayList(operationItems));
	}

	/**
	 * Unlike change requests, no tree revision is written.
	 */
	@Override
	public byte[] buildIMExecutionRequest(int requestId, List<OperationItem> operationItems) {
		IMExecutionRequest executionRequest = IMExecutionRequest.newBuilder()
					.setRequestId(requestId)
					.addAllOperations(buildOperationsT(operationItems)).build();

		return executionRequest.toByteArray();
	}

	/**
	 * Reads each item's distName, payload and type fields directly and keeps the list order.
	 */
	private List<operation_t> buildOperationsT(List<OperationItem> operationItems) {
		List<operation_t> operationTs = newArrayList();

		for (OperationItem item : operationItems) {
			operationTs.add(buildOperationT(item.distName, item.payload, item.type));
		}

		return operationTs;
	}

	private List<operation_t> buildOperationsT(Map<String, ByteString> objects, OperationType operationType) {
		List<operation_t> operationTs = newArrayList();
		for (Map.Entry<String, ByteString> entry : objects.entrySet()) {
			operationTs.add(buildOperationT(entry.getKey(), entry.getValue(), operationType));
		}
		return operationTs;
	}

	/**
	 * Builds the object first, so a payload failure in buildObjectT leaves null as the object
	 * handed to the operation builder.
	 */
	private operation_t buildOperationT(String distName, ByteString payload, OperationType operationType) {

		object_t objectT = (object_t) buildObjectT(distName, payload);

		operation_t.EOperationType eOperationType = buildOperationType(operationType);

		return buildOperationT(objectT, eOperationType);
	}

	private operation_t buildOperationT(object_t objectT, operation_t.EOperationType eOperationType) {
		return operation_t.newBuilder().setObject(objectT).setOperationType(eOperationType).build();
	}

	/**
	 * Returns null for any type other than these four, and the operation builder then rejects that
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

	/**
	 * The status is converted before the request id is set, so an unmapped status throws before
	 * anything else is built.
	 */
	@Override
	public byte[] buildIMExecutorRegistered(int requestId, RegistrationStatus registrationStatus) {

		IMExecutorRegistered.Builder builder = IMExecutorRegistered.newBuilder();

        builder.setRegistrationStatus(buildRegistrationStatus(registrationStatus));

        builder.setRequestId(requestId);

        return builder.build().toByteArray();
	}

	/**
	 * Only SUCCESS and REJECTED can be encoded; UNKNOWN or any other value throws
	 * IllegalArgumentException.
	 */
	private ERegistrationStatus buildRegistrationStatus(ExecutorRegistered.RegistrationStatus registrationStatus) {

		switch (registrationStatus) {
		case SUCCESS:
			return ERegistrationStatus.ERegistrationStatus_SUCCESS;
		case REJECTED:
			return ERegistrationStatus.ERegistrationStatus_REJECTED;
		}

		throw new IllegalArgumentException("Unable to build RegistrationStatus from " + registrationStatus);
	}

	/**
	 * Covers the same six statuses that decodeExecutionStatus produces, so a decoded known status
	 * encodes back to the same protobuf value, while UNKNOWN cannot be encoded and throws.
	 */
	private EExecutionStatus buildExecutionStatus(OperationStatus operationStatus) {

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
		}

		throw new IllegalArgumentException("Not supported operation status: " + operationStatus);
	}
}
