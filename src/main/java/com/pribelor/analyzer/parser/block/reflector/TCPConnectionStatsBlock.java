package com.pribelor.analyzer.parser.block.reflector;

import com.pribelor.analyzer.data.TitledNameValuePairsData;
import com.pribelor.analyzer.data.reflector.TCPConnectionStatsData;

/**
 * Parses the CAW TCP Connection statistics block
 */
public class TCPConnectionStatsBlock extends ReflectorTitledNameValuePairBlock {

  /**
   * Specialized function to return whether a line is parseable by this object
   * return 1 if it can be parsed
   * return -1 if its not parseable
  */
 public int canParse(String line) {
   int ret = -1;
   // The title must begin the line; a line that only contains it elsewhere is not claimed.
   if(line.startsWith("TCP Connection Statistics")) {
   	ret = 1;
   }
   return ret;
 }

  /** 
   * Create a new instance of a given data object 
   */
  protected TitledNameValuePairsData createDestination(String line) {
   // A fresh object per call, so two such blocks never share pairs.
   return new TCPConnectionStatsData();
  }
}
