package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.data.TitledNameValuePairsData;
import com.pribelor.analyzer.tree.ResultDocument;

/**
 * This block parses data from the following text:
 *
 * Burst Mode ,,,,,
 * Burst Mode Profile Distribution:,,,,,
 * On/Off Ratio:,5,:,5,,
 * Infinite Sessions per User:,0,,,,
 * Initial On Seconds:,10,,,,
 * Use Shortest Path:,No,,,,
 * 
 */
public class BurstModeBlock extends GenericTitledNameValuePairBlock
{
	/**
	 * Matched anywhere in the line, so any line containing this text, such as "Burst Mode ,,,,,",
	 * scores 1.
	 */
	public static final String FIRST_LINE = "Burst Mode";
	
	/*
	 * @see com.pribelor.analyzer.parser.block.GenericTitledNameValuePairBlock#canParse(java.lang.String)
	 */
	public int canParse(String firstLine)
	{
		if ( firstLine.indexOf( FIRST_LINE ) != -1 )
			return 1;

		return -1;
	}

	/*
	 * Adds the data to the document as test specification data.
	 */
	protected void addToDocument(String firstLine, ResultDocument resultDocument,
			TitledNameValuePairsData data)

	{
		// Stores this block as test specification data keyed by its first line.
		resultDocument.addTestSpecificationData( firstLine, data );
	}
}
