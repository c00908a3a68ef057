/*
 * Represents an RTSP streaming summary as a protocol summary. It reports DATATYPE as its type and
 * returns the shared RTSP protocol instance. It names five groups of statistics: stream outcomes,
 * bandwidth buckets, RTSP message and request counts, status-code classes and RTCP counters. It
 * reports the protocol as used only when some stored value is nonzero.
 */
package com.pribelor.analyzer.data.reflector;

import com.pribelor.analyzer.data.ProtocolSummaryData;
import com.pribelor.analyzer.data.RTSPTestProtocol;
import com.pribelor.analyzer.data.TestProtocol;

public class ReflectorRTSPSummaryData extends ProtocolSummaryData{
  public static final String DATATYPE = "ReflectorRTSPSummaryData";

  /**
   * @see com.pribelor.analyzer.data.Data#getType()
   */
  @Override
  public String getType() {
    return DATATYPE;
  }
  
  /**
   * Stream outcome totals are counted in streams, not sessions.
   */
  public static final String TOTAL_ATTEMPTED = "Total Attempted Streams";
  public static final String TOTAL_SUCCESSFUL = "Total Successful Streams";
  public static final String TOTAL_UNSUCCESSFUL = "Total Unsuccessful Streams";
  public static final String TOTAL_ABORTED = "Total Aborted Streams";
  /**
   * Five bandwidth buckets, each a count of streams. The bucket names run from under 30 kb/s up to
   * over 1 mb/s, with the edges written as 31, 101 and 301.
   */
  public static final String BANDWIDTH_LESS_THAN_30 = "Streams With Bandwidth Less Than 30kb/s";
  public static final String BANDWIDTH_BTW_31_AND_100 = "Streams With Bandwidth Between 31kb/s And 100 kb/s";
  public static final String BANDWIDTH_BTW_101_AND_300 = "Streams With Bandwidth Between 101kb/s And 300 kb/s";
  public static final String BANDWIDTH_BTW_301_AND_1000 = "Streams With Bandwidth Between 301kb/s And 1 mb/s";
  public static final String BANDWIDTH_GREATER_THAN_1000 = "Streams With Bandwidth Greater Than 1mb/s";

  /**
   * Overall RTSP message totals in both directions, followed by received-request counts for
   * OPTIONS, DESCRIBE, SETUP, PLAY, PAUSE and TEARDOWN.
   */
  public static final String TOTAL_MESSAGES_SENT = "Total RTSP Message Sent";
  public static final String TOTAL_MESSAGES_RECEIVED = "Total RTSP Message Received";  
  public static final String OPTIONS_REQ_RECEIVED = "Total RTSP OPTIONS Requests Received";
  public static final String DESCRIBE_REQ_RECEIVED = "Total RTSP DESCRIBE Requests Received";
  public static final String SETUP_REQ_RECEIVED = "Total RTSP SETUP Requests Received";
  public static final String PLAY_REQ_RECEIVED = "Total RTSP PLAY Requests Received";
  public static final String PAUSE_REQ_RECEIVED = "Total RTSP PAUSE Requests Received";
  public static final String TEARDOWN_REQ_RECEIVED = "Total RTSP TEARDOWN Requests Received";

  /**
   * Streams grouped by the class of status code sent: 2xx, 3xx, 4xx, 5xx, and one bucket for
   * everything from 6xx to 1xxx.
   */
  public static final String TOTAL_SUCCESSFUL_CODE = "Total Streams Sent with a Successful Code(2xx)";
  public static final String TOTAL_300_STATUS_CODE = "Total Streams Sent with a 300 Status Code(3xx)";
  public static final String TOTAL_400_STATUS_CODE = "Total Streams Sent with a 400 Error Code(4xx)";
  public static final String TOTAL_500_STATUS_CODE = "Total Streams Sent with a 500 Error Code(5xx)";
  public static final String TOTAL_600_1000_STATUS_CODE = "Total Streams Sent with Other Status Code(6xx-1xxx)";   
  
  /**
   * RTCP counters. The two data totals are measured in bytes, and the rest count packets by type.
   * Sender reports are named only as sent and receiver reports only as received.
   */
  public static final String TOTAL_RTCP_DATA_SENT = "Total RTCP Data Sent(bytes)";
  public static final String TOTAL_RTCP_DATA_RECEIVED = "Total RTCP Data Received(bytes)";
  public static final String TOTAL_RTCP_APP_SENT = "Total RTCP APP Packets Sent";
  public static final String TOTAL_RTCP_APP_RECEIVED = "Total RTCP APP Packets Received";
  public static final String TOTAL_RTCP_BYE_SENT = "Total RTCP BYE Packets Sent";
  public static final String TOTAL_RTCP_BYE_RECEIVED = "Total RTCP BYE Packets Received";
  public static final String TOTAL_RTCP_SDES_SENT = "Total RTCP SDES Packets Sent";
  public static final String TOTAL_RTCP_SDES_RECEIVED = "Total RTCP SDES Packets Received";
  public static final String TOTAL_RTCP_SR_SENT = "Total RTCP SR Packets Sent";
  public static final String TOTAL_RTCP_RR_RECEIVED = "Total RTCP RR Packets Received";

  /**
   * @see com.pribelor.analyzer.data.ProtocolSummaryData#getProtocol()
   */
  @Override
  public TestProtocol getProtocol() {
    return RTSPTestProtocol.getInstance();
  }

  /**
   * @see com.pribelor.analyzer.data.ProtocolSummaryData#isProtocolUsed()
   */
  @Override
  public boolean isProtocolUsed() {
    // Any nonzero value in any group, including a byte total, makes the protocol count as used.
    return !areAllValuesZero();
  }
}
