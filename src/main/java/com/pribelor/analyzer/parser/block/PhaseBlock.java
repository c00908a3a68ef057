/*
 * Parses a block whose first line starts with "Phase" (case-sensitive) into a name-value table
 * titled by that line exactly as read. The table is attached under phasesContainer inside
 * testSpecificationContainer rather than added at the document's top level.
 */
package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.NameValuePairData;
import com.pribelor.analyzer.data.TitledNameValuePairsData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;

public class PhaseBlock implements BlockParser {
	public static final String BLOCK_IDENTIFIER = "phase";

	public int canParse(String line) {
		if (line.startsWith("Phase")) {
			return 1;
		}

		return -1;
	}

	public void parse(String firstLine, LinePushbackBufferedReader reader, ResultDocument document, StatusIndicator status)
			throws TaskStoppedException {
		String line = null;
		TitledNameValuePairsData data = new TitledNameValuePairsData();
		String title = firstLine;
		data.setTitle(title);

		try {
			// Unlike the summary blocks, the title line is not parsed as a pair. Each later line
			// up to a blank one or end of input splits at its first colon, e.g. "Duration: 60"
			// gives "Duration" and "60".
			while (((line = reader.readLine()) != null) && (line.length() > 0)) {
				int position = line.indexOf(':');
				String key = line.substring(0, position).trim();
				String value = line.substring(position + 1, line.length()).trim();

				data.addPair(new NameValuePairData(key, value));
			}
		} catch (IOException ignored) {
			ignored.printStackTrace();
		}

		document.getContainer("testSpecificationContainer", true).getContainer("phasesContainer", true).addChild(data);
	}
}
