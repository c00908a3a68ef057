/*
 * Reads a results block marked by a fixed banner line. It takes four "label: value" lines for
 * frameSize, processingModel, refFile and degFile, skips one line, then reads a header line and
 * numeric rows until a blank line. Headers pass through parseIntoStrings and lose their first
 * cell. Rows pass through parseNumbers and keep every cell. The table is added only if reading
 * finishes without an IOException.
 */
package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.PvaResultsData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class PvaResultsBlock implements BlockParser {
	public int canParse(String line) {
		if (line.indexOf("Psytechnics Ltd") != -1) {
			return 1;
		}

		return -1;
	}

	public void parse(String firstLine, LinePushbackBufferedReader reader, ResultDocument document, StatusIndicator status)
			throws TaskStoppedException {
		PvaResultsData data = new PvaResultsData();
		// The title comes from the document's file-type name table, not from the banner line.
		data.setTitle(ResultDocument.FILE_TYPES[ResultDocument.PVA_RESULTS_FILE]);

		try {
			String line = reader.readLine();
			// Each value is the text after the first colon. A line without a colon keeps its whole
			// trimmed text.
			int position = line.indexOf(':');
			String frameSize = line.substring(position + 1, line.length()).trim();
			data.setFrameSize(frameSize);

			line = reader.readLine();
			position = line.indexOf(':');
			String processingModel = line.substring(position + 1, line.length()).trim();
			data.setProcessingModel(processingModel);

			line = reader.readLine();
			position = line.indexOf(':');
			String refFile = line.substring(position + 1, line.length()).trim();
			data.setRefFile(refFile);

			line = reader.readLine();
			position = line.indexOf(':');
			String degFile = line.substring(position + 1, line.length()).trim();
			data.setDegFile(degFile);

			// This line is read and discarded; the next one holds the headers.
			line = reader.readLine();

			line = reader.readLine();

			ArrayList headers = this.parseHeaders(line);

			data.setHeaders(headers);
			while (((line = reader.readLine()) != null) && (line.length() > 0)) {
				while (line.endsWith(",")) {
					line = line.substring(0, line.lastIndexOf(","));
				}
				ArrayList numbers = this.parseNumbers(line);
				data.addRow(numbers);
			}

			document.addData(data);
		} catch (IOException ignored) {
			ignored.printStackTrace();
		}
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

		boolean inEmptyColumn = true;

		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken().trim();

			// There is no empty-token skip here: a whitespace-only cell becomes "" by itself, and
			// the following comma adds nothing.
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

	protected ArrayList parseNumbers(String line) {
		ArrayList numbers = new ArrayList();

		StringTokenizer tokenizer = new StringTokenizer(line, ",", true);

		boolean inEmptyColumn = true;

		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken().trim();

			if (token.equals(",")) {
				if (inEmptyColumn) {
					numbers.add("");
				}

				inEmptyColumn = true;
				continue;
			}
			// Tokens with a dot become Float, other tokens become Integer, and empty cells stay
			// "". For example, "1,,2.5" gives [1, "", 2.5].
			if (token.indexOf(".") != -1) {
				numbers.add(new Float(token));
			} else {
				numbers.add(new Integer(token));
			}

			inEmptyColumn = false;
		}

		return numbers;
	}
}
