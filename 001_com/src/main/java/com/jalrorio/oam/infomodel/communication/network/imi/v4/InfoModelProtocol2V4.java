/*
 * Translates between the application's message objects and the v4 protobuf wire messages: build
 * methods turn arguments into serialized bytes, and decode methods parse bytes into the immutable
 * message classes. Each implemented decoder catches parse errors, logs them, and returns the
 * matching EMPTY sentinel, or 0 for a version conflict. The only state is the tree revision id,
 * which decodeUpdateNotification records and the deprecated object_t change-request builder copies
 * into its output, so a notification must be decoded before such a request carries a current
 * revision. Many interface operations are not handled here and throw
 * UnsupportedOperationException.
 */
package com.jalrorio.oam.infomodel.communication.network.imi.v4;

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
import com.jalrorio.oam.infomodel.communication.network.imi.v4.generated.ExecutionStatus.EExecutionStatus;
import com.jalrorio.oam.infomodel.communication.network.imi.v4.generated.ImiMessages.IMChangeRequest;
import com.jalrorio.oam.infomodel.communication.network.imi.v4.generated.ImiMessages.IMOperationExecuted;
import com.jalrorio.oam.infomodel.communication.network.imi.v4.generated.ImiMessages.IMSignIn;
import com.jalrorio.oam.infomodel.communication.network.imi.v4.generated.ImiMessages.IMSignOut;
import com.jalrorio.oam.infomodel.communication.network.imi.v4.generated.ImiMessages.IMUpdateNotification;
import com.jalrorio.oam.infomodel.communication.network.imi.v4.generated.ImiMessages.IMVersionConflict;
import com.jalrorio.oam.infomodel.communication.network.imi.v4.generated.Object.object_t;
import com.jalrorio.oam.infomodel.communication.network.imi.v4.generated.Operation.operation_t;
import com.jalrorio.oam.infomodel.communication.network.imi.v4.generated.Operation.operation_t.EOperationType;
import com.jalrorio.oam.infomodel.communication.network.imi.v4.generated.Version.version_t;
import com.sun.org.apache.xerces.internal.impl.dv.util.HexBin;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InfoModelProtocol2V4 implements InfoModelProtocol2
{
    private static final Logger LOG = LoggerFactory.getLogger(InfoModelProtocol2V4.class);

    /**
     * The revision of the last decoded update notification, copied into every change request
     * built from object_t values.
     */
    private int treeRevisionId;

    @Override
    public byte[] buildIMSignIn(int infoModelMajorVersion, int myPid, int intervalMs)
    {
        // Builds the sign-in handshake from the given major version, our pid and the notification
        // interval in milliseconds; the rat is fixed to ERat_LTE.
        IMSignIn.Builder imSignIn = IMSignIn.newBuilder();
        version_t.Builder version = version_t.newBuilder();
        version.setMajor(infoModelMajorVersion);
        version.setMinor(0); // TODO: do we have MinorVersion in this context of our IM?
        imSignIn.setPlatformImVersion(version);
        imSignIn.setPid(myPid);
        imSignIn.setRat(IMSignIn.ERat.ERat_LTE);
        imSignIn.setUpdateNotificationIntervalMs(intervalMs);
        IMSignIn msg = imSignIn.build();
        return msg.toByteArray();
    }

    @Override
    public byte[] buildIMSignOut()
    {
        IMSignOut.Builder builder = IMSignOut.newBuilder();
        // No fields are set, so only the message's defaults are serialized.
        return builder.build().toByteArray();
    }

    @Override
    public byte[] buildIMChangeRequest(int requestId, OperationItem... items)
    {
        // Operation-item change requests are not built by this class; each of these overloads
        // throws UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public byte[] buildIMChangeRequest(int requestId, List<OperationItem> items)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public byte[] buildIMChangeRequest(int requestId, OperationType operationType, Map<String, ByteString> objects)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public byte[] buildIMChangeRequest(int requestId, List<Object> objectsT, OperationType operationType)
    {
        // Each element of objectsT must be an object_t, as returned by buildObjectT; any other
        // type fails the cast with ClassCastException.
        IMChangeRequest.Builder builder = IMChangeRequest.newBuilder();
        builder.setRequestId(requestId);
        // Copies the revision from the last successful decodeUpdateNotification; before one
        // succeeds, the field still holds its default 0.
        builder.setTreeRevisionId(treeRevisionId);
        operation_t.Builder operationBuilder = operation_t.newBuilder();
        operationBuilder.setOperationType(convertOperationType(operationType));
        // One operation builder is reused: each pass replaces only the object, and build() takes a
        // snapshot, so every operation shares the one operation type but carries its own object.
        // An empty list yields a request with no operations.
        for (Object object : objectsT)
        {
            operationBuilder.setObject((object_t) object);
            builder.addOperations(operationBuilder.build());
        }
        return builder.build().toByteArray();
    }

    /**
     * Maps the four concrete types to their wire enum; any other value, such as UNKNOWN, gives
     * null.
     */
    private EOperationType convertOperationType(OperationType type)
    {
        if (type.equals(OperationType.CREATE))
            return EOperationType.EOperationType_CREATE;

        else if (type.equals(OperationType.UPDATE))
            return EOperationType.EOperationType_UPDATE;

        else if (type.equals(OperationType.EXECUTE))
            return EOperationType.EOperationType_EXECUTE;

        else if (type.equals(OperationType.DELETE))
            return EOperationType.EOperationType_DELETE;

        return null;
    }

    @Override
    public Object buildObjectT(String distName, ByteString payload)
    {
        object_t.Builder builder = object_t.newBuilder();
        // This call sits outside the try, so a failure here reaches the caller; only a failure
        // while setting the payload or building is logged and returned as null.
        builder.setDistname(distName);
        try
        {
            builder.setPayload(payload);
            return builder.build();
        }
        catch (Exception e)
        {
            LOG.error(e.getMessage(), e);
            return null;
        }
    }

    @Override
    public byte[] buildIMUpdateNotification(int treeRevisionId, Map<String, ByteString> updated, Set<String> deleted)
    {
        // Update notifications are only decoded by this class; building one throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public byte[] buildIMOperationExecuted(int requestId, OperationStatus operationStatus)
    {
        // Operation results are only decoded here; building one throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public ChangeRequest decodeChangeRequest(byte[] content)
    {
        try
        {
            // A parse failure and an unmapped operation type both end in the EMPTY result below,
            // so one bad operation discards the whole request.
            IMChangeRequest imChangeRequest = IMChangeRequest.parseFrom(content);

            List<OperationItem> operationItems = Lists.newArrayList();
            // Items keep wire order; each takes its type, distname and payload from the
            // operation's object.
            for(operation_t imiOperation : imChangeRequest.getOperationsList())
            {
                OperationType type = decodeImiOperationType(imiOperation.getOperationType());
                object_t objectT = imiOperation.getObject();
                String distName = objectT.getDistname();
                ByteString payload = objectT.getPayload();
                operationItems.add(new OperationItem(type, distName, payload));
            }

            return new ChangeRequest(imChangeRequest.getRequestId(), operationItems);
        }
        catch (InvalidProtocolBufferException e)
        {
            // Logs the whole input as hex so the rejected bytes can be inspected.
            LOG.error("Failed to decode ChangeRequest, bytes={}", HexBin.encode(content), e);

        }
        catch (IllegalArgumentException e)
        {
            // Reached when decodeImiOperationType meets a type it cannot map.
            LOG.error(e.getMessage(), e);
        }
        // EMPTY has request id -1 and no items.
        return ChangeRequest.EMPTY;
    }

    private OperationType decodeImiOperationType(EOperationType type)
    {
        switch (type)
        {
            case EOperationType_CREATE: return OperationType.CREATE;
            case EOperationType_DELETE: return OperationType.DELETE;
            case EOperationType_EXECUTE: return OperationType.EXECUTE;
            case EOperationType_UPDATE: return OperationType.UPDATE;
            default:
                // Unlike decodeExecutionStatus, an unmapped wire value is an error here rather
                // than a fallback; decodeChangeRequest catches it.
                throw new IllegalArgumentException("Failed to decode operation type: " + type.toString());
        }
    }

    @Override
    public UpdateNotification decodeUpdateNotification(byte[] bytes)
    {
        try
        {
            IMUpdateNotification message = IMUpdateNotification.parseFrom(bytes);

            Map<String, ByteString> updated = Maps.newHashMap();
            // Each object becomes a distname-to-payload entry; if a distname repeats, the later
            // payload replaces the earlier one.
            for(object_t obj : message.getObjectsList())
            {
                updated.put(obj.getDistname(), obj.getPayload());
            }
            // Duplicate removed distnames collapse into one set entry.
            Set<String> removed = Sets.newHashSet(message.getRemovedObjectsDistnamesList());

            // Stored only after a successful parse, so a failed decode leaves the previous
            // revision for later change requests.
            treeRevisionId = message.getTreeRevisionId();
            return new UpdateNotification(updated, removed, message.getTreeRevisionId());
        }
        catch (InvalidProtocolBufferException e)
        {
            LOG.error("Failed to decode UpdateNotification, bytes={}", HexBin.encode(bytes), e);
        }
        // The sentinel carries revision -1, but the stored field is not touched on this path.
        return UpdateNotification.EMPTY;
    }

    @Override
    public int decodeVersionConflict(byte[] versionConflict)
    {
        try
        {
            IMVersionConflict conflict = IMVersionConflict.parseFrom(versionConflict);
            version_t version = conflict.getSupportedVersion();
            // Only the major part of the supported version is returned.
            return version.getMajor();
        }
        catch (InvalidProtocolBufferException e)
        {
            LOG.error(e.getMessage(), e);
        }
        // A parse failure yields 0.
        return 0;
    }

    @Override
    public OperationExecuted decodeOperationExecuted(byte[] bytes)
    {
        try
        {
            IMOperationExecuted message = IMOperationExecuted.parseFrom(bytes);
            // The wire status is mapped first; the request id is copied unchanged.
            return new OperationExecuted(decodeExecutionStatus(message.getExecutionStatus()), message.getRequestId());
        }
        catch (InvalidProtocolBufferException e)
        {
            LOG.error("Failed to decode OperationExecuted, bytes={}", HexBin.encode(bytes), e);
        }
        return OperationExecuted.EMPTY;
    }

    /**
     * Five wire statuses map directly; any other value becomes UNKNOWN instead of failing the
     * decode.
     */
    private OperationStatus decodeExecutionStatus(EExecutionStatus status)
    {
        switch(status)
        {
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
            default:
                return OperationStatus.UNKNOWN;
        }
    }

    @Override
    public byte[] buildIMRegisterExecutor(int requestId, List<String> managedObjectClasses)
    {
        // Executor registration messages are not built here; this throws
        // UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public byte[] buildIMUnregisterExecutor(List<String> managedObjectClasses)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public ExecutorRegistered decodeExecutorRegistered(byte[] content)
    {
        // Executor and execution messages are not decoded by this class; these decoders throw
        // UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public ExecutionRequest decodeExecutionRequest(byte[] content)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public RegisterExecutorRequest decodeRegisterExecutorRequest(byte[] content)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public UnregisterExecutorRequest decodeUnregisterExecutorRequest(byte[] content)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public byte[] buildIMExecutionResult(int requestId, OperationStatus operationStatus)
    {
        // Execution results are not built here; this throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public byte[] buildIMExecutionRequest(int requestId, OperationItem... items)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public byte[] buildIMExecutionRequest(int requestId, List<OperationItem> items) {
        return new byte[0];
    }

    @Override
    public byte[] buildIMExecutorRegistered(int requestId, ExecutorRegistered.RegistrationStatus registrationStatus)
    {
        // Registration replies are not built by this class; this throws.
        throw new UnsupportedOperationException();
    }
}
