/*
 * Recognizes the header line of reflector test results and gathers the "name: value" lines that
 * follow it into a TitleVersionData. The header line itself becomes the file type, and reading
 * stops at the first empty line or at end of input. The result is stored as test specification
 * data under the "version" key.
 */
package com.pribelor.analyzer.parser.block.reflector;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.NameValuePairData;
import com.pribelor.analyzer.data.TitleVersionData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.parser.block.BlockParser;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;

/**
 * The version information for the reflector parsing plug-in
*/
public class ReflectorVersionBlock implements BlockParser {

  public static final String BLOCK_IDENTIFIER = "version";


/**
 * Returns 1 when "Reflector Test Results" appears anywhere in the line and -1 otherwise.
 */
public int canParse(String line) {
 int ret = -1;
 if (line.indexOf("Reflector Test Results") != -1) {
   ret = 1;
   }
 return ret;
 }

 
 
 /**
  * @see com.pribelor.analyzer.parser.block.BlockParser#parse(String, LinePushbackBufferedReader, ResultDocument, StatusIndicator)
  */
  public void parse(String firstLine, LinePushbackBufferedReader reader,
		    ResultDocument into,
    	StatusIndicator status_indicator) throws TaskStoppedException {
    TitleVersionData sum = new TitleVersionData();
    sum.setFileType(firstLine);
    String line = null;
    try {
      while ( (line=reader.readLine()) != null ) {
        // The empty line that ends the block is consumed here; it is not pushed back to the
        // reader.
        if (line.length() <= 0) break;
      int pos = line.indexOf(':');
      // A line with no colon is skipped and does not end the block.
      if (pos < 0) continue;
      String name = line.substring(0,pos).trim();
      // The split is at the first colon only, so the value may hold more colons: "Host: a:b" gives
      // name "Host" and value "a:b".
      String value = line.substring(pos+1, line.length()).trim();
      sum.addPair(new NameValuePairData(name, value));
    }
    }
    catch (IOException ex) { 
      // After a read error, the pairs read so far are still stored below.
      ex.printStackTrace(); 
    }

    into.addTestSpecificationData("version", sum);
    return;
  }
}
