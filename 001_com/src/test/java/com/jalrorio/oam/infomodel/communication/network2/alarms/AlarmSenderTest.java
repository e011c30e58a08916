/*
 * Starts a StandInDevice, connects a NetworkDataProvider2 to it, and waits until the provider's
 * listener reports its first change. It then runs every AlarmSender send method twice: once
 * through the provider's SIC protocol and once through a SicConnector on a second socket to the
 * same port. Each send goes through expect, which compares the next line the device appends to its
 * logged list with the text the test builds. The two runs share one log and one device, so each
 * expectation holds only if the sends before it each logged exactly one line. The sender written
 * as own is the only part of the expected lines that differs between the two runs.
 */
package com.jalrorio.oam.infomodel.communication.network2.alarms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalrorio.oam.infomodel.communication.InfoModelListener;
import com.jalrorio.oam.infomodel.communication.network.sic.SicConnector;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.FaultReq;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.GenericSoapFault;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.SoapData;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.structures.EAaProMeasurementType;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.structures.EAaProOverloadStatus;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.structures.EBbcUtilLinkId;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.structures.EBbcUtilRp3LinkRxState;
import com.jalrorio.oam.infomodel.communication.network2.NetworkDataProvider2;
import com.jalrorio.oam.infomodel.communication.network2.alarms.definitions.EBbcUtilState;
import com.jalrorio.oam.infomodel.communication.network2.alarms.definitions.EFaultLocationType;
import com.jalrorio.oam.infomodel.communication.network2.alarms.definitions.EFaultSeverity;
import com.jalrorio.oam.infomodel.communication.network2.alarms.definitions.EFaultState;
import com.jalrorio.oam.infomodel.communication.network2.alarms.definitions.IFaultId;
import com.jalrorio.oam.infomodel.communication.network2.alarms.definitions.IFaultUnit;

import device.StandInDevice;
import infomodel.dump.DistName;
import infomodel.dump.DumpObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Against the stand-in device (K3 framing): every alarm and fault simulation, sent on the live
 * connection and on a connector of its own, logged by the device with the values sent.
 */
public class AlarmSenderTest {

    /**
     * Receiver addresses as the device logs them, eight hex digits. The sends that take no
     * receiver argument are expected to arrive at one of these.
     */
    private static final String LOM_FM = "10111202";
    private static final String BBC_UTILS = "10110051";

    /**
     * Set only by the test method; expect reads its log, so expect must run after the device has
     * started.
     */
    private StandInDevice device;

    /**
     * One enum implements both IFaultId and IFaultUnit so that its constants can be passed to the
     * typed overloads of sendHWAPIFault and sendLomFault. For example, FAN is expected as
     * faultId=4001 and UNIT as unit=12.
     */
    private enum Fault implements IFaultId, IFaultUnit {
        FAN(4001), UNIT(12);

        private final int value;

        private Fault(int value) {
            this.value = value;
        }

        @Override
        public String getName() {
            return name();
        }

        @Override
        public int getValue() {
            return value;
        }
    }

    @Test
    public void deviceLogsEveryAlarmWithTheValuesSent() throws Exception {
        device = new StandInDevice(0, 8, 17, false, false);
        device.start();
        NetworkDataProvider2 provider = NetworkDataProvider2.forAddress(device.getAddress()).withInfoModelPort(device.getPort()).build();
        // The count is one, so the first onChange releases the await at the try block. Later
        // onChange calls find the count at zero and change nothing.
        final CountDownLatch loaded = new CountDownLatch(1);
        provider.registerListener(new InfoModelListener() {
            @Override
            public void onChange(Map<DistName, DumpObject> changed, Date timestamp) {
                loaded.countDown();
            }

            @Override
            public void onRemove(Set<DistName> removed, Date timestamp) {
            }

            @Override
            public void onReset(Date timestamp) {
            }
        });
        provider.run();
        Socket socket = new Socket(device.getAddress(), device.getPort());
        // 0x65 is the connector's own address, which the second run expects as the sender
        // "00000065".
        SicConnector connector = new SicConnector(new DataInputStream(socket.getInputStream()),
                new DataOutputStream(socket.getOutputStream()), 0x65, true);
        try {
            // Sending starts only after the provider has reported data. If nothing arrives within
            // 20 seconds, the test fails before any alarm is sent.
            assertTrue(loaded.await(20, TimeUnit.SECONDS));
            AlarmSender onConnection = new AlarmSender();
            onConnection.setConnectionProtocol(provider.getSicProtocol());
            sendEveryAlarm(onConnection, "00000064");
            AlarmSender onConnector = new AlarmSender();
            onConnector.setSicConnector(connector);
            sendEveryAlarm(onConnector, "00000065");
        } finally {
            connector.disconnect();
            provider.stop();
            device.close();
        }
    }

    /**
     * Each pair of calls tests a typed overload and its plain int overload, and both should log
     * the same field numbering. For example, EAaProOverloadStatus_Overload is expected as
     * overloadStatus=1. measurementId is never passed, yet it is expected as 6 for memory and 5
     * for CPU.
     */
    private void sendEveryAlarm(final AlarmSender alarms, String own) throws Exception {
        String memory = own + "->" + LOM_FM + " SAaProCeMemoryOverloadIndMsg measurementId=6 ";
        expect(memory + "overloadStatus=1 memoryUsage=90",
                () -> alarms.sendAaProCeMemoryOverload(EAaProOverloadStatus.EAaProOverloadStatus_Overload, 90));
        expect(memory + "overloadStatus=0 memoryUsage=40", () -> alarms.sendAaProCeMemoryOverload(0, 40));
        String cpu = own + "->" + LOM_FM + " SAaProCeCpuLoadOverloadIndMsg measurementId=5 overloadStatus=1 ";
        // The enum constants map to plain numbers in the log: EAaProMeasurementType_Irq is
        // expected as measurementType=2, and EAaProOverloadStatus_Overload as overloadStatus=1.
        expect(cpu + "measurementType=2 normalCpuLoad=70 backgroundCpuLoad=20 irqCpuLoad=5", () -> alarms.sendAaProCeCpuLoadOverload(
                EAaProOverloadStatus.EAaProOverloadStatus_Overload, EAaProMeasurementType.EAaProMeasurementType_Irq, 70, 20, 5));
        expect(cpu + "measurementType=1 normalCpuLoad=71 backgroundCpuLoad=21 irqCpuLoad=6",
                () -> alarms.sendAaProCeCpuLoadOverload(1, 1, 71, 21, 6));
        // The 0x1011 argument does not show in the logged line. The receiver is BBC_UTILS for both
        // load simulation requests.
        expect(own + "->" + BBC_UTILS + " SBbcUtilFaultSimChangeCpuLoadSimReq state=1",
                () -> alarms.sendBbcUtilsCpuLoadFault(0x1011, EBbcUtilState.EBbcUtilState_Enabled));
        expect(own + "->" + BBC_UTILS + " SBbcUtilFaultSimChangeMemLoadSimReq state=0",
                () -> alarms.sendBbcUtilsMemLoadFault(0x1011, EBbcUtilState.EBbcUtilState_Disabled));
        String links = own + "->" + BBC_UTILS + " SBbcUtilFaultSimForceLinksRxStateReq ";
        // EBbcUtilLinkId_RP31 is expected as linkId=2, and EBbcUtilRp3LinkRxState_Down as
        // rxState=0.
        expect(links + "forcingState=1 linkId=2 rxState=0", () -> alarms.sendBbcUtilsForceLinksRxState(0x1011,
                EBbcUtilState.EBbcUtilState_Enabled, EBbcUtilLinkId.EBbcUtilLinkId_RP31, EBbcUtilRp3LinkRxState.EBbcUtilRp3LinkRxState_Down));
        expect(links + "forcingState=0 linkId=3 rxState=1", () -> alarms.sendBbcUtilsForceLinksRxState(0x1011, 0, 3, 1));
        // Explicit sender and receiver ints are logged as eight lower-case hex digits. For
        // example, 0x12340001 appears as "12340001" and 0x1234000a as "1234000a".
        expect("12340001->12340002 SAaProCeCpuLoadOverloadIndMsg measurementId=5 overloadStatus=0 measurementType=0 normalCpuLoad=30"
                + " backgroundCpuLoad=10 irqCpuLoad=1", () -> alarms.sendSAaProCeCpuLoadOverloadIndMsg(0x12340001, 0x12340002,
                EAaProOverloadStatus.EAaProOverloadStatus_NoOverload, EAaProMeasurementType.EAaProMeasurementType_Normal, 30, 10, 1));
        expect("12340003->12340004 SAaProCeCpuLoadOverloadIndMsg measurementId=5 overloadStatus=1 measurementType=1 normalCpuLoad=31"
                + " backgroundCpuLoad=11 irqCpuLoad=2", () -> alarms.sendSAaProCeCpuLoadOverloadIndMsg(0x12340003, 0x12340004, 1, 1, 31, 11, 2));
        expect("12340005->12340006 SAaProCeMemoryOverloadIndMsg measurementId=6 overloadStatus=1 memoryUsage=95", () -> alarms
                .sendSAaProCeMemoryOverloadIndMsg(0x12340005, 0x12340006, EAaProOverloadStatus.EAaProOverloadStatus_Overload, 95));
        expect("12340007->12340008 SAaProCeMemoryOverloadIndMsg measurementId=6 overloadStatus=0 memoryUsage=50",
                () -> alarms.sendSAaProCeMemoryOverloadIndMsg(0x12340007, 0x12340008, 0, 50));
        // The device prints info only up to its last non-zero int. So the call with no info values
        // expects no info part at all.
        expect(own + "->" + LOM_FM + " ApiAlarmMsg faultId=4001 unit=12 dataLength=8 info=[7, 8]",
                () -> alarms.sendHWAPIFault(Fault.FAN, Fault.UNIT, 7, 8));
        expect(own + "->" + LOM_FM + " ApiAlarmMsg faultId=4002 unit=13 dataLength=4", () -> alarms.sendHWAPIFault(4002, 13));
        expect("12340009->" + LOM_FM + " ApiAlarmMsg faultId=4003 unit=14 dataLength=4 info=[9]",
                () -> alarms.sendHWAPIFaultSpoofSender(0x12340009, 4003, 14, 9));
        expect("1234000a->1234000b ApiAlarmMsg faultId=4004 unit=15 dataLength=8 info=[10, 11]",
                () -> alarms.sendHWAPIFaultSpoofSenderAndReceiver(0x1234000a, 0x1234000b, 4004, 15, 10, 11));
        // The argument order differs from the logged order. The call passes id 4005, location 16,
        // state 1, severity 2, objectType 3, and then info 12 and 13. The log shows id, state,
        // severity, objectType, location.
        expect("1234000c->1234000d LomFm_FaultReportInd id=4005 state=1 severity=2 objectType=3 location=16 info=[12, 13]",
                () -> alarms.sendDSPHWAPIFault(0x1234000c, 0x1234000d, 4005, 16, 1, 2, 3, 12, 13));
        String lom = " LomFaultIndication faultId=";
        // EFaultState_Active, EFaultSeverity_Major and EFaultLocationType_Unit are each expected
        // as 1.
        expect(own + "->" + LOM_FM + lom + "4001 faultState=1 faultSeverity=1 locationType=1 faultLocation=17 info=[14]",
                () -> alarms.sendLomFault(Fault.FAN, EFaultState.EFaultState_Active, EFaultSeverity.EFaultSeverity_Major,
                        EFaultLocationType.EFaultLocationType_Unit, 17, new int[] { 14 }));
        expect(own + "->" + LOM_FM + lom + "4006 faultState=0 faultSeverity=3 locationType=0 faultLocation=18 info=[15, 16]",
                () -> alarms.sendLomFault(4006, 0, 3, 0, 18, new int[] { 15, 16 }));
        // With a sender argument first, the ints 4007, 1, 0, 1, 19 are expected as faultId,
        // faultState, faultSeverity, locationType and faultLocation.
        expect("1234000e->" + LOM_FM + lom + "4007 faultState=1 faultSeverity=0 locationType=1 faultLocation=19 info=[17]",
                () -> alarms.sendLomFault(0x1234000e, 4007, 1, 0, 1, 19, new int[] { 17 }));
        // FaultReq is expected at receiver 10110009, not at LOM_FM. Each of its setters is
        // expected to appear as a field of the same name.
        expect(own + "->10110009 FaultReq faultId=4008 faultyUnit=20 faultySubUnit=21 faultyCpid=22 faultState=1 faultSeverity=2"
                + " objectType=3 detectingUnit=23 detectingSubUnit=24 info=[18]", () -> alarms.sendFaultReq(new FaultReq(4008)
                .setFaultyUnit(20).setFaultySubUnit(21).setFaultyCpid(22).setFaultState(1).setFaultSeverity(2).setObjectType(3)
                .setDetectingUnit(23).setDetectingSubUnit(24).setFaultInfo(new int[] { 18 })));
        // The device logs the tag and text of each innermost element. So the faultId child added
        // under the alarm notification is expected as faultId=4009, after the header fields.
        SoapData soap = new SoapData().setAction("alarm").setFrom("tester").setTo("bts").setId(7).setVersion("1.0").setRelatesTo("6");
        soap.addAlarmNotif().addChildElement("faultId").addTextNode("4009");
        final GenericSoapFault fault = new GenericSoapFault();
        fault.setContent(soap);
        String soapLine = " GenericSoapFault action=alarm from=tester to=bts id=7 version=1.0 relatesTo=6 faultId=4009";
        expect(own + "->1011000c" + soapLine, () -> alarms.sendSoapFault(fault));
        expect("1234000f->1011000c" + soapLine, () -> alarms.sendSoapFault(0x1234000f, fault));
    }

    /**
     * Records the log size, runs the send, and then polls every 50 ms, up to 100 times (about 5
     * seconds), until the log grows. Only the first new entry is compared. If nothing was logged,
     * null is compared, so the failure message shows the missing line.
     */
    private void expect(String line, Runnable send) throws InterruptedException {
        int count = device.logged.size();
        send.run();
        for (int i = 0; i < 100 && device.logged.size() == count; i++) {
            Thread.sleep(50);
        }
        assertEquals(line, device.logged.size() > count ? device.logged.get(count) : null);
    }
}
