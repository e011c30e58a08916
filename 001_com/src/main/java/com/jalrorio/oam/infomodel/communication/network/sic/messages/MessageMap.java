/*
 * Maps each incoming message id to the class that represents it, filled once in the constructor.
 * Several info-model ids share InfoModelInterfaceMessage, which keeps its id in a field set
 * through IGenericMessage rather than in a constant.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.messages;

import com.jalrorio.oam.infomodel.communication.network.imi.InfoModelProtocol2;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.trace.AaTraceMonCtrlRespMsg;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.trace.AaTraceMonIndMsg;

import java.util.HashMap;

public class MessageMap
  extends HashMap<Integer, Class>
{
  public MessageMap()
  {
    // Putting an existing id again replaces its class.
    put(AaSysComEcho.ID, AaSysComEcho.class);
    put(AaConfigSvcRegGetRspMsg.ID, AaConfigSvcRegGetRspMsg.class);
    put(SBbcUtilFaultSimForceLinksRxStateResp.ID, SBbcUtilFaultSimForceLinksRxStateResp.class);
    // These ids all map to one class. An instance of that class returns 0 from getMessageId until
    // setMessageId stores an id.
    put(InfoModelProtocol2.IM_SIGN_IN, InfoModelInterfaceMessage.class);
    put(InfoModelProtocol2.IM_VERSION_CONFLICT, InfoModelInterfaceMessage.class);
    put(InfoModelProtocol2.IM_CHANGE_NOTIF, InfoModelInterfaceMessage.class);
    put(InfoModelProtocol2.IM_OPERATION_EXECUTED, InfoModelInterfaceMessage.class);
    put(InfoModelProtocol2.IM_CHANGE_REQUEST, InfoModelInterfaceMessage.class);
    put(InfoModelProtocol2.IM_EXECUTOR_REGISTERED, InfoModelInterfaceMessage.class);
    put(InfoModelProtocol2.IM_EXECUTION_REQUEST, InfoModelInterfaceMessage.class);
    put(SicPlusMessage.BM_LIBSICPLUS_MESSAGE_SEQ, SicPlusMessage.class);
    put(AaTraceMonCtrlRespMsg.MSG_ID, AaTraceMonCtrlRespMsg.class);
    put(AaTraceMonIndMsg.MSG_ID, AaTraceMonIndMsg.class);
  }
}
