/*
 * Reads "key: value" lines, starting with the line that holds "Minimum URL Response Time", into
 * one name-value table titled "Page-URL Summary". The table is added to the document whatever
 * protocols are present.
 */
package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.NameValuePairData;
import com.pribelor.analyzer.data.PageURLSummaryData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;

public class PageURLSummaryBlock implements BlockParser {
	public static final String FIRST_LINE = "Minimum URL Response Time";

	public int canParse(String line) {
		if (line.indexOf(FIRST_LINE) != -1) {
			return 1;
		}

		return -1;
	}

	public void parse(String firstLine, LinePushbackBufferedReader reader, ResultDocument document, StatusIndicator status)
			throws TaskStoppedException {
		String line = firstLine;
		PageURLSummaryData data = new PageURLSummaryData();

		data.setTitle("Page-URL Summary");

		try {
			// The do-while makes the marker line itself the first pair. Reading stops at a blank
			// line or end of input.
			do {
				// Splits at the first colon and removes one leading comma from the key. ",Minimum
				// URL Response Time: 12" gives that key and the value "12".
				int position = line.indexOf(':');
				String key = line.substring(0, position).trim();
				String value = line.substring(position + 1, line.length()).trim();

				if (key.startsWith(",")) {
					key = key.substring(1);
				}

				data.addPair(new NameValuePairData(key, value));
			} while (((line = reader.readLine()) != null) && (line.length() > 0));
		} catch (IOException ignored) {
			ignored.printStackTrace();
		}

		document.addData(data);
	}
}
