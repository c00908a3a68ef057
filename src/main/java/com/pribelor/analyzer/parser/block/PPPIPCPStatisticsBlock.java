/*
 * Builds titled tables from a comma-separated block whose first line contains "PPP IPCP
 * Statistics" and adds them to the result document. The marker line, stripped of trailing commas,
 * titles the first table, and the next line gives its headers. The lines after that are rows until
 * a blank line or end of input. A row that splits into one cell closes the current table and opens
 * another with that cell as title. Headers and rows both lose their first cell.
 */
package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.PPPIPCPStatisticsData;
import com.pribelor.analyzer.data.TitledSpreadsheetData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class PPPIPCPStatisticsBlock implements BlockParser {
	public int canParse(String firstLine) {
		if ((firstLine.length() > 0) && (firstLine.indexOf("PPP IPCP Statistics") != -1)) {
			return 1;
		}

		return -1;
	}

	public void parse(String firstLine, LinePushbackBufferedReader reader, ResultDocument document, StatusIndicator status)
			throws TaskStoppedException {
		String line = null;
		TitledSpreadsheetData data = new PPPIPCPStatisticsData();
		String title = firstLine;

		// Strips all trailing commas, e.g. "PPP IPCP Statistics,,," becomes "PPP IPCP Statistics".
		while (title.endsWith(",")) {
			title = title.substring(0, title.lastIndexOf(","));
		}

		data.setTitle(title);

		try {
			line = reader.readLine();

			// A missing or blank header line leaves a title-only table, which is still added.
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

				// A one-cell line is a sub-table title. The replacement table is a plain
				// TitledSpreadsheetData rather than the IPCP type.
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

		// Runs after an IOException too, keeping whatever rows were parsed.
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

		// Marks that no value has been seen since the last comma. ",a,,b" therefore yields
		// ["","a","","b"], and a trailing comma yields nothing.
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
