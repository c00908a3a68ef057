/*
 * Turns a comma-separated block headed by a "PPP CHAP Statistics" line into titled tables on the
 * result document. parse uses the marker line as the first table's title, the next line as its
 * headers, and later lines as rows until a blank line or end of input. A line with only one cell
 * starts a further table. parseIntoStrings splits each line, and both parseHeaders and every row
 * then drop the first cell.
 */
package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.PPPCHAPStatisticsData;
import com.pribelor.analyzer.data.TitledSpreadsheetData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class PPPCHAPStatisticsBlock implements BlockParser {
	public int canParse(String firstLine) {
		if ((firstLine.length() > 0) && (firstLine.indexOf("PPP CHAP Statistics") != -1)) {
			return 1;
		}

		return -1;
	}

	public void parse(String firstLine, LinePushbackBufferedReader reader, ResultDocument document, StatusIndicator status)
			throws TaskStoppedException {
		String line = null;
		TitledSpreadsheetData data = new PPPCHAPStatisticsData();
		String title = firstLine;

		// Removes every trailing comma, so "PPP CHAP Statistics,," becomes the plain title.
		while (title.endsWith(",")) {
			title = title.substring(0, title.lastIndexOf(","));
		}

		data.setTitle(title);

		try {
			line = reader.readLine();

			// Without a header line, the table is still added, holding only its title.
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

				// A single-cell line titles a new table. Tables after the first are plain
				// TitledSpreadsheetData, not the CHAP type.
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

		// Also reached after an IOException, so data read up to that point is still added.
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

		// True at the start and after each comma, so ",a,,b" gives ["","a","","b"], while a
		// trailing comma adds nothing.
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
