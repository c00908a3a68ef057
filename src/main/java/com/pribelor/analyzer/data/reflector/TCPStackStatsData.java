/*
 * Marks inherited titled name/value pairs as TCP stack statistics through the DATATYPE string it
 * returns as its type.
 */
package com.pribelor.analyzer.data.reflector;

import com.pribelor.analyzer.data.TitledNameValuePairsData;

public class TCPStackStatsData extends TitledNameValuePairsData {
  public static final String DATATYPE = "TCPStackStatsData";

  /**
   * @see com.pribelor.analyzer.data.Data#getType()
   */
  @Override
  public String getType() {
    return DATATYPE;
  }
  
}
