/*
 * Contract for one version of the info model protocol. It declares the numeric IM_ constants
 * shared by all versions and decoders that turn a raw message body into its message object.
 * Implementations are chosen per version through InfoModelVersionMap, and the message-building
 * side comes from the extended ProtobufMessageFactory.
 */
package com.jalrorio.oam.infomodel.communication.network.imi;

import com.jalrorio.oam.infomodel.communication.network.imi.messages.ChangeRequest;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.ExecutionRequest;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.ExecutorRegistered;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.OperationExecuted;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.RegisterExecutorRequest;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.UnregisterExecutorRequest;
import com.jalrorio.oam.infomodel.communication.network.imi.messages.UpdateNotification;

public interface InfoModelProtocol2 extends ProtobufMessageFactory {

    /**
     * The eleven constants run consecutively from 0x3621 to 0x362B, one value per name.
     */
    public static final int IM_SIGN_IN = 0x3621;
    public static final int IM_SIGN_OUT = 0x3622;
    public static final int IM_CHANGE_NOTIF = 0x3623;
    public static final int IM_CHANGE_REQUEST = 0x3624;
    public static final int IM_OPERATION_EXECUTED = 0x3625;
    public static final int IM_VERSION_CONFLICT = 0x3626;
    public static final int IM_REGISTER_EXECUTOR = 0x3627;
    public static final int IM_EXECUTOR_REGISTERED = 0x3628;
    public static final int IM_UNREGISTER_EXECUTOR = 0x3629;
    public static final int IM_EXECUTION_REQUEST = 0x362A;
    public static final int IM_EXECUTION_RESULT = 0x362B;

    ChangeRequest decodeChangeRequest(byte[] message);

    UpdateNotification decodeUpdateNotification(byte[] message);

    /**
     * A version conflict decodes to a bare int rather than a message object.
     */
    int decodeVersionConflict(byte[] message);

    OperationExecuted decodeOperationExecuted(byte[] message);

    ExecutorRegistered decodeExecutorRegistered(byte[] message);

    ExecutionRequest decodeExecutionRequest(byte[] message);

    RegisterExecutorRequest decodeRegisterExecutorRequest(byte[] message);

    UnregisterExecutorRequest decodeUnregisterExecutorRequest(byte[] message);
}
