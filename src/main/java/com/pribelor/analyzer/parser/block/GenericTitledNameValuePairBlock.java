/*
 * Fallback parser for a block made of a bare title line followed by name/value lines. canParse
 * claims, with 0, any non-empty line with no comma and no colon; parse sets the title, reads pairs
 * until a blank line or end of input and passes the table to addToDocument. Subclasses swap the
 * container through createDestination and the target through addToDocument.
 */
package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.NameValuePairData;
import com.pribelor.analyzer.data.TitledNameValuePairsData;
import com.pribelor.analyzer.parser.LinePushbackBufferedReader;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.IOException;

public class GenericTitledNameValuePairBlock implements BlockParser
{
	public int canParse( String line )
	{
		if( line.length() > 0 && line.indexOf( ',' ) == -1 && line.indexOf( ':' ) == -1 )
		{
			return 0;
		}
		else
		{
			return -1;	
		}
	}
	
	public void parse( String line, LinePushbackBufferedReader lbReader, ResultDocument rootNode, StatusIndicator status ) throws TaskStoppedException
	{
		TitledNameValuePairsData table = createDestination( line );
		
		// Text from the first double comma on is dropped from the title, and this trimmed title is
		// also what addToDocument receives.
		int position = line.indexOf( ",," );
		if( position != -1 )
		{
			line = line.substring( 0, position );
		}

		table.setTitle( line );
		
		String nextLine = null;
		try
		{
			// Now read the rest of the content for the name value pairs
			while( true )
			{
				// Read the next line
				nextLine = lbReader.readLine();
				if( nextLine == null || nextLine.length() == 0 )
				{
					break;
				}
				
				// If line begins with comma, then skip 
				while( nextLine.startsWith( "," ) )
				{
					nextLine = nextLine.substring( 1 ).trim();
				}

				// A colon splits name from value when present, else the first comma; e.g.
				// ",,Users,25,," loses its leading commas, splits at the comma into "Users" and
				// "25,,", and the value's trailing commas are then removed.
				position = nextLine.indexOf( ':' );
				if( position == -1 )
				{
					position = nextLine.indexOf( ',' );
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
	
	/**
	 * Returns the empty table that parse fills; it is called with the raw first line, before the
	 * title is cut.
	 */
	protected TitledNameValuePairsData createDestination( String line )
	{
		return new TitledNameValuePairsData();
	}

	protected void addToDocument( String line, ResultDocument rootNode, TitledNameValuePairsData table )
	{
		rootNode.addData( table );
	}
}
