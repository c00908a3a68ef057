package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.ICMPv6StatisticsData;
import com.pribelor.analyzer.data.TitledSpreadsheetData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Parses a run of sub-tables, each made of a title row, a header row and data rows. A row with one
 * cell opens the next sub-table.
 */
public class ICMPv6StatisticsBlock implements BlockParser
{
	public int canParse( String line )
	{
		if( line.length() > 0 && line.indexOf( "ICMPv6 Statistics" ) != -1 )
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
		TitledSpreadsheetData table = new ICMPv6StatisticsData();
		
		// Trim ending comma
		while( line.endsWith( "," ) )
		{
			// Strips trailing commas, e.g. "ICMPv6 Statistics,," becomes "ICMPv6 Statistics".
			line = line.substring( 0, line.lastIndexOf( ",") );
		}
		
		table.setTitle( line );
	
		try
		{
			// Read the headers
			line = lbReader.readLine();
			if( line == null || line.length() == 0 )
			{
				rootNode.addData( table );
				return;
			}
			
			ArrayList result = parseHeaders( line );
			table.setHeaders( result );
			
			while( true )
			{
				line = null;
				line = lbReader.readLine();

				if( line == null || line.length() == 0 )
				{
					break;
				}
				
				// Trim ending comma
				while( line.endsWith( "," ) )
				{
					line = line.substring( 0, line.lastIndexOf( ",") );
				}

				result = parseIntoStrings( line );
				// After trailing commas are stripped, a single cell can only be a title. The
				// finished table is added first, and later sub-tables are plain
				// TitledSpreadsheetData, not ICMPv6StatisticsData.
				if( result.size() == 1 )
				{
					// We have found a new section, save the old one
					rootNode.addData( table );
					
					// Now start a new section and grab the title for the table
					table = new TitledSpreadsheetData();
					table.setTitle( (String)result.get( 0 ) );
					
					// Read the next line which is the header and construct the headers for the table
					line = lbReader.readLine();
					if( line == null || line.length() == 0 )
					{
						break;
					}
					result = parseHeaders( line );
					table.setHeaders( result );
				}
				else if( result.size() > 0 )
				{
					// Add row
					// First element is blank
					result.remove( 0 );
					table.addRow( result );
				}
			}
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
				
		rootNode.addData( table );
	}

	/**
	 * Drops the first header cell so the headers line up with data rows, which also lose their
	 * first cell.
	 */
	protected ArrayList parseHeaders( String line )
	{
		// Trim ending comma
		while( line.endsWith( "," ) )
		{
			line = line.substring( 0, line.lastIndexOf( "," ) );
		}
		
		ArrayList result = parseIntoStrings( line );
		
		// First element is blank
		result.remove( 0 );
		
		return result;
	}
	
	/**
	 * Cells are trimmed. A comma at the start or after another comma gives "", and a trailing
	 * comma gives nothing: ",a,,b," gives ["", "a", "", "b"].
	 */
	protected ArrayList parseIntoStrings( String line )
	{
		ArrayList result = new ArrayList();

		// Get tokens for the line
		boolean sawDelimiter = true;
		StringTokenizer st = new StringTokenizer( line, ",", true );
		while( st.hasMoreTokens() )
		{
			String buf = st.nextToken().trim();

			// Whitespace-only tokens leave sawDelimiter unchanged, so ", ," gives two empty cells,
			// the same as ",,".
			if( buf.length() == 0 )
			{
				continue;
			}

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
