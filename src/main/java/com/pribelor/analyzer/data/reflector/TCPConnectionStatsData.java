/*
 * Holds TCP connection statistics as titled name/value pairs and overrides both lookup methods to
 * fall back to an alternate statistic name. A lookup with no value is retried once under the name
 * from getAlternateName, if one exists.
 */
package com.pribelor.analyzer.data.reflector;

import com.pribelor.analyzer.data.TitledNameValuePairsData;

public class TCPConnectionStatsData extends TitledNameValuePairsData {
  public static final String DATATYPE = "TCPConnectionStatsData";

  /**
   * @see com.pribelor.analyzer.data.Data#getType()
   */
  @Override
  public String getType() {
    return DATATYPE;
  }
  
  /**
   * @see com.pribelor.analyzer.data.TitledData#getValueForName(java.lang.String)
   */
  @Override
  public String getValueForName(String name) {
    // The alternate name is tried only when the inherited lookup returns null, so a value stored
    // under the given name always wins. If neither name has a value, the result stays null.
    String value = super.getValueForName(name);
    if (value == null) {
      String altname = getAlternateName(name);
      if (altname != null) {
        value = super.getValueForName(altname);
      }
    }
    return value;
  }

  /**
   * @see com.pribelor.analyzer.data.TitledData#getValueForPartialName(java.lang.String)
   */
  @Override
  public String getValueForPartialName(String name) {
    // This uses the same single fallback step as getValueForName, but with the inherited
    // partial-name lookup for both attempts.
    String value = super.getValueForPartialName(name);
    if (value == null) {
      String altname = getAlternateName(name);
      if (altname != null) {
        value = super.getValueForPartialName(altname);
      }
    }
    return value;
  }
  
  // Maps a statistic name to the other name it may be stored under, or null if none.
  protected String getAlternateName(String name) {
    // Matching is by prefix: a request for "Cumulative TCP Abort (HTTP Throttle)" followed by any
    // suffix falls back to the application abort name without that suffix. The name must not be
    // null, or startsWith throws a NullPointerException.
    if (name.startsWith("Cumulative TCP Abort (HTTP Throttle)")) {
      return "Cumulative TCP Abort (Application)";
    } 
    return null;
  }
}
