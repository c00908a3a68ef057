/*
 * Reads a comma-separated block headed by a "PPPoE Statistics" line into titled tables on the
 * result document. The marker line titles the first table, the next line supplies headers, and
 * later lines become rows until a blank line or end of input. A single-cell line opens another
 * table. The first cell of every header and row is dropped. The first data row of the whole block
 * also has spaces appended to one cell.
 */
package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.PPPOEStatisticsData;
import com.pribelor.analyzer.data.TitledSpreadsheetData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class PPPOEStatisticsBlock implements BlockParser {
	public int canParse(String firstLine) {
		if ((firstLine.length() > 0) && (firstLine.indexOf("PPPoE Statistics") != -1)) {
			return 1;
		}

		return -1;
	}

	public void parse(String firstLine, LinePushbackBufferedReader reader, ResultDocument document, StatusIndicator status)
			throws TaskStoppedException {
		String line = null;
		TitledSpreadsheetData data = new PPPOEStatisticsData();
		String title = firstLine;

		// Strips every trailing comma from the title.
		while (title.endsWith(",")) {
			title = title.substring(0, title.lastIndexOf(","));
		}

		data.setTitle(title);

		try {
			line = reader.readLine();

			// A blank or missing header line still adds a title-only table.
			if ((line == null) || (line.length() <= 0)) {
				document.addData(data);
				return;
			}

			ArrayList headers = this.parseHeaders(line);
			data.setHeaders(headers);

			boolean firstLineOfValues = true;

			while ((line = reader.readLine()) != null) {
				if (line.length() <= 0) {
					break;
				}

				while (line.endsWith(",")) {
					line = line.substring(0, line.lastIndexOf(","));
				}

				ArrayList items = this.parseIntoStrings(line);

				// A single-cell line titles a new plain TitledSpreadsheetData after the current
				// table is stored.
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
					// Only the block's first data row gets the fixed spaces, because the flag is
					// not reset for sub-tables. The spaces go on its second raw cell, which
					// becomes its first cell after the drop below. A row here has at least two
					// cells, so index 1 exists.
					if (firstLineOfValues) {
						firstLineOfValues = false;
						String mappedName = (String) items.get(1);
						items.set(1, mappedName + "                           ");
					}

					items.remove(0);
					data.addRow(items);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Reached after an IOException as well, so partial data is kept.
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

		// With this flag, ",a,,b" gives ["","a","","b"], and a trailing comma adds nothing.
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
