package com.pribelor.analyzer.data.telnet;

import com.pribelor.analyzer.data.TestProtocol;

/**
 * This class encaptulates protocol specific information.  Data table
 * columns for various report are defined here. 
 */
public class TelnetTestProtocol implements TestProtocol 
{
  /**
   * Protocol name returned by getProtocolName(); the column and chart labels below all carry this
   * prefix.
   */
  public static final String NAME = "Telnet";

  // The following are used in the table containing user profile info.
  protected static final String USER_PROFILE_FIRST_COLUMN = "Telnet: Total Attempted Sessions";
  protected static final String USER_PROFILE_LAST_COLUMN = "Telnet: Total Aborted Sessions";
  /**
   * The error column lists are static arrays returned by reference, so any caller that changes an
   * entry changes it for every later caller.
   */
  protected static final String[] USER_PROFILE_ERROR_COLUMNS = 
    { "Telnet: Total Unsuccessful due to Option Negotiation Sessions" };
  protected static final String USER_PROFILE_ERRORS_CHART_TITLE = "Telnet Error Analysis";
  protected static final String USER_PROFILE_NO_ERRORS_LABEL = "No Telnet Errors";
  
  /**
   * Returns the first column count for the user profile table.
   */
  public int getUserProfileFirstColumnCount() {
    // Always zero for Telnet; the user profile table does not use a first column count.
    return(0);
  }
  
  // The following are used in the table which contains the real-time test
  // info.
  protected static final String REALTIME_FIRST_COLUMN = 
    "Telnet: Active Sessions";
  protected static final String REALTIME_LAST_COLUMN = 
    "Telnet: Aborted Sessions Per Sec";
  protected static final String[] REALTIME_ERROR_COLUMNS = 
    { "Telnet: Unsuccessful Sessions Per Sec" };
  protected static final String REALTIME_ERRORS_SERIES_TITLE = "Telnet Errors";

  /**
   * Returns the first column count for the real-time table.
   */
  public int getRealtimeFirstColumnCount() {
    // Always zero for Telnet, matching the user profile table.
    return(0);
  }
  
  /**
   * Singleton instance of this class
   */
  protected static TelnetTestProtocol mTestProtocolInstance = null;
  
  /**
   * Private constructor
   */
  private TelnetTestProtocol() {}
  
  /**
   * Returns the instance of this class
   * @return the instance of this class
   */
  public static TelnetTestProtocol getInstance() {
    // Creates the instance on the first call; every later call returns that same object, because
    // the private constructor allows no other instances.
    if (mTestProtocolInstance == null) {
      mTestProtocolInstance = new TelnetTestProtocol();
    }
    
    return(mTestProtocolInstance);
  }
  
  /**
   * Returns the name of the protocol that this supports
   * @return the name of the protocol that this supports
   */
  public String getProtocolName() { return(NAME); }
  
  /**
   * Returns the first column in the user profile table
   */
  public String getUserProfileFirstColumn() { return(USER_PROFILE_FIRST_COLUMN); }
  
  /**
   * Returns the last column in the user profile table
   */
  public String getUserProfileLastColumn() { return(USER_PROFILE_LAST_COLUMN); }

  /**
   * Returns the first column in the real-time table
   */
  public String getRealtimeFirstColumn() { return(REALTIME_FIRST_COLUMN); }
  
  /**
   * Returns the last column in the real-time table
   */
  public String getRealtimeLastColumn() { return(REALTIME_LAST_COLUMN); }
  
  /**
   * Returns the collection of column names for the error stats in the Overall
   * Profile chart.  The error stats are the ones that tell you how many errors
   * occured during the test.
   * @return the collection of column names for the error stats
   */
  public String[] getUserProfileErrorColumns() { return(USER_PROFILE_ERROR_COLUMNS); }

  /**
   * Returns the text to display on a pie chart if there were no errors
   * @return the text to display on a pie chart if there were no errors
   */
  public String getUserProfileNoErrorsLabel() { return(USER_PROFILE_NO_ERRORS_LABEL); }
  
  /**
   * Returns a title for a pie chart to show error info
   * @return a title for a pie chart to show error info
   */
  public String getUserProfileErrorsChartTitle() { return(USER_PROFILE_ERRORS_CHART_TITLE); }

  /**
   * Returns the collection of column names for the error stats in the real
   * time chart.  The error stats are the ones that tell you how many errors
   * occured during the test.
   * @return the collection of column names for the error stats
   */
  public String[] getRealtimeErrorColumns() { return(REALTIME_ERROR_COLUMNS); }

  /**
   * Returns a label to display on a real-time line chart for error info
   * @return a label to display on a real-time line chart for error info
   */
  public String getRealtimeErrorsSeriesLabel() { return(REALTIME_ERRORS_SERIES_TITLE); }
}
