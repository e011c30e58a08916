/*
 * Builds and sends EXECUTE change requests for operations on managed objects. Each execute variant
 * ends the same way: the provider's protobuf encoder encodes a DumpObject under the DistName's
 * class name, and the bytes go into an OperationItem addressed by the dist name. That item is sent
 * as an IM_CHANGE_REQUEST with the given request id. The first two variants first attach the
 * operation's arguments to the Operation and wrap it with the object's parameters, while the last
 * one sends an object the caller has already prepared.
 */
package com.jalrorio.oam.infomodel.communication.network;

import com.google.protobuf.ByteString;
import com.jalrorio.oam.infomodel.communication.ConnectionDataProvider;
import com.jalrorio.oam.infomodel.communication.network.imi.InfoModelProtocol2;
import com.jalrorio.oam.infomodel.communication.network.imi.ProtobufMessageFactory;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.OperationItem;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.OperationType;

import infomodel.dump.DistName;
import infomodel.dump.DumpObject;
import infomodel.dump.Operation;
import infomodel.dump.Param;

import java.io.IOException;
import java.util.Map;

/**
 * Takes care about executing an operation on the managed object.
 */
public class OperationExecutor {

    public static void execute(DistName distName, DumpObject managedObject,
            Operation operation, Map<String, Object> params, ConnectionDataProvider provider,
            ProtobufMessageFactory messageBuilder, int requestId) throws IOException {
        DumpObject dumpObject = new DumpObject();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Each argument's Param type is the runtime class of its value, e.g. an Integer 5 is
            // stored with type Integer.
            if (entry.getValue() != null) { // null parameters are skipped
                dumpObject.parameters.put(entry.getKey(), new Param(entry.getValue().getClass(), entry.getValue()));
            }
        }
        // The caller's Operation is changed: its value becomes the argument object.
        operation.setValue(dumpObject);
        DumpObject copyOfMO = createCopyWithOperation(managedObject, operation);
        ByteString payload = provider.getProtobufEncoder().encode(distName.getClassName(), copyOfMO);
        OperationItem item = new OperationItem(OperationType.EXECUTE, distName.getDistName(), payload);
        provider.send(InfoModelProtocol2.IM_CHANGE_REQUEST, messageBuilder.buildIMChangeRequest(requestId, item));
    }

    public static void execute(DistName distName, DumpObject managedObject,
            Operation operation, DumpObject dumpObject, ConnectionDataProvider provider,
            ProtobufMessageFactory messageBuilder, int requestId) throws IOException {
        // This works like the variant above, except that the caller supplies the argument object
        // and it is used unchanged.
        operation.setValue(dumpObject);
        DumpObject copyOfMO = createCopyWithOperation(managedObject, operation);
        ByteString payload = provider.getProtobufEncoder().encode(distName.getClassName(), copyOfMO);
        OperationItem item = new OperationItem(OperationType.EXECUTE, distName.getDistName(), payload);
        provider.send(InfoModelProtocol2.IM_CHANGE_REQUEST, messageBuilder.buildIMChangeRequest(requestId, item));
    }

    /**
     * Copies 'managedObject' parameters with given operation.
     */
    private static DumpObject createCopyWithOperation(DumpObject managedObject, Operation operation) {
        DumpObject dobj = new DumpObject();
        // The parameters map and the protobuf message are shared with managedObject, not copied,
        // so only the operations differ. The operations of managedObject itself are not carried
        // over.
        dobj.parameters = managedObject.parameters;
        dobj.protobufRepresentation = managedObject.protobufRepresentation;
        dobj.operations.put(operation.getName(), operation);
        return dobj;
    }

    /**
     * Encodes operation as dumpObject and sends to EM
     */
    public static void execute(DistName distName, DumpObject operationObject,
            ConnectionDataProvider provider, int requestId) throws IOException {
        ByteString payload = provider.getProtobufEncoder().encode(distName.getClassName(), operationObject);
        OperationItem item = new OperationItem(OperationType.EXECUTE, distName.getDistName(), payload);
        // This variant takes the message builder from the provider instead of from a parameter.
        provider.send(InfoModelProtocol2.IM_CHANGE_REQUEST, provider.getMessageBuilder().buildIMChangeRequest(requestId, item));
    }
}
