/*
 * Parses "key: value" lines, beginning with the line containing "Raw Total", into a "RAW Summary"
 * table. The table is added to the document only if the protocol registry lists RAW.
 */
package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.NameValuePairData;
import com.pribelor.analyzer.data.TestProtocolRegistry;
import com.pribelor.analyzer.data.raw.RawResultsSummaryData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;

public class RawSummaryBlock implements BlockParser {
	public static final String FIRST_LINE = "Raw Total";

	public int canParse(String line) {
		if (line.indexOf(FIRST_LINE) != -1) {
			return 1;
		}

		return -1;
	}

	public void parse(String firstLine, LinePushbackBufferedReader reader, ResultDocument document, StatusIndicator status)
			throws TaskStoppedException {
		String line = firstLine;
		RawResultsSummaryData data = new RawResultsSummaryData();

		data.setTitle("RAW Summary");

		try {
			// The marker line is handled before any read. Lines are consumed up to a blank line or
			// end of input even when no table is added.
			do {
				int position = line.indexOf(':');
				String key = line.substring(0, position).trim();
				String value = line.substring(position + 1, line.length()).trim();

				// Only one leading comma is removed from the key, and trailing commas stay on the
				// value: ",Raw Total: 5," gives the value "5,".
				if (key.startsWith(",")) {
					key = key.substring(1);
				}

				data.addPair(new NameValuePairData(key, value));
			} while (((line = reader.readLine()) != null) && (line.length() > 0));
		} catch (IOException ignored) {
			ignored.printStackTrace();
		}

		TestProtocolRegistry registry = document.getProtocolRegistry();

		if (registry.containsProtocol("RAW")) {
			document.addData(data);
		}
	}
}
