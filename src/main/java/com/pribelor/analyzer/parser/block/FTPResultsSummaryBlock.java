/*
 * Collects the FTP session summary block, starting with the line that holds the FTP Sessions text,
 * into an FTPResultsSummaryData table of name/value pairs titled "FTP Summary". Lines are read
 * until a blank line or end of input, each split at its first colon, with a leading comma cut from
 * the name and trailing commas from the value.
 */
package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.FTPResultsSummaryData;
import com.pribelor.analyzer.data.NameValuePairData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;

public class FTPResultsSummaryBlock implements BlockParser
{
	public int canParse( String line )
	{
		if( line.indexOf( "FTP Sessions" ) != -1 )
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
		FTPResultsSummaryData table = new FTPResultsSummaryData();
		table.setTitle( "FTP Summary" );
		
		String nextLine = null;
		try
		{
			while( true )
			{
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
				nextLine = lbReader.readLine();
				
				if( nextLine == null || nextLine.length() == 0 )
				{
					break;
				}
				
				line = nextLine;
			}
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
				
		// Only add FTP results to tree if FTP was a protocol in the test
		if( rootNode.getProtocolRegistry().containsProtocol( "FTP" ) )
		{
			// When FTP is not in the protocol registry the table is dropped, but the block's lines
			// have still been consumed by the loop above.
			rootNode.addData( table );
		}
	}
}
