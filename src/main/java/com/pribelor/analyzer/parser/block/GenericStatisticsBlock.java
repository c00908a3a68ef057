package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.TitledSpreadsheetData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Fallback for any comma-separated table: the first line holds the headers, and each later line is
 * a row until a blank line or end of input.
 */
public class GenericStatisticsBlock implements BlockParser
{
	public int canParse( String line )
	{
		// A generic set of statistics looks like this:
		/*
			Tcp Statistics,Total applications attempted,Total applications accepted,Total HTTP short reads and aborted connections,Total HTTP validation errors,Total FTP failed connection attempts,Total HTTP cookies sent,Total HTTP cookies received,HTTP Responses OK (200),HTTP Responses Found (302),HTTP Responses Not Modified (304),HTTP Responses client error (4xx),HTTP Responses by server error (5xx),Total APP status : success,Total APP status : session failure
			Totals,11280,11280,0,0,0,0,0,12187,5163,1501,0,0,11280,0
			All Ides,11280,11280,0,0,0,0,0,12187,5163,1501,0,0,11280,0
	 	*/
		if( line.length() > 0 && line.indexOf( ',' ) != -1 )
		{
			// 0 ranks below the 1 from specific parsers, so this only takes comma lines that no
			// specific parser claims.
			return 0;
		}
		else
		{
			return -1;	
		}
	}
	
	public void parse( String line, LinePushbackBufferedReader lbReader, ResultDocument rootNode, StatusIndicator status ) throws TaskStoppedException
	{
		TitledSpreadsheetData table = new TitledSpreadsheetData();
	
		// The first line is the header:
		ArrayList headers = parseIntoStrings( line );
		table.setHeaders( headers );

		// Now read the rest of the content for the name value pairs
		while( true )
		{
			line = null;
			try
			{
				line = lbReader.readLine();
			}
			catch( IOException e )
			{
				// The error leaves line null, which ends the loop below, so the table keeps the
				// rows read so far.
				e.printStackTrace();
			}
			
			if( line == null || line.length() == 0 )
			{
				break;
			}
			
			ArrayList result = parseIntoStrings( line );
			table.addRow( result );
		}
				
		// The title is the first header cell
		String title = ( headers.get( 0 ) ).toString();
		if( title == null || title.length() <= 0 )
		{
			title = "Unknown Data";
		}

		table.setTitle( title );
		rootNode.addData( table );
	}
	
	/**
	 * Tokens are not trimmed here, so spaces around commas stay in the cells: "a, b,,c," gives
	 * ["a", " b", "", "c"].
	 */
	protected ArrayList parseIntoStrings( String line )
	{
		ArrayList result = new ArrayList();
		
		// Get tokens for the line
		boolean sawDelimiter = true;
		StringTokenizer st = new StringTokenizer( line, ",", true );
		while( st.hasMoreTokens() )
		{
			String buf = st.nextToken();

			if( buf.equals( "," ) )
			{
				if( sawDelimiter )
				{
					result.add( "" );
				}
				
				sawDelimiter = true;
			}
			else
			{
				result.add( buf );
				sawDelimiter = false;
			}
		}
	
		return result;
	}
}
