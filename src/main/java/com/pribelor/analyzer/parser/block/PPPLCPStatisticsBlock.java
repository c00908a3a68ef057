/*
 * Parses a comma-separated block that begins with a "PPP LCP Statistics" line into one or more
 * titled tables on the result document. The first table takes the marker line as its title and the
 * following line as headers. Rows are read until a blank line or end of input. A line holding a
 * single cell stores the current table and starts a new one titled by that cell. Headers and rows
 * drop their first cell after parseIntoStrings splits them.
 */
package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.PPPLCPStatisticsData;
import com.pribelor.analyzer.data.TitledSpreadsheetData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class PPPLCPStatisticsBlock implements BlockParser {
	public int canParse(String firstLine) {
		if ((firstLine.length() > 0) && (firstLine.indexOf("PPP LCP Statistics") != -1)) {
			return 1;
		}

		return -1;
	}

	public void parse(String firstLine, LinePushbackBufferedReader reader, ResultDocument document, StatusIndicator status)
			throws TaskStoppedException {
		String line = null;
		TitledSpreadsheetData data = new PPPLCPStatisticsData();
		String title = firstLine;

		// Trailing commas are removed one at a time until none remain.
		while (title.endsWith(",")) {
			title = title.substring(0, title.lastIndexOf(","));
		}

		data.setTitle(title);

		try {
			line = reader.readLine();

			// If no header line follows, the table is added with only its title.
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

				// One cell means a new sub-table: the finished table is stored first, and its
				// successor is a plain TitledSpreadsheetData.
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

		// Executed even when an IOException was caught, so partial results are added.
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

		// True at the start and after each comma. For example, ",a,,b" gives ["","a","","b"], and
		// a trailing comma adds no cell.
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
