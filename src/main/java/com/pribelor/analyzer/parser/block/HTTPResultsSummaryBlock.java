/*
 * Gathers the HTTP summary block into an HTTPResultsSummaryData table of name/value pairs titled
 * "HTTP Summary", added to the document only when the protocol registry lists HTTP. canParse
 * accepts either of two first-line texts. parse starts with the given line and reads on until a
 * blank line, end of input, or a line mentioning Total Attempted TCP Connections, which is pushed
 * back unparsed so later reads see it.
 */
package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.HTTPResultsSummaryData;
import com.pribelor.analyzer.data.NameValuePairData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;

public class HTTPResultsSummaryBlock implements BlockParser
{
	public static final String FIRST_LINE_1 = "HTTP: Attempted Transactions";
	public static final String FIRST_LINE_2 = "Attempted Transactions/Sec";

	public int canParse( String line )
	{
		if( line.indexOf( FIRST_LINE_1 ) != -1 )
		{
			return 1;
		}
		else if( line.indexOf( FIRST_LINE_2 ) != -1 )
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
		HTTPResultsSummaryData table = new HTTPResultsSummaryData();
		table.setTitle( "HTTP Summary" );

		try
		{
			boolean done = false;
			while( true )
			{
				// This check also applies to the line passed in, so a first line holding the TCP
				// connections text is pushed back and the table stays empty.
				if( line.indexOf( "Total Attempted TCP Connections" ) != -1 )
				{
					done = true;
					lbReader.unreadLine( line );
				}
				else
				{
					// Split into name and value
					int position = line.lastIndexOf( ':' );
					// Unlike the other summary blocks, the split is at the last colon, so a name
					// keeps its own colon; e.g. "HTTP: Attempted Transactions: 12," gives name
					// "HTTP: Attempted Transactions" and value "12".
					String name = line.substring( 0, position ).trim();
					String value = line.substring( position + 1, line.length() ).trim();

					// Trim leading comma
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
				}

				if( done )
				{
					break;
				}
				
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
		
		// Only add HTTP results to tree if HTTP was a protocol in the test
		if( rootNode.getProtocolRegistry().containsProtocol( "HTTP" ) )
		{
			rootNode.addData( table );
		}
	}
}
