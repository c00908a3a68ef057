package com.pribelor.analyzer.parser.block.reflector;

import com.pribelor.analyzer.data.SipSummaryData;
import com.pribelor.analyzer.data.TitledNameValuePairsData;
import com.pribelor.analyzer.tree.ResultDocument;

/**
 * Parses the CAW Sip statistics summary block
 */
public class SipSummaryBlock extends ReflectorTitledNameValuePairBlock {
  /**
   * Matched anywhere in the line, not only at its start.
   */
  public static String FIRST_LINE = "SIP Statistics";
  /**
   * Specialized function to return whether a line
   * is parseable by this object
   * return 2 if it can be parsed
   * return -1 if its not parseable
   */
  public int canParse(String line) {
    // Returns 2 rather than the 1 the other reflector blocks return when they match.
    int ret = -1;
    if (line.indexOf(FIRST_LINE) != -1) {
      ret = 2;
    }
    return ret;
  }

  /** 
   * Create a new instance of a given data object 
   */
  protected com.pribelor.analyzer.data.TitledNameValuePairsData createDestination(String line) {
    return new SipSummaryData();
  }

  /** 
   * Add the data object just created to the document as a general data object.
   */
  protected void addToDocument(String line, ResultDocument into, TitledNameValuePairsData data) {
    // Stored as general data, not as test-specification data like the version blocks.
    into.addData(data);
  }

  
}
