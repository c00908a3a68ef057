/*
 * Writes SQLite query results as CSV lines to a writer supplied by the caller, acting as the
 * callback for column headings and rows. The header line is written only when writeHeader is set,
 * and the writer is never flushed or closed here.
 */
package com.pribelor.analyzer.sqlite;

import SQLite.Callback;

import com.jalririx.tc.core.log.Log;

import java.io.BufferedWriter;
import java.io.IOException;

public class CsvOutputCallback  implements Callback 
{
	private final transient BufferedWriter writer;
	transient boolean writeHeader = true;

	CsvOutputCallback(BufferedWriter bw, boolean writeHeader)
	{
		writer = bw;
		this.writeHeader = writeHeader;
	}

	/** A text holding a comma, a quote or a line break is quoted, so it stays one field. */
	public static String csvField( String s )
	{
		if( s.indexOf(',') < 0 && s.indexOf('"') < 0 && s.indexOf('\n') < 0 && s.indexOf('\r') < 0 )
		{
			return s;
		}
		return "\"" + s.replace( "\"", "\"\"" ) + "\"";
	}

	/**
	 * Joins fields with commas and ends the line; a null field becomes an empty one and "1.#QNAN"
	 * in any letter case is written as N/A, so {"a", null, "x,y"} gives a,,"x,y".
	 */
	private void writeStringsToCsv( String [] strings ) throws IOException 
	{
		for( int i=0; i <strings.length; ++i ) 
		{
			if( i > 0 )
			{
				writer . write( "," );
			}
			
			if(null!=strings[i]) 
			{		
				if(strings[i].equalsIgnoreCase("1.#QNAN"))
					writer.write("N/A");
				else writer.write( csvField( strings[i] ) );
			}
		}

		writer.newLine();
	}

	public void columns( String[] coldata ) 
	{
		try 
		{
			if(writeHeader) 
			{
				writeStringsToCsv( coldata );
			}

		} 
		catch( IOException ex ) 
		{
			Log.write( "Exception while saving column headings to CSV: " + ex, "level=error" ); 
		}
	}

	
	/**
	 * Returns false when writing the row fails and true otherwise.
	 */
	public boolean newrow( String[] rowdata ) 
	{
		boolean ok = true;

		try 
		{
			writeStringsToCsv( rowdata );
		}
		catch( IOException ex ) 
		{
			Log.write( "Exception while saving row data to CSV: " + ex, "level=error" );
			ok = false;
		}

		return ok;
	}
	
	
	public void types( String[] types ) 
	{ 
		// Nothing to do.
	}
	
}
