/*
 * Builds an SMTP summary from a run of "name: value" lines. The run starts with the very line that
 * matched canParse. Each line is split at its first colon and stripped of stray commas, and the
 * run ends at an empty line or at end of input. The summary is added to the document only when the
 * document's protocol registry contains "SMTP".
 */
package com.pribelor.analyzer.parser.block.smtp;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.NameValuePairData;
import com.pribelor.analyzer.data.smtp.SMTPResultsSummaryData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.parser.block.BlockParser;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;

/**
 * The SMTP Results summary block information
 */
public class SMTPResultsSummaryBlock implements BlockParser {

  /**
   * Matches "Smtp Total Attempted Sessions" anywhere in the line.
   */
  public int canParse(String line) {
    if (line.indexOf("Smtp Total Attempted Sessions") != -1) {
      return 1;
    }
    return -1;
  }

  /**
   * @see BlockParser#parse(String, LinePushbackBufferedReader, ResultDocument, StatusIndicator)
   */
  public void parse(String firstLine, LinePushbackBufferedReader reader, ResultDocument into, StatusIndicator status_indicator) throws TaskStoppedException {
    SMTPResultsSummaryData sum = new SMTPResultsSummaryData();
    String line = null;
    sum.setTitle("SMTP Summary");

    try {
      // The triggering line is parsed as the first pair before anything is read.
      line = firstLine;
      while (true) {
        int pos = line.indexOf(':');
        String name = line.substring(0, pos).trim();
        String value = line.substring(pos + 1, line.length()).trim();
        // Remove beginning comma and end comma (could have more than one)
        if (name.startsWith(",")) {
          name = name.substring(1);
        }
        // Only one leading comma is removed from the name, but every trailing comma is removed
        // from the value: ",Total: 12,," gives name "Total" and value "12".
        while (value.endsWith(",")) {
          value = value.substring(0, value.length() - 1);
        }
        sum.addPair(new NameValuePairData(name, value));
        // The next line is read at the end of the loop, so the loop stops on end of input or an
        // empty line before that line is split.
        if ( ( (line = reader.readLine()) == null) || (line.length() <= 0)) {
          break;
        }
      }
    }
    catch (IOException ex) {
      ex.printStackTrace();
    }
    // only want to show this card in SMTP tests.
    if (into.getProtocolRegistry().containsProtocol("SMTP")) {
      into.addData(sum);
    }

    return;
  }

}
