package device;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.OperationStatus;

import imi.v8.ImiMessages.IMChangeRequest;
import imi.v8.Operation.operation_t;
import infomodel.dump.DistName;

import java.util.Map;
import java.util.Set;

import im.LNCEL.LNCEL_t;

/**
 * The stand-in device's side of an IMChangeRequest (see StandInDevice): applies its CREATE, UPDATE,
 * DELETE and EXECUTE operations to the device's model, all of them or, when one cannot be applied,
 * none. The one operation of the model, LNCEL oper_block, bars and locks the cell when its durationS
 * is above 0 and frees and unlocks it otherwise.
 */
class ModelChange {

    /**
     * Applies a change request to the model.
     *
     * @param updated gets the created, updated and executed objects
     * @param removed gets the dist names of the deleted objects
     * @return EXECUTED, or REJECTED (and the model unchanged) when an operation names an unknown
     *         class, a missing object (a present one for CREATE) or cannot be parsed, NOT_SUPPORTED
     *         when an EXECUTE names no operation the device has
     */
    static OperationStatus apply(Map<String, ByteString> model, IMChangeRequest request,
            Map<String, ByteString> updated, Set<String> removed) {
        synchronized (model) {
            for (operation_t operation : request.getOperationsList()) {
                OperationStatus status = apply(model, operation, updated, removed);
                if (status != OperationStatus.EXECUTED) {
                    updated.clear();
                    removed.clear();
                    return status;
                }
            }
            model.keySet().removeAll(removed);
            model.putAll(updated);
        }
        return OperationStatus.EXECUTED;
    }

    private static OperationStatus apply(Map<String, ByteString> model, operation_t operation,
            Map<String, ByteString> updated, Set<String> removed) {
        String distName = operation.getObject().getDistname();
        Parser<? extends MessageLite> parser = StandInDevice.PARSERS.get(DistName.create(distName).getClassName());
        ByteString current = removed.contains(distName) ? null
                : updated.containsKey(distName) ? updated.get(distName) : model.get(distName);
        if (parser == null || (current == null) != (operation.getOperationType() == operation_t.EOperationType.EOperationType_CREATE)) {
            return OperationStatus.REJECTED;
        }
        try {
            MessageLite object = parser.parseFrom(operation.getObject().getPayload());
            switch (operation.getOperationType()) {
                case EOperationType_DELETE:
                    updated.remove(distName);
                    removed.add(distName);
                    break;
                case EOperationType_EXECUTE:
                    if (!(object instanceof LNCEL_t) || !((LNCEL_t) object).hasOperBlock()) {
                        return OperationStatus.NOT_SUPPORTED;
                    }
                    boolean block = ((LNCEL_t) object).getOperBlock().getDurationS() > 0;
                    updated.put(distName, LNCEL_t.parseFrom(current).toBuilder().setCellBarred(block)
                            .setAdministrativeState(block ? LNCEL_t.AdminState.LOCKED : LNCEL_t.AdminState.UNLOCKED)
                            .build().toByteString());
                    break;
                default:
                    removed.remove(distName);
                    updated.put(distName, object.toByteString());
            }
            return OperationStatus.EXECUTED;
        } catch (InvalidProtocolBufferException e) {
            return OperationStatus.REJECTED;
        }
    }
}
