/*
 * Reads a DDOS Statistics block as a spreadsheet: the title line, minus trailing commas, becomes
 * the table title, the next line gives the headers, and each following line up to a blank line or
 * end of input becomes a row split by the inherited parseIntoStrings.
 */
package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.DDOSSummaryData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;
import java.util.ArrayList;

public class DDOSSummaryBlock extends GenericStatisticsBlock
{
	public int canParse( String line )
	{
		if( line.indexOf( "DDOS Statistics" ) != -1 )
		{
			return 1;
		}
		else
		{
			return -1;	
		}
	}
	
	public void parse( String line, LinePushbackBufferedReader lbReader, ResultDocument rootNode, StatusIndicator status ) throws TaskStoppedException
	{
		DDOSSummaryData table = new DDOSSummaryData();
		
		// Trim ending comma
		while( line.endsWith( "," ) )
		{
			line = line.substring( 0, line.lastIndexOf( ",") );
		}
		
		table.setTitle( line );
		
		try
		{
			// Read the headers
			String headerLine = lbReader.readLine();
			
			// Trim leading commas
			int leadingCommas = 0;
			// The count of leading commas stripped from the header is later cut from the front of
			// every data row so rows line up with headers; e.g. header ",,A,B" gives leadingCommas
			// 2, and row ",,1,2" becomes "1,2".
			while( headerLine.startsWith( "," ) )
			{
				headerLine = headerLine.substring( 1 ).trim();
				++leadingCommas;
			}
			
			ArrayList result = parseIntoStrings( headerLine );
			table.setHeaders( result );
			
			while( true )
			{
				line = null;
				line = lbReader.readLine();

				if( line == null || line.length() == 0 )
				{
					break;
				}
				
				if( leadingCommas != 0 )
				{	
					line = line.substring( leadingCommas ).trim();
				}
				
				result = parseIntoStrings( line );
				table.addRow( result );
			}
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
				
		rootNode.addData( table );
	}
}
