package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.AfterBurnerStatsData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * This parser interprets the following data:
 *AfterBurner Statistics [Timestamp]	[Timestamp]	[Timestamp]
 * -----------------------------------------------------------------------------------------------------------------------------------------------
 * Ethernet Layer-2 Pkts Tx:               [a] kbps,     [b] pps,    [c] pkts,    [d] bytes
 * Ethernet Layer-2 Pkts Rx:               [a] kbps,     [b] pps,    [c] pkts,    [d] bytes
 * MAC Copy Bytes:                         [a] kbps,     [b] pps,    [c] pkts,    [d] bytes
 * IP Pkts Tx:                             [a] kbps,     [b] pps,    [c] pkts,    [d] bytes
 * IP Fragmented Pkts Tx:                  [a] kbps,     [b] pps,    [c] pkts,    [d] bytes
 * IP Pkts Rx:                             [a] kbps,     [b] pps,    [c] pkts,    [d] bytes
 * IP Dropped Pkts Rx:                     [a] kbps,     [b] pps,    [c] pkts,    [d] bytes 
 */
public class AfterBurnerStatisticsBlock implements BlockParser
{

	/**
	 * This returns 1 if the first line contains "AfterBurner Statistics".
	 */
	public int canParse( String firstLine )
	{
	    // Returns 1 on a match and -1 otherwise, and an empty line is never claimed.
	    if ( firstLine.length() > 0 )
	    {
		    if ( firstLine.indexOf( "AfterBurner Statistics" ) != -1 )
		    {
    			return 1;
	    	}
    	}
		
		return -1;
	}

	/**
	 * This method parses the AfterBurner Statistics section into a
	 * spreadsheet data object and adds it to the document.
	 */
	public void parse( String firstLine, LinePushbackBufferedReader reader,
			ResultDocument document, StatusIndicator statusIndicator )
		throws TaskStoppedException
	{
		AfterBurnerStatsData data = new AfterBurnerStatsData();
		String line = null;
		
		// Strip the trailing ","s.
		firstLine = firstLine.trim();
		
		while ( firstLine.endsWith( "," ) )
			firstLine = firstLine.substring( 0, firstLine.lastIndexOf( "," ) );
		
		// Remove the trailing ":" on the title.
		if ( firstLine.endsWith( ":" ) )
			firstLine = firstLine.substring( 0, firstLine.length() - 1 );
		
		// Set the title for the data object.
		data.setTitle( firstLine );
		
		try
		{
			// Parse the column names.
			line = reader.readLine();
			
			if ( line == null || line.length() == 0 )
			{
				document.addData( data );
				return;
			}
			
			ArrayList headers = this.parseIntoStrings( line );
			// The first header cell labels the row titles and is dropped so the headers line up
			// with the rows.
			headers.remove( 0 );
			data.setHeaders( headers );

			/*
			 * Parse the rows.  The first element in a row is the row title
			 * and is dropped.
			 */
			while( ( line = reader.readLine() ) != null && line.length() > 0 )
			{
				// Read in the data valus.
				ArrayList values = this.parseIntoStrings( line );
				// Rows are not stripped of trailing commas, so "Row,1,2,," yields [1, 2, ""] once
				// the row title is removed.
				values.remove( 0 );
				
				// Every row goes into this one table; unlike ARPStatisticsBlock, a single-token
				// line does not start a new table. Reading stops at the end of input or at the
				// first empty line.
				data.addRow( values );
			}
		}
		catch( IOException e )
		{
			// On an IOException the rows read so far are still added.
			e.printStackTrace();
		}
		
		document.addData( data );

		return;
	}
	
	/**
	 * This function splits a line into tokens by the "," delimiter.
	 * 
	 * @param line
	 * @return ArrayList String objects.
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
