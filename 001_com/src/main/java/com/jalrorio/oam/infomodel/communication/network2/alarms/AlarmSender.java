/*
 * Builds alarm, fault and fault-simulation messages and sends them through a SicConnector. Each
 * public sender constructs a message object from its arguments and hands the connector the message
 * id and serialized bytes, either with a single destination (a fixed address constant or a
 * node-derived one) or with explicit sender and receiver addresses. The connector must be set
 * first through setConnectionProtocol or setSicConnector, and many senders log an error and return
 * when it is still null. Exceptions from the connector are caught and logged rather than passed to
 * the caller; tryToSendMessage catches only IOException.
 */
package com.jalrorio.oam.infomodel.communication.network2.alarms;

import com.jalrorio.oam.infomodel.communication.network.ConnectionProtocol;
import com.jalrorio.oam.infomodel.communication.network.sic.SicConnector;
import com.jalrorio.oam.infomodel.communication.network.sic.SicProtocol;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.ApiAlarmMsg;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.FaultReq;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.GenericSoapFault;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.ISerializable;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.LomFaultIndication;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.LomFm_FaultReportInd;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.SAaProCeCpuLoadOverloadIndMsg;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.SAaProCeMemoryOverloadIndMsg;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.SBbcUtilFaultSimChangeCpuLoadSimReq;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.SBbcUtilFaultSimChangeMemLoadSimReq;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.SBbcUtilFaultSimForceLinksRxStateReq;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.structures.EAaProMeasurementType;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.structures.EAaProOverloadStatus;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.structures.EBbcUtilLinkId;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.structures.EBbcUtilRp3LinkRxState;
import com.jalrorio.oam.infomodel.communication.network2.alarms.definitions.EBbcUtilState;
import com.jalrorio.oam.infomodel.communication.network2.alarms.definitions.EFaultLocationType;
import com.jalrorio.oam.infomodel.communication.network2.alarms.definitions.EFaultSeverity;
import com.jalrorio.oam.infomodel.communication.network2.alarms.definitions.EFaultState;
import com.jalrorio.oam.infomodel.communication.network2.alarms.definitions.IFaultId;
import com.jalrorio.oam.infomodel.communication.network2.alarms.definitions.IFaultUnit;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AlarmSender {

    private static final Logger LOG        = LoggerFactory.getLogger(AlarmSender.class);

    /**
     * Fixed destination addresses. FaultReq goes to OAM_SICAD and GenericSoapFault to SOAP_SICAD.
     * Overload indications, HW API alarms and Lom faults go to LOM_FM_SICAD, which is also the
     * default receiver for the spoof-sender variant.
     */
    private static int OAM_SICAD           = 269549577;
    private static int SOAP_SICAD          = 269549580;
    private static int LOM_FM_SICAD        = 269554178;
    /**
     * Task number placed in the low 16 bits of a node-specific address by the BbcUtil senders.
     */
    private static int BBC_UTILS_TASK      = 0x0051;

    /**
     * Null until one of the two setters runs; every send path reads it.
     */
    private SicConnector sicConnector;

    /**
     * Only a SicProtocol supplies a connector; any other ConnectionProtocol, including null,
     * leaves the current connector unchanged, so a previously set one stays in use.
     */
    public void setConnectionProtocol(ConnectionProtocol sicProtocol) {
        if (sicProtocol instanceof SicProtocol) {
            this.sicConnector = ((SicProtocol) sicProtocol).getSicConnector();
        }
    }

    public void setSicConnector(SicConnector sicConnector) {
        this.sicConnector = sicConnector;
    }

    /**
     * Enum overloads reduce their arguments to ints via getValue and delegate; a null enum throws
     * NullPointerException here, before the connector check.
     */
    public void sendAaProCeMemoryOverload(EAaProOverloadStatus status, int memoryUsage) {
        sendAaProCeMemoryOverload(status.getValue(), memoryUsage);
    }

    /**
     * Single-address form: the connector is given only the LOM_FM_SICAD destination, with no
     * explicit sender.
     */
    public void sendAaProCeMemoryOverload(int status, int memoryUsage) {
        if (sicConnector == null) {
            LOG.error("Cannot send fault - provider is null");
            return;
        }
        SAaProCeMemoryOverloadIndMsg ind = new SAaProCeMemoryOverloadIndMsg(status, memoryUsage);
        try {
            sicConnector.send(LOM_FM_SICAD, ind.getMessageId(), ind.getDataAsByteArray());
        } catch (Exception e) {
            LOG.error("Sending SIC message failed", e);
        }
    }

    public void sendAaProCeCpuLoadOverload(EAaProOverloadStatus status, EAaProMeasurementType type, int normalCpuLoad, int backgroundCpuLoad, int irqCpuLoad) {
        sendAaProCeCpuLoadOverload(status.getValue(), type.getValue(), normalCpuLoad, backgroundCpuLoad, irqCpuLoad);
    }

    public void sendAaProCeCpuLoadOverload(int status, int type, int normalCpuLoad, int backgroundCpuLoad, int irqCpuLoad) {
        if (sicConnector == null) {
            LOG.error("Cannot send fault - provider is null");
            return;
        }
        SAaProCeCpuLoadOverloadIndMsg ind = new SAaProCeCpuLoadOverloadIndMsg(status, type, normalCpuLoad, backgroundCpuLoad, irqCpuLoad);
        try {
            sicConnector.send(LOM_FM_SICAD, ind.getMessageId(), ind.getDataAsByteArray());
        } catch (Exception e) {
            LOG.error("Sending SIC message failed", e);
        }
    }

    /**
     * Same shape as the memory-load fault below but carries the CPU-load simulation request.
     */
    @Deprecated
    public void sendBbcUtilsCpuLoadFault(int nodeId, EBbcUtilState state) {
        if (sicConnector == null) {
            LOG.error("Cannot send fault - provider is null");
            return;
        }
        SBbcUtilFaultSimChangeCpuLoadSimReq req = new SBbcUtilFaultSimChangeCpuLoadSimReq(state.getValue());
        try {
            // The node id fills the upper 16 bits and the task the lower 16, e.g. nodeId 0x1011
            // gives 0x10110000 + 0x0051 = 0x10110051. A nodeId above 0xFFFF loses its high bits in
            // the shift, and one from 0x8000 upward yields a negative address.
            sicConnector.send((nodeId << 16) + BBC_UTILS_TASK, req.getMessageId(), req.getDataAsByteArray());
        } catch (Exception e) {
            LOG.error("Sending SIC message failed", e);
        }
    }

    public void sendBbcUtilsMemLoadFault(int nodeId, EBbcUtilState state) {
        if (sicConnector == null) {
            LOG.error("Cannot send fault - provider is null");
            return;
        }
        SBbcUtilFaultSimChangeMemLoadSimReq req = new SBbcUtilFaultSimChangeMemLoadSimReq(state.getValue());
        try {
            sicConnector.send((nodeId << 16) + BBC_UTILS_TASK, req.getMessageId(), req.getDataAsByteArray());
        } catch (Exception e) {
            LOG.error("Sending SIC message failed", e);
        }
    }

    /**
     * Converts the forcing state, link id and link receive state to ints and delegates to the int
     * form.
     */
    public void sendBbcUtilsForceLinksRxState(int nodeId, EBbcUtilState forcingState, EBbcUtilLinkId linkId, EBbcUtilRp3LinkRxState rxState) {
        sendBbcUtilsForceLinksRxState(nodeId, forcingState.getValue(), linkId.getValue(), rxState.getValue());
    }

    /**
     * The node id only selects the destination address; the request body holds the forcing state,
     * link id and receive state.
     */
    public void sendBbcUtilsForceLinksRxState(int nodeId, int forcingState, int linkId, int rxState) {
        if (sicConnector == null) {
            LOG.error("Cannot send fault - provider is null");
            return;
        }
        SBbcUtilFaultSimForceLinksRxStateReq req = new SBbcUtilFaultSimForceLinksRxStateReq(forcingState, linkId, rxState);
        try {
            sicConnector.send((nodeId << 16) + BBC_UTILS_TASK, req.getMessageId(), req.getDataAsByteArray());
        } catch (Exception e) {
            LOG.error("Sending SIC message failed", e);
        }
    }

    /**
     * Unlike sendAaProCeCpuLoadOverload, the caller picks both sender and receiver addresses, and
     * sending goes through tryToSendMessage.
     */
    public void sendSAaProCeCpuLoadOverloadIndMsg(int sender, int receiver, EAaProOverloadStatus overloadStatus, EAaProMeasurementType measurementType,
        int currentNormalCpuLoad, int currentBackgroundCpuLoad, int currentIrqCpuLoad) {
        sendSAaProCeCpuLoadOverloadIndMsg(sender, receiver, overloadStatus.getValue(), measurementType.getValue(), currentNormalCpuLoad, currentBackgroundCpuLoad, currentIrqCpuLoad);
    }

    public void sendSAaProCeCpuLoadOverloadIndMsg(int sender, int receiver, int overloadStatus, int measurementType,
        int currentNormalCpuLoad, int currentBackgroundCpuLoad, int currentIrqCpuLoad) {
        if (sicConnector == null) {
            LOG.error("Cannot send fault - provider is null");
            return;
        }

        final SAaProCeCpuLoadOverloadIndMsg alarm = new SAaProCeCpuLoadOverloadIndMsg(overloadStatus, measurementType, currentNormalCpuLoad, currentBackgroundCpuLoad,
            currentIrqCpuLoad);
        tryToSendMessage(sender, receiver, alarm);
    }

    /**
     * Shared by the two explicit-address indication senders. It catches IOException only, so a
     * runtime exception from the connector or from serialization reaches the caller. It expects
     * the caller to have checked that the connector is non-null.
     */
    private void tryToSendMessage(int sender, int receiver, ISerializable iSerializable) {
        try {
            sicConnector.send(sender, receiver, iSerializable.getMessageId(), iSerializable.getDataAsByteArray());
        }
        catch (IOException e) {
            LOG.error("Sending SIC message failed", e);
        }
    }

    public void sendSAaProCeMemoryOverloadIndMsg(int sender, int receiver, EAaProOverloadStatus overloadStatus, int memoryUsage) {
        sendSAaProCeMemoryOverloadIndMsg(sender, receiver, overloadStatus.getValue(), memoryUsage);
    }

    /**
     * Explicit-address counterpart of sendAaProCeMemoryOverload with the same message contents.
     */
    public void sendSAaProCeMemoryOverloadIndMsg(int sender, int receiver, int overloadStatus, int memoryUsage) {
        if (sicConnector == null) {
            LOG.error("Cannot send fault - provider is null");
            return;
        }

        final SAaProCeMemoryOverloadIndMsg alarm = new SAaProCeMemoryOverloadIndMsg(overloadStatus, memoryUsage);
        tryToSendMessage(sender, receiver, alarm);
    }

    /**
     * Takes fault and unit through their getValue ints; the varargs are forwarded as an int array.
     */
    public void sendHWAPIFault(IFaultId faultId, IFaultUnit unitId, int... args) {
        sendHWAPIFault(faultId.getValue(), unitId.getValue(), args);
    }

    public void sendHWAPIFault(int faultId, int unitId, int... args) {
        if (sicConnector == null) {
            LOG.error("Cannot send fault - provider is null");
            return;
        }
        // The extra arguments are packed into bytes before being placed in the alarm, so the alarm
        // carries raw bytes rather than ints.
        ApiAlarmMsg alarm = new ApiAlarmMsg(faultId, unitId, createByteBufferFromArgs(args).array());
        try {
            sicConnector.send(LOM_FM_SICAD, alarm.getMessageId(), alarm.getDataAsByteArray());
        } catch (Exception e) {
            LOG.error("Sending SIC message failed", e);
        }
    }

    /**
     * Packs each int as four big-endian bytes (ByteBuffer's default order) in argument order, e.g.
     * args {1, 2} gives 00 00 00 01 00 00 00 02. The array length is exact, so array() returns
     * exactly the written bytes. A null array throws NullPointerException at the length check.
     */
    private ByteBuffer createByteBufferFromArgs(int[] args) {
        ByteBuffer buf;
        // With no arguments a single zero int is written, so the payload is four zero bytes and
        // never empty.
        if (args.length == 0) {
            buf = ByteBuffer.allocate(Integer.SIZE / Byte.SIZE);
            buf.putInt(0);
        } else {
            buf = ByteBuffer.allocate((Integer.SIZE / Byte.SIZE) * args.length);
            for (int value : args) {
                buf.putInt(value);
            }
        }
        return buf;
    }

    /**
     * Lets the caller set the sender address while the receiver stays LOM_FM_SICAD.
     */
    public void sendHWAPIFaultSpoofSender(int sender, int faultId, int unitId, int... args) {
        sendHWAPIFaultSpoofSenderAndReceiver(sender, LOM_FM_SICAD, faultId, unitId, args);
    }

    /**
     * Same alarm as sendHWAPIFault, but both addresses come from the caller and go to the
     * four-argument send.
     */
    public void sendHWAPIFaultSpoofSenderAndReceiver(int sender, int receiver, int faultId, int unitId, int... args) {
        if (sicConnector == null) {
            LOG.error("Cannot send fault - provider is null");
            return;
        }
        ApiAlarmMsg alarm = new ApiAlarmMsg(faultId, unitId, createByteBufferFromArgs(args).array());
        try {
            sicConnector.send(sender, receiver, alarm.getMessageId(), alarm.getDataAsByteArray());
        } catch (Exception e) {
            LOG.error("Sending SIC message failed", e);
        }
    }

    /**
     * Unlike the HW API alarms, the extra ints go straight into LomFm_FaultReportInd without being
     * packed into bytes here, and state, severity and object type are carried as separate fields.
     */
    public void sendDSPHWAPIFault(int sender, int receiver, int faultId, int unitId, int state, int severity, int objectType, int... args) {
        if (sicConnector == null) {
            LOG.error("Cannot send fault - provider is null");
            return;
        }
        LomFm_FaultReportInd alarm = new LomFm_FaultReportInd(faultId, state, severity, objectType, unitId, args);
        try {
            sicConnector.send(sender, receiver, alarm.getMessageId(), alarm.getDataAsByteArray());
        } catch (Exception e) {
            LOG.error("Sending SIC message failed", e);
        }
    }

    /**
     * Enum overload; each enum is reduced to its int value, and the fault location and extra info
     * array pass through unchanged.
     */
    public void sendLomFault(IFaultId faultId, EFaultState faultState, EFaultSeverity faultSeverity, EFaultLocationType locationType, int faultLocation, int[] extraFaultInfo) {
        sendLomFault(faultId.getValue(), faultState.getValue(), faultSeverity.getValue(), locationType.getValue(), faultLocation, extraFaultInfo);
    }

    /**
     * Sends a LomFaultIndication to LOM_FM_SICAD; extraFaultInfo is handed to the message as
     * given.
     */
    public void sendLomFault(int faultId, int faultState, int faultSeverity, int locationType, int faultLocation, int[] extraFaultInfo) {
        LomFaultIndication faultInd = new LomFaultIndication(faultId, faultState, faultSeverity, locationType, faultLocation, extraFaultInfo);
        try {
            sicConnector.send(LOM_FM_SICAD, faultInd.getMessageId(), faultInd.getDataAsByteArray());
        } catch (Exception e) {
            LOG.error("Sending SIC message failed", e);
        }
    }

    /**
     * Same indication as above, but with a caller-chosen sender address and LOM_FM_SICAD as
     * receiver.
     */
    public void sendLomFault(int sender, int faultId, int faultState, int faultSeverity, int locationType, int faultLocation, int[] extraFaultInfo) {
        LomFaultIndication faultInd = new LomFaultIndication(faultId, faultState, faultSeverity, locationType, faultLocation, extraFaultInfo);
        try {
            sicConnector.send(sender, LOM_FM_SICAD, faultInd.getMessageId(), faultInd.getDataAsByteArray());
        } catch (Exception e) {
            LOG.error("Sending SIC message failed", e);
        }
    }

    /**
     * The request is built by the caller; this only serializes it and addresses it to OAM_SICAD.
     */
    public void sendFaultReq(FaultReq faultReq) {
        try {
            sicConnector.send(OAM_SICAD, faultReq.getMessageId(), faultReq.getDataAsByteArray());
        } catch (Exception e) {
            LOG.error("Sending SIC message failed", e);
        }
    }

    /**
     * The caller builds the fault; it is serialized and addressed to SOAP_SICAD without a sender
     * address.
     */
    public void sendSoapFault(GenericSoapFault fault) {
        try {
            sicConnector.send(SOAP_SICAD, fault.getMessageId(), fault.getDataAsByteArray());
        } catch (Exception e) {
            LOG.error("Sending SIC message failed", e);
        }
    }

    /**
     * Same as above, with the caller-supplied sender and SOAP_SICAD as receiver.
     */
    public void sendSoapFault(int sender, GenericSoapFault fault) {
        try {
            sicConnector.send(sender, SOAP_SICAD, fault.getMessageId(), fault.getDataAsByteArray());
        } catch (Exception e) {
            LOG.error("Sending SIC message failed", e);
        }
    }

}
