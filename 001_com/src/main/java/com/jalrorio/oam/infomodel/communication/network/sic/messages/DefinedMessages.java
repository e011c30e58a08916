/*
 * Holds fixed address and id values as public static ints. None is final, so any code can reassign
 * them.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.messages;

public class DefinedMessages
{
  public static int AASYSCOM_ADDRESS_NONE = -65538;

  public static int AASYSCOM_ADDRESS_INVALID = 0;

  public static int AASYSCOM_CONTROL_ADDRESS = 269551123;

  public static int AACONFIG_SVC_CCS_CPID = 269551153;

  public static int AASYSCOM_ECHO_CPID = 269551120;
}
