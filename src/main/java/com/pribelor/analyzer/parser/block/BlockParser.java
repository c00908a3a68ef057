/*
 * Declares the two-step contract the registry relies on: canParse scores a block's first line,
 * higher meaning a better fit, and parse consumes that block from the reader into the document.
 */
package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.tree.ResultDocument;

public interface BlockParser
{
	public int canParse( String firstLine );
	
	public void parse( String firstLine, LinePushbackBufferedReader reader,
		ResultDocument resultDocument, StatusIndicator statusIndicator )
		throws TaskStoppedException;
}
