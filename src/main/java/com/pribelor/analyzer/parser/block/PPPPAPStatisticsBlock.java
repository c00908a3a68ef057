/*
 * Converts a comma-separated block starting with a "PPP PAP Statistics" line into titled tables on
 * the result document. The marker line becomes the first title, and the next line becomes the
 * headers. Following lines are rows until a blank line or end of input. A line with exactly one
 * cell starts another table titled by that cell and reads its own header line. Both headers and
 * rows are stored without their first cell.
 */
package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.PPPPAPStatisticsData;
import com.pribelor.analyzer.data.TitledSpreadsheetData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class PPPPAPStatisticsBlock implements BlockParser {
	public int canParse(String firstLine) {
		if ((firstLine.length() > 0) && (firstLine.indexOf("PPP PAP Statistics") != -1)) {
			return 1;
		}

		return -1;
	}

	public void parse(String firstLine, LinePushbackBufferedReader reader, ResultDocument document, StatusIndicator status)
			throws TaskStoppedException {
		String line = null;
		TitledSpreadsheetData data = new PPPPAPStatisticsData();
		String title = firstLine;

		// Removes all trailing commas, e.g. "PPP PAP Statistics,," becomes "PPP PAP Statistics".
		while (title.endsWith(",")) {
			title = title.substring(0, title.lastIndexOf(","));
		}

		data.setTitle(title);

		try {
			line = reader.readLine();

			// With no header line, only the title-only table is added.
			if ((line == null) || (line.length() <= 0)) {
				document.addData(data);
				return;
			}

			ArrayList headers = this.parseHeaders(line);
			data.setHeaders(headers);

			while ((line = reader.readLine()) != null) {
				if (line.length() <= 0) {
					break;
				}

				while (line.endsWith(",")) {
					line = line.substring(0, line.lastIndexOf(","));
				}

				ArrayList items = this.parseIntoStrings(line);

				// A one-cell line ends the current table. Every later table is a plain
				// TitledSpreadsheetData, not the PAP type.
				if (items.size() == 1) {
					document.addData(data);

					data = new TitledSpreadsheetData();
					data.setTitle((String) items.get(0));

					line = reader.readLine();

					if ((line == null) || (line.length() <= 0)) {
						break;
					}

					headers = this.parseHeaders(line);
					data.setHeaders(headers);
				} else if (items.size() > 0) {
					items.remove(0);
					data.addRow(items);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Also runs after an IOException, so rows read so far are added.
		document.addData(data);
	}

	protected ArrayList parseHeaders(String line) {
		while (line.endsWith(",")) {
			line = line.substring(0, line.lastIndexOf(","));
		}

		ArrayList headers = this.parseIntoStrings(line);
		headers.remove(0);

		return headers;
	}

	protected ArrayList parseIntoStrings(String line) {
		ArrayList items = new ArrayList();

		StringTokenizer tokenizer = new StringTokenizer(line, ",", true);

		// Stays true from the start or a comma until a value appears, so ",a,,b" gives
		// ["","a","","b"]. A whitespace-only cell is skipped and then counts as empty.
		boolean inEmptyColumn = true;

		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken().trim();

			if (token.length() == 0) {
				continue;
			}

			if (token.equals(",")) {
				if (inEmptyColumn) {
					items.add("");
				}

				inEmptyColumn = true;
				continue;
			}

			items.add(token);

			inEmptyColumn = false;
		}

		return items;
	}
}
