package com.jalrorio.oam.infomodel.communication.network.sic.messages;

import com.jalrorio.oam.infomodel.communication.network.sic.messages.trace.AaTraceMonCtrlRespMsg;
import com.jalrorio.oam.infomodel.communication.network.sic.messages.trace.AaTraceMonIndMsg;

import java.util.HashMap;

/**
 * Maps received message ids to the class that parses their payload.
 */
public class MessageMap
  extends HashMap<Integer, Class>
{
  public MessageMap()
  {
    // Keys match each class's ID; for example, 291 is AaSysComEcho.ID. Putting an existing id
    // again replaces its class.
    put(Integer.valueOf(291), AaSysComEcho.class);
    put(Integer.valueOf(7973), AaConfigSvcRegGetRspMsg.class);
    put(Integer.valueOf(36915), SBbcUtilFaultSimForceLinksRxStateResp.class);
    // These ids share the generic class, which gets its id through setMessageId.
    put(Integer.valueOf(13857), InfoModelInterfaceMessage.class);
    put(Integer.valueOf(13862), InfoModelInterfaceMessage.class);
    put(Integer.valueOf(13859), InfoModelInterfaceMessage.class);
    put(Integer.valueOf(13861), InfoModelInterfaceMessage.class);
    put(Integer.valueOf(13860), InfoModelInterfaceMessage.class);
    put(Integer.valueOf(13864), InfoModelInterfaceMessage.class);
    put(Integer.valueOf(13866), InfoModelInterfaceMessage.class);
    put(Integer.valueOf(13953), SicPlusMessage.class);
    put(Integer.valueOf(6163), AaTraceMonCtrlRespMsg.class);
    put(Integer.valueOf(10641), AaTraceMonIndMsg.class);
  }
}
