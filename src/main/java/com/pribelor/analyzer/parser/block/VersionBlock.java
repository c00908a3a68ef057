/*
 * Parses the title block. The matched first line is stored as the file type. Each following line,
 * up to a blank line or end of input, is split at its first colon into a name/value pair. The
 * result is added to the document under the "version" identifier.
 */
package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.NameValuePairData;
import com.pribelor.analyzer.data.TitleVersionData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;

public class VersionBlock implements BlockParser {
	public static final String BLOCK_IDENTIFIER = "version";
	
	public VersionBlock() {
		super();
	}
	
	public int canParse(String firstLine) {
		if (firstLine.indexOf("Avalanche Real-Time") != -1) {
			return 1;
		}
		if (firstLine.indexOf("Avalanche Test Results") != -1) {
			return 1;
		}
		return -1;
	}
	
	public void parse(String firstLine, LinePushbackBufferedReader reader,
					  ResultDocument outputDoc, StatusIndicator statusIndicator)
					  throws TaskStoppedException {
		String line, name, value;
		int st;
		
		TitleVersionData versionData = new TitleVersionData();
		versionData.setFileType(firstLine);
		try {
			line = null;
			while (((line = reader.readLine()) != null) && (line.length() > 0)) {
				st = line.indexOf(':');
				// Everything after the first colon is the value, so "Build: 1.2:3" gives "Build"
				// and "1.2:3". Trailing commas are kept here.
				name = line.substring(0, st).trim();
				value = line.substring(st+1, line.length()).trim();
				versionData.addPair(new NameValuePairData(name, value));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		outputDoc.addTestSpecificationData(BLOCK_IDENTIFIER, versionData);
	}
}
