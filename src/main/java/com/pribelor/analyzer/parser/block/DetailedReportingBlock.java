/*
 * Parses a Detailed Reporting block into a titled name/value table and files it as test
 * specification data keyed by the title. It reuses createDestination and addToDocument from
 * GenericTitledNameValuePairBlock but runs its own read loop, which stops before a line starting
 * with Load Profile and skips lines that have neither a colon nor a comma.
 */
package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.NameValuePairData;
import com.pribelor.analyzer.data.TitledNameValuePairsData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;

public class DetailedReportingBlock extends GenericTitledNameValuePairBlock
{
	public int canParse( String line )
	{
		if( line.indexOf( "Detailed Reporting" ) != -1 )
		{
			return 1;
		}
		else
		{
			return -1;	
		}
	}

	protected void addToDocument( String line, ResultDocument rootNode, TitledNameValuePairsData table )
	{
		rootNode.addTestSpecificationData( line, table );
	}

	public void parse( String line, LinePushbackBufferedReader lbReader, ResultDocument rootNode, StatusIndicator status ) throws TaskStoppedException
	{
		TitledNameValuePairsData table = createDestination( line );
		
		// The title is cut at the first double comma, e.g. "Detailed Reporting,,x" becomes
		// "Detailed Reporting", and that cut title is also what addToDocument receives.
		int position = line.indexOf( ",," );
		if( position != -1 )
		{
			line = line.substring( 0, position );
		}

		table.setTitle( line );
		
		String nextLine = null;
		try
		{
			while( true )
			{				
				// Read the next line
				nextLine = lbReader.readLine();
				
				if( nextLine == null || nextLine.length() == 0 )
				{
					break;
				}
				
				if( nextLine.startsWith( "Load Profile" ) )
				{
					// Pushing the line back leaves the Load Profile line in the reader, so the
					// next read after this parser returns starts there.
					lbReader.unreadLine( nextLine );
					break;
				}
				
				// If line begins with comma, then skip 
				while( nextLine.startsWith( "," ) )
				{
					nextLine = nextLine.substring( 1 ).trim();
				}

				// A colon is preferred as the separator and a comma is used only when there is no
				// colon; e.g. "Rate,10," gives name "Rate" and value "10".
				position = nextLine.indexOf( ':' );
				if( position == -1 )
				{
					position = nextLine.indexOf( ',' );
					if( position == -1 )
					{
						continue;
					}
				}
				String name = nextLine.substring( 0, position ).trim();
				String value = nextLine.substring( position + 1, nextLine.length() ).trim();

				// Trim ending comma
				while( value.endsWith( "," ) )
				{
					value = value.substring( 0, value.length() - 1 );
				}
				
				table.addPair( new NameValuePairData( name, value ) );
			}
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
				
		addToDocument( line, rootNode, table );
	}		
}
