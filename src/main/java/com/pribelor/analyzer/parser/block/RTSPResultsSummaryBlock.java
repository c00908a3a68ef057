/*
 * Parses "key: value" lines, beginning with the marker line itself, into an "RTSP Summary" table.
 * The table is added only when the document's protocol registry lists RTSP or MMS, but the lines
 * are consumed either way.
 */
package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.NameValuePairData;
import com.pribelor.analyzer.data.RTSPResultsSummaryData;
import com.pribelor.analyzer.data.TestProtocolRegistry;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;

public class RTSPResultsSummaryBlock implements BlockParser {
	public static final String FIRST_LINE = "Streaming Total Attempted Sessions";
	public static final String FIRST_LINE_PRE_6_2 = "Average Stream Time";

	public int canParse(String line) {
		if ((line.indexOf(FIRST_LINE) != -1) || (line.indexOf(FIRST_LINE_PRE_6_2) != -1)) {
			return 1;
		}

		return -1;
	}

	public void parse(String firstLine, LinePushbackBufferedReader reader, ResultDocument document, StatusIndicator status)
			throws TaskStoppedException {
		String line = firstLine;
		RTSPResultsSummaryData data = new RTSPResultsSummaryData();

		data.setTitle("RTSP Summary");

		try {
			do {
				int position = line.indexOf(':');
				String key = line.substring(0, position).trim();
				String value = line.substring(position + 1, line.length()).trim();

				// Key and value split at the first colon. One leading comma is removed from the
				// key and every trailing comma from the value: ",Average Stream Time: 3.2,," gives
				// "Average Stream Time" and "3.2".
				if (key.startsWith(",")) {
					key = key.substring(1);
				}

				while (value.endsWith(",")) {
					value = value.substring(0, value.length() - 1);
				}

				data.addPair(new NameValuePairData(key, value));
			} while (((line = reader.readLine()) != null) && (line.length() > 0));
		} catch (IOException ignored) {
			ignored.printStackTrace();
		}

		TestProtocolRegistry registry = document.getProtocolRegistry();

		// Reached even after an IOException, so pairs read so far are kept when a protocol
		// matches.
		if ((registry.containsProtocol("RTSP")) || (registry.containsProtocol("MMS"))) {
			document.addData(data);
		}
	}
}
