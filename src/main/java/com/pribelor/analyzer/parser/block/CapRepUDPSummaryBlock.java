/*
 * Turns a block of colon-separated name/value lines, starting at the line that holds the CapRepUDP
 * attempted-sessions text, into one CapRepUDPSummaryData table titled "CapRepUDP Summary" and adds
 * it to the result document. canParse picks the block by that text; parse reads onward until a
 * blank line or end of input.
 */
package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.data.CapRepUDPSummaryData;
import com.pribelor.analyzer.data.NameValuePairData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;

public class CapRepUDPSummaryBlock implements BlockParser
{
	public int canParse( String line )
	{
		if( line.indexOf( "CapRepUDP Total Attempted Sessions" ) != -1 )
		{
			return 1;
		}
		else
		{
			return -1;	
		}
	}
	
	public void parse( String line, LinePushbackBufferedReader lbReader, ResultDocument rootNode, StatusIndicator status )
	{
		CapRepUDPSummaryData table = new CapRepUDPSummaryData();
		table.setTitle( "CapRepUDP Summary" );
		
		try
		{
			while( true )
			{
				// Only the first colon splits; e.g. ",Rate: 3:1," gives name "Rate" and value
				// "3:1", because later colons stay in the value.
				int position = line.indexOf( ':' );
				String name = line.substring( 0, position ).trim();
				String value = line.substring( position + 1, line.length() ).trim();

				if( name.startsWith( "," ) )
				{
					name = name.substring( 1 );
				}

				// Trim ending comma
				while( value.endsWith( "," ) )
				{
					value = value.substring( 0, value.length() - 1 );
				}
				
				table.addPair( new NameValuePairData( name, value ) );

				// Read the next line
				line = lbReader.readLine();
				if( line == null || line.length() == 0 )
				{
					break;
				}
			}
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
				
		rootNode.addData( table );
	}
}
