/*
 * Consumes the "name: value" lines after an "SLB Results" header into an SLBBinNameData. It uses
 * them only to set the document name and display name, from getName and getStart; the data object
 * itself is not added to the document. Reading stops at an empty line or at end of input.
 */
package com.pribelor.analyzer.parser.block.slb;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.NameValuePairData;
import com.pribelor.analyzer.data.slb.SLBBinNameData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.parser.block.BlockParser;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;

/**
 * The slb name description information
 */
public class SLBBinNameBlock implements BlockParser {

  public static final String FIRST_LINE = "SLB Results";

  public int canParse(String line) {
    int ret = -1;
    if (line.indexOf(FIRST_LINE) != -1) {
      ret = 1;
    }
    return ret;
  }

  /**
   * @see com.pribelor.analyzer.parser.block.BlockParser#parse(String, LinePushbackBufferedReader, ResultDocument, StatusIndicator)
   */
  public void parse(String firstLine, LinePushbackBufferedReader reader, ResultDocument into, StatusIndicator status_indicator) throws TaskStoppedException {
    SLBBinNameData sum = new SLBBinNameData();
    // This value is overwritten by the first readLine, so the header line is never split into a
    // pair.
    String line = firstLine;
    try {
      while ( (line=reader.readLine()) != null ) {
        // An empty line ends the block and is consumed.
        if (line.length() <= 0) break;
      int pos = line.indexOf(':');
      String name = line.substring(0,pos).trim();
      String value = line.substring(pos+1, line.length()).trim();
      sum.addPair(new NameValuePairData(name, value));
      }
    }
    catch (IOException ex) { 
      // After a read error, the name and display name are still set from the pairs gathered so
      // far.
      ex.printStackTrace();
    }

    into.setDocumentName(sum.getName());
    into.setDisplayName(sum.getStart());
  }
}
