package com.pribelor.analyzer.data.telnet;

import com.pribelor.analyzer.data.ProtocolSummaryData;
import com.pribelor.analyzer.data.TestProtocol;

/**
 * Encapsulates Summary Test results
 * 
 */
public class TelnetResultsSummaryData extends ProtocolSummaryData 
{
  /**
   * The data type
   */
  public static final String DATATYPE = "TelnetResultsSummary";

  /**
   * Returns the data type
   * @return the data type
   */
  @Override
  public String getType() { return(DATATYPE); }

  /**
   * Returns the protocol that this test data is for
   */
  @Override
  public TestProtocol getProtocol() {
    // Every Telnet summary returns the same shared protocol object rather than creating its own.
    return(TelnetTestProtocol.getInstance());
  }
}
