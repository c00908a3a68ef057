package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.ARPStatisticsData;
import com.pribelor.analyzer.data.TitledSpreadsheetData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * This parser interprets the following text:
 *         Arp Statistics [Timestamp] [Timestamp] [Timestamp] ...
 *        ---------------------------------------------------------------
 *        Total Tx Requests                          [x]       [y]       [z] ...
 *        Total Tx Replies                           [x]       [y]       [z] ...
 *        Tx Requests for Client HW Addr             [x]       [y]       [z] ...
 *        Rx Requests for Client IP Addr             [x]       [y]       [z] ...
 *        Tx Requests for Server HW Addr             [x]       [y]       [z] ...
 *        Rx Responses for Server IP Addr            [x]       [y]       [z] ...
 */
public class ARPStatisticsBlock implements BlockParser
{

	/**
	 * This returns 1 if the first line contains "Arp Statistics".
	 */
	public int canParse( String firstLine )
	{
	    // Returns 1 on a match and -1 otherwise, and an empty line is never claimed. The registry
	    // picks the parser with the highest score.
	    if ( firstLine.length() > 0 )
	    {
		    if ( firstLine.indexOf( "Arp Statistics" ) != -1 )
		    {
    			return 1;
	    	}
    	}
		
		return -1;
	}

	/**
	 * This method parses the following section:
	 *         Arp Statistics [Timestamp] [Timestamp] [Timestamp] ...
	 *        ---------------------------------------------------------------
	 *        Total Tx Requests                          [x]       [y]       [z] ...
	 *        Total Tx Replies                           [x]       [y]       [z] ...
	 *        Tx Requests for Client HW Addr             [x]       [y]       [z] ...
	 *        Rx Requests for Client IP Addr             [x]       [y]       [z] ...
	 *        Tx Requests for Server HW Addr             [x]       [y]       [z] ...
	 *        Rx Responses for Server IP Addr            [x]       [y]       [z] ...
	 */
	public void parse( String firstLine, LinePushbackBufferedReader reader,
			ResultDocument document, StatusIndicator statusIndicator )
		throws TaskStoppedException
	{
		TitledSpreadsheetData data = new ARPStatisticsData();
		
		// Strip the trailing ","s from the title line.
		while ( firstLine.endsWith( "," ) )
		{
			// Each pass removes one trailing comma, so "Arp Statistics,t1,t2,," becomes "Arp
			// Statistics,t1,t2". The timestamps stay in the title.
			firstLine = firstLine.substring( 0, firstLine.lastIndexOf( "," ) );
		}

		// Set the title for the data object.
		data.setTitle( firstLine );

		String line = null;

		// Reading stops at the end of input or at the first empty line, which is consumed. On an
		// IOException the tables read so far are still added below.
		try
		{
			// Parse the column names.
			line = reader.readLine();
			if ( line == null || line.length() == 0 )
			{
				document.addData( data );
				return;
			}
			data.setHeaders( this.parseHeaders( line ) );

			/*
			 * Parse the rows.  The first element in a row is the row title
			 * and is dropped.
			 */
			while( ( line = reader.readLine() ) != null && line.length() > 0 )
			{
				// Strip the trailing ","s from the row.
				while ( line.endsWith( "," ) )
				{
					// Without this strip, a row ending in ",," would get an extra "" cell from
					// parseIntoStrings.
					line = line.substring( 0, line.lastIndexOf( "," ) );
				}
				
				ArrayList parsedStrings = this.parseIntoStrings( line );
				
				// If the resulting strings has only 1 token then it is a title.
				if ( parsedStrings.size() == 1 )
				{
					// Add this data object to the document and create a new one.
					document.addData( data );
					
					// A single-token line starts a new table. Tables after the first are plain
					// TitledSpreadsheetData, and the line right after the title is always read as
					// that table's header row.
					data = new TitledSpreadsheetData();

					// Set the title.
					data.setTitle( (String)parsedStrings.get( 0 ) );
					
					// Read in the column names.
					line = reader.readLine();
					if ( line == null || line.length() == 0 )
					{
						break;
					}
					data.setHeaders( this.parseHeaders( line ) );
				}
				else if ( parsedStrings.size() > 0 )
				{
					// Remove the first token.  It is the row title.
					parsedStrings.remove( 0 );

					// Add the remaining tokens to the data object as a row.
					data.addRow( parsedStrings );
				}
			}
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
		
		// Add the last data object.
		document.addData( data );
		
		return;
	}
	
	/**
	 * This parses the column headers from the data.  The first entry is the
	 * title of the rows and can be ignored.
	 * 
	 * @param headerLine The line that contains the headers.
	 * @return ArrayList An String object for each column name.
	 */
	protected ArrayList parseHeaders( String headerLine )
	{
		ArrayList headers;
		
		// Strip the trailing ","s from the header line.
		while ( headerLine.endsWith( "," ) )
		{
			headerLine = headerLine.substring( 0, headerLine.lastIndexOf( "," ) );
		}

		headers = this.parseIntoStrings( headerLine );
		// The first header cell names the row-title column. Dropping it keeps the headers aligned
		// with the rows, which drop their first token too.
		headers.remove( 0 );
		
		return headers;
	}
	
	/**
	 * Splits on commas and trims each value. A comma that starts the line or follows another comma
	 * yields "", so "a,,b" gives [a, "", b] and ",a" gives ["", a]. A single trailing comma adds
	 * nothing, and a whitespace-only field counts as empty.
	 */
	protected ArrayList parseIntoStrings( String line )
	{
		ArrayList dataStrings = new ArrayList();
		
		StringTokenizer tokenizer = new StringTokenizer( line, ",", true );
		
		// Extract each of the values from the line.
		boolean inSeperator = true;
		
		while( tokenizer.hasMoreTokens() )
		{
			String colName = tokenizer.nextToken().trim();
			
			if ( colName.length() == 0 )
				continue;
			
			// If this is just a comma.
			if ( colName.equals( "," ) )
			{
				if ( inSeperator )
					dataStrings.add( "" );
					
				// Set that we are in a seperator.
				inSeperator = true;
				
				continue;
			}
			
			dataStrings.add( colName );
			
			// We are no longer in a seperator.
			inSeperator = false;
		}
		
		return dataStrings;
	}
}
