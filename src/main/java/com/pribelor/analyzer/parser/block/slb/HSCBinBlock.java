/*
 * Reads a comma-separated table whose header line holds both "Url,Method" and "Status Code". The
 * header becomes the column headers of an HSCBinData, and each following non-empty line becomes
 * one row; parseIntoStrings splits both. The table ends at an empty line or at end of input, and
 * the filled data is then added to the document as general data.
 */
package com.pribelor.analyzer.parser.block.slb;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.slb.HSCBinData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.parser.block.BaseStatisticsBlockParser;
import com.pribelor.analyzer.parser.block.BlockParser;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * The  bin statistics information
 */
public class HSCBinBlock extends BaseStatisticsBlockParser 
  implements BlockParser {

  public static final String FIRST_LINE = "Url,Method";
  public static final String MORE_FIRST_LINE = "Status Code";

  /**
   * Both substrings are needed; a header with "Url,Method" but without "Status Code" does not
   * match here.
   */
  public static boolean parseable(String line) {
    boolean ret = false;
    if ( (line.length() > 0) &&
        (line.indexOf(FIRST_LINE) != -1) && line.indexOf(MORE_FIRST_LINE) != -1) {
      ret = true;
    }
    return ret;
  } 
  
  public int canParse(String line) {
    int ret = -1;
    if (parseable(line)) {
      ret = 1;
    }
    return ret;
  }

  /**
   * @see com.pribelor.analyzer.parser.block.BlockParser#parse(String, LinePushbackBufferedReader, ResultDocument, StatusIndicator)
   */
  public void parse(String firstLine, LinePushbackBufferedReader reader, ResultDocument into, StatusIndicator status_indicator) throws TaskStoppedException {
    HSCBinData data = new HSCBinData();
    data.setHeaders(parseIntoStrings(firstLine));
    String line = null;
    try {
      while ( (line=reader.readLine()) != null ) {
        // A blank line ends the table and is consumed rather than pushed back.
        if (line.length() <= 0) break;
        data.addRow(parseIntoStrings(line));
      }
    }
    catch (IOException ex) { 
      ex.printStackTrace();
    }

    into.addData(data);
    return;
  }
  
   /**
   * Parse a string into an array of parsed strings - 
   * account for empty fields in the string
   * because we know that we use comma separated value file format
   * i.e: one,,,two,three,four,
   *    is ("one", "", "", "two", "three", "four")
   */
  protected ArrayList parseIntoStrings(String aString) {
       ArrayList parsed = new ArrayList();
       // Passing true returns each comma as its own token, which is how runs of commas can be seen
       // as empty fields.
       StringTokenizer tokenizer = new StringTokenizer(aString, ",", true);
       // Starting at true makes a leading comma give an empty first field: ",a" yields ("", "a").
       boolean lastWasToken = true;
       while (tokenizer.hasMoreTokens()) {
         String str = tokenizer.nextToken();
         if (str.equals(",")) {
           // A comma is a field only if it follows another comma or starts the line. A trailing
           // comma after text adds nothing, so "one,,,two," yields ("one", "", "", "two").
           if (lastWasToken) parsed.add("");
           lastWasToken = true;
         }
         else {
           parsed.add(str);
           lastWasToken = false;
         }
       }
       return parsed;
   }
  
}
