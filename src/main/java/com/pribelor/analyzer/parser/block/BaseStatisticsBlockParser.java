package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;
import com.pribelor.analyzer.data.SpreadsheetData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * The base class for the parsers that read in large statistics blocks in the form
 * of a .csv file.  This class contains sub methods that are useful when
 * loading statistics blocks.  Lines are split into an ArrayList of String
 * objects using a StringTokenizer internally.  Each column is stored in a
 * primitive array whose type is taken from the first line; a long column is
 * widened to double, and a double column to String, only when a value
 * requires it.
 *
 * Column types: 1 = long, 2 = double, 3 = String.
 */
public abstract class BaseStatisticsBlockParser
{
	/**
	 * A helper method that reads in the values from the first line
	 * and defines a type for each column.
	 * 
	 * @param lines An ArrayList of String objects.
	 * @return int[] The type of each column.
	 */
	protected int[] createColumnTypes( ArrayList lines, StatusIndicator statusIndicator )
	{
		// Take the first line and base our type on that.
		String line = (String)lines.get( 0 );
		
		// Initialize the types with the first row.
		ArrayList dataStrings = this.parseIntoStrings( line );
		
		// Parse in this line of data.
		int[] types = new int[ dataStrings.size() ];
		
		// Iterate through the strings and create the type.
		int colNumber = 0;
		// Only the first line decides the types: a Long-parsable value gives 1, a Double-parsable
		// one 2, anything else 3. For example "a,5,2.5" gives {3, 1, 2}. lines must hold at least
		// one entry, and later values can widen a column but never narrow it.
		Number num;
		
		for ( Iterator i = dataStrings.iterator(); i.hasNext(); colNumber++ )
		{
			String token = (String)i.next();

			// Try to parse the string as a number.
			num = this.convertToNumber( token );
			
			if ( num == null )
			{
				// Set the column as a string.
				types[ colNumber ] = SpreadsheetData.STRING_COLUMN_TYPE;
			}
			else if ( num instanceof Long )
			{
				// Set the column as a long.
				types[ colNumber ] = SpreadsheetData.LONG_COLUMN_TYPE;
			}
			else if ( num instanceof Double )
			{
				// Set the column as a double.
				types[ colNumber ] = SpreadsheetData.DOUBLE_COLUMN_TYPE;
			}
			else
			{
				// Set the column as a string.
				types[ colNumber ] = SpreadsheetData.STRING_COLUMN_TYPE;
			}
		}
		
		return types;
	}
	
	/**
	 * This helper function creates the arrays that store the column
	 * data.  This specifies the column data type based on the column
	 * type array.
	 * 
	 * @param types An array specifying the column types.
	 * @param lineCount The number of rows in each column.
	 */
	protected ArrayList createColumns( int[] types, int lineCount,
			StatusIndicator statusIndicator )
		throws TaskStoppedException
	{
		// Create an array for each column of the column's type.
		ArrayList columns = new ArrayList();
		
		// A type other than 1, 2 or 3 adds no array, which would shift later columns out of line
		// with types.
		for ( int i = 0, max = types.length; i < max; i++ )
		{
			if ( types[ i ] == SpreadsheetData.STRING_COLUMN_TYPE )
			{
				columns.add( new String[ lineCount ] );
			}
			else if ( types[ i ] == SpreadsheetData.LONG_COLUMN_TYPE )
			{
				columns.add( new long[ lineCount ] );
			}
			else if ( types[ i ] == SpreadsheetData.DOUBLE_COLUMN_TYPE )
			{
				columns.add( new double[ lineCount ] );
			}
		}
		
		return columns;
	}
	
	/**
	 * Parses each line of the lines ArrayList of String objects and
	 * stores its values in the column arrays.
	 * 
	 * @param lines (ArrayList of String Objects.)
	 */
	protected void convertLinesToColumns( ArrayList lines, ArrayList columns,
			int[] types, StatusIndicator statusIndicator )
		throws TaskStoppedException
	{
		// Each entry of lines is set to null as it is read, so the list cannot be reused
		// afterwards. Cells that a short row leaves unset keep 0, 0.0 or null.
		final int lineCount = lines.size();
		
		// Status is posted every 100 rows when there are under 1000 lines, and every 1000
		// otherwise. With 500 lines it reports rows 0, 100, ..., 400.
		final int mod =
			( lineCount < 1000 ) ? 100 : 1000;
		
		for ( int y = 0; y < lineCount; y++ )
		{
			// Get the line.
			String line = (String)lines.get( y );
			
			// Clear the entry from the list so the Garbage collector can work.
			lines.set( y, null );
			
			// Convert the line to its strings.
			ArrayList dataStrings = this.parseIntoStrings( line );
			
			// Add the strings to the columns.
			int x = 0;
			
			for( Iterator i = dataStrings.iterator(); i.hasNext(); x++ )
			{
				// Get the String for this column.
				String column = (String)i.next();
				
				this.addValueToColumn( columns, types, y, x, column );
			}

			if ( y % mod == 0 && statusIndicator != null )
			{
				statusIndicator.setTaskStatus( "Loading row: " + y
						+ " of " + lineCount );
			}
		}
		
		return;
	}
	
	/**
	 * Placed the value in the correct column position.
	 * 
	 * @param columns The set of columns.
	 * @param y The row position.
	 * @param x The column position.
	 * @param value The value in string format.
	 */
	protected void addValueToColumn( ArrayList columns,	int[] types, int y, int x, String value )
	{
		// A field beyond the columns set up from the first row has no column to go in.
		if ( x >= types.length )
			return;
		
		try
		{
			// A value the column type cannot parse widens the column and retries: long becomes
			// double, and double becomes String. A String column accepts anything, so at most two
			// retries happen.
			if ( types[ x ] == SpreadsheetData.STRING_COLUMN_TYPE )
			{
				String[] column = (String[])columns.get( x );
				
				column[ y ] = value;
			}
			else if ( types[ x ] == SpreadsheetData.LONG_COLUMN_TYPE )
			{
				long[] column = (long[])columns.get( x );

				column[ y ] = Long.parseLong( value );
			}
			else if ( types[ x ] == SpreadsheetData.DOUBLE_COLUMN_TYPE )
			{
				double[] column = (double[])columns.get( x );
				
				column[ y ] = Double.parseDouble( value );
			}
		}
		catch( Exception e )
		{
			// Check if this is a long currently.
			if ( types[ x ] == SpreadsheetData.LONG_COLUMN_TYPE )
			{
				// Change the type of the column to a double column.
				long[] column = (long[])columns.get( x );
				
				int length = column.length;

				/*
				 * TODO Add code here to catch out of memory and free up new memory
				 * if available and try this operation again.
				 */
				double[] newColumn = new double[ length ];
				
				// Widening keeps earlier values, so a long column holding 5 and 7 becomes 5.0 and
				// 7.0. Rows not yet filled become 0.0.
				for ( int i = 0; i < length; i++ )
					newColumn[ i ] = (double)column[ i ];
				
				// Set the new column.
				columns.set( x, newColumn );
				
				// Set the type. 
				types[ x ] = SpreadsheetData.DOUBLE_COLUMN_TYPE;
				
				// Add the value to the new column.
				this.addValueToColumn( columns, types, y, x, value );
			}
			else if ( types[ x ] == SpreadsheetData.DOUBLE_COLUMN_TYPE )

			{
				// Change the type of the column to a string column.
				double[] column = (double[])columns.get( x );
				
				int length = column.length;

				/*
				 * TODO Add code here to catch out of memory and free up new memory
				 * if available and try this operation again.
				 */
				String[] newColumn = new String[ length ];
				
				// Earlier numbers become text, so a 5 from a long column ends up as "5.0" and
				// unfilled rows as "0.0". An empty field in a numeric column turns the whole
				// column into strings.
				for ( int i = 0; i < length; i++ )
					newColumn[ i ] = Double.toString( column[ i ] );
				
				// Set the new column.
				columns.set( x, newColumn );
				
				// Set the type. 
				types[ x ] = SpreadsheetData.STRING_COLUMN_TYPE;
				
				// Add the value to the new column.
				this.addValueToColumn( columns, types, y, x, value );
			}
		}
		
		return;
	}
	
	/**
	 * Determines what type a value can be.
	 * 
	 * @param value The string representation of a value.
	 * @return Number.
	 */
	public Number convertToNumber( String value )
	{
		Number number = null;
		
		if ( value != null)
		{
			try
			{
				// Long is tried first, so "12" is a Long while "12.0" and "1e3" are Doubles.
				// Anything else, including "" and null, gives null.
				number = (Number)new Long( value );
			}
			catch( NumberFormatException e )
			{
				try
				{
					number = (Number)new Double( value );
				}
				catch( NumberFormatException e2 )
				{}
			}
		}

		return number;
	}
	
	/**
	 * This splits a line into tokens by the "," delimiter.  A value that
	 * starts with a quote is joined with the following tokens until it ends
	 * with a quote.
	 * 
	 * @param line The line to split.
	 * @return ArrayList A String object for each value.
	 */
	protected ArrayList parseIntoStrings( String line )
	{
		ArrayList dataStrings = new ArrayList();
		
		StringTokenizer tokenizer = new StringTokenizer( line, ",", true );
		
		// Extract each of the values from the line.
		boolean inSeperator = true;
		
		while( tokenizer.hasMoreTokens() )
		{
			// A whitespace-only token is added as "" rather than skipped.
			String colName = tokenizer.nextToken().trim();
			
			// If this is just a comma.
			if ( colName.equals( "," ) )
			{
				if ( inSeperator )
					dataStrings.add( "" );
					
				// Set that we are in a seperator.
				inSeperator = true;
				
				continue;
			}
			
			/*
			 * This value might have been surrounded in quotes and not CSVUnescaped.
			 * If so, combine it with the tokens until it ends with a '"'.
			 */
			if ( colName.startsWith( "\"" ) && ! colName.endsWith( "\"" ) )
			{
				// The pieces, including the comma tokens, are joined untrimmed and the quotes are
				// kept, so "\"a,b\"" stays one value, "\"a,b\"". An unterminated quote makes
				// nextToken throw NoSuchElementException.
				do
				{
					String tempToken = tokenizer.nextToken();

					colName = colName + tempToken;
				}
				while ( ! colName.endsWith( "\"" ) );
			}
			
			dataStrings.add( colName );
			
			// We are no longer in a seperator.
			inSeperator = false;
		}
		
		return dataStrings;
	}
}
