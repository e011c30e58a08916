package device;

import java.io.StringReader;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The stand-in device's side of the alarm and fault simulation frames (see StandInDevice): decodes
 * the fields it knows of each into one line.
 */
class Alarms {

    /** the name and the int fields of each frame, by message id; the ints after them are "info" */
    private static final Map<Integer, String> FIELDS = new HashMap<Integer, String>();

    static {
        FIELDS.put(9236, "LomFaultIndication faultId faultState faultSeverity locationType faultLocation");
        FIELDS.put(11140, "ApiAlarmMsg faultId unit dataLength");
        FIELDS.put(13808, "LomFm_FaultReportInd id state severity objectType location");
        FIELDS.put(2889, "SAaProCeCpuLoadOverloadIndMsg measurementId overloadStatus measurementType normalCpuLoad"
                + " backgroundCpuLoad irqCpuLoad");
        FIELDS.put(2890, "SAaProCeMemoryOverloadIndMsg measurementId overloadStatus memoryUsage");
        FIELDS.put(0x902E, "SBbcUtilFaultSimChangeCpuLoadSimReq state");
        FIELDS.put(0x9030, "SBbcUtilFaultSimChangeMemLoadSimReq state");
        FIELDS.put(0x9032, "SBbcUtilFaultSimForceLinksRxStateReq forcingState linkId rxState");
        FIELDS.put(32810, "FaultReq faultId faultyUnit faultySubUnit faultyCpid faultState faultSeverity objectType"
                + " detectingUnit detectingSubUnit");
    }

    /**
     * @param payload the frame's payload, big-endian (K3 words already turned back)
     * @return "name field=value ...", leaving out trailing zero info ints; the name and the text of
     *         each innermost element for a SOAP fault (11228); null for any other message
     */
    static String decode(int id, byte[] payload) {
        if (id == 11228) {
            StringBuilder line = new StringBuilder("GenericSoapFault");
            try {
                NodeList elements = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new InputSource(new StringReader(new String(payload).replace("\0", ""))))
                        .getElementsByTagName("*");
                for (int i = 0; i < elements.getLength(); i++) {
                    Element element = (Element) elements.item(i);
                    if (element.getElementsByTagName("*").getLength() == 0) {
                        line.append(' ').append(element.getTagName()).append('=').append(element.getTextContent());
                    }
                }
            } catch (Exception e) {
                line.append(" unreadable: ").append(e.getMessage());
            }
            return line.toString();
        }
        String fields = FIELDS.get(id);
        if (fields == null) {
            return null;
        }
        String[] names = fields.split(" ");
        IntBuffer ints = ByteBuffer.wrap(payload).asIntBuffer();
        StringBuilder line = new StringBuilder(names[0]);
        for (int i = 1; i < names.length && ints.hasRemaining(); i++) {
            line.append(' ').append(names[i]).append('=').append(ints.get());
        }
        int[] info = new int[ints.remaining()];
        ints.get(info);
        int length = info.length;
        while (length > 0 && info[length - 1] == 0) {
            length--;
        }
        if (length > 0) {
            line.append(" info=").append(Arrays.toString(Arrays.copyOf(info, length)));
        }
        return line.toString();
    }
}
