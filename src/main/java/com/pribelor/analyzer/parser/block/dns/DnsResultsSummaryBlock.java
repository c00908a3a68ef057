/*
 * Parses the DNS summary block. It starts with the matched line itself and continues until a blank
 * line or end of input. Each line becomes a name/value pair under the "DNS Summary" title. The
 * data is added only if the document's protocol registry already contains DNS; otherwise the lines
 * are still consumed but dropped.
 */
package com.pribelor.analyzer.parser.block.dns;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.NameValuePairData;
import com.pribelor.analyzer.data.dns.DnsResultsSummaryData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.parser.block.BlockParser;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;

public class DnsResultsSummaryBlock implements BlockParser {
	public DnsResultsSummaryBlock() {
		super();
	}

	public int canParse(String firstLine) {
		if (firstLine.indexOf("DNS Total Attempted Queries") != -1) {
			return 1;
		}
		
		return -1;
	}

	public void parse(String firstLine, LinePushbackBufferedReader reader,
			ResultDocument outputDoc,
			StatusIndicator statusIndicator) throws TaskStoppedException {
		DnsResultsSummaryData summaryData = new DnsResultsSummaryData();
		summaryData.setTitle("DNS Summary");
		String line, name, value;
		int st;
		
		try {
			line = firstLine;
			// A do-while loop is used because the first line carries the first statistic and must
			// be stored too.
			do {
				st = line.indexOf(':');

				// split into name and value, dropping a single leading comma from the name
				name = line.substring(0, st).trim();
				value = line.substring(st+1, line.length()).trim();
				// Only one leading comma is dropped from the name, so ",Total: 5,," gives name
				// "Total" and value "5".
				if (name.startsWith(",")) {
					name = name.substring(1);
				}
				
				// chop off trailing commas
				while (value.endsWith(",")) {
					value = value.substring(0,value.length()-1);
				}

				summaryData.addPair(new NameValuePairData(name, value));
			} while (((line = reader.readLine()) != null) && (line.length() > 0));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Only show DNS data on a test that contains DNS tests
		if (outputDoc.getProtocolRegistry().containsProtocol("DNS")){
			outputDoc.addData(summaryData);
		}
	}
}
