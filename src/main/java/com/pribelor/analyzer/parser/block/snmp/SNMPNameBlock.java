/*
 * Reads a configuration block into an SNMPNameData titled "Configuration". The block starts with a
 * line containing "Name :", and that line and each following line are parsed as "name: value"
 * until an empty line or end of input. The data is stored as test specification under "snmp name",
 * and it also supplies the document name and display name through getName and getStart.
 */
package com.pribelor.analyzer.parser.block.snmp;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.NameValuePairData;
import com.pribelor.analyzer.data.snmp.SNMPNameData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.parser.block.BlockParser;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;

/**
 * Name and configuration information for SNMP polling results
*/
public class SNMPNameBlock implements BlockParser {

  public static final String BLOCK_IDENTIFIER = "snmp name";


public int canParse(String line) {
 int ret = -1;
 // A space is required before the colon, so "Name:" does not match.
 if (line.indexOf("Name :") != -1) {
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
    SNMPNameData sum = new SNMPNameData();
    sum.setTitle("Configuration");
    String line = null;
    try {
      
        // Starting from the triggering line makes it the first pair.
        line = firstLine;
     while (true) {
       int pos = line.indexOf(':');
       String name = line.substring(0,pos).trim();
       String value = line.substring(pos+1, line.length()).trim();
       sum.addPair(new NameValuePairData(name, value));
       if ( (line=reader.readLine()) == null || (line.length() <= 0)) break;
       
     }
    }
    catch (IOException ex) { 
      ex.printStackTrace(); 
    }
    // This literal key has the same text as BLOCK_IDENTIFIER.
    into.addTestSpecificationData("snmp name", sum);
    into.setDocumentName(sum.getName());
    into.setDisplayName(sum.getStart());
    return;
  }
}
