package com.pribelor.analyzer.data;

import com.pribelor.analyzer.components.StatusIndicator;
import com.pribelor.analyzer.components.TaskStoppedException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Holds a table in one of two layouts: rows (mRows, each an ArrayList of cells) or columns
 * (mColumns, each a double[], long[] or String[]). Whenever mColumns is non-null the column layout
 * is used and mRows is ignored.
 */
public class SpreadsheetData extends DefaultDataType implements Serializable, SpreadsheetInterface
{
	/** The possible column types - Long is used when the entire column has all Integer values */
	
	public final static int LONG_COLUMN_TYPE = 1;
	
	/** The possible column types - double is used when the column is all double values */
	
	public final static int DOUBLE_COLUMN_TYPE = 2;
	
	/** The possible column types - String is used if some values are a string and some are not */
	
	public final static int STRING_COLUMN_TYPE = 3;

    /** Type constant */

	private static final String DATATYPE = "Statistics";

	/** this contains the Headers in the file */

	ArrayList mHeaders = new ArrayList();

	/** this contains the rows in the file */

	ArrayList mRows = null;

	/** this contains the columns in the file  in the case of a LV File and the data types should be taken into account*/
	
	ArrayList mColumns = null;
	
	/** this contains the number of rows in the file in the case of a LV File */
	
	int mRowCount = 0;
	
	/** this contains the type of each column (long, double or string column type) */
	
	int[] mColumnTypes = null;

	/** Contains the column index values of columns that are NOT zero valued columns. Sometimes there are
     * columns of all zeros that we do not want to display */

	int[] mNonZeroColumns = new int[0];

	public SpreadsheetData() 
	{
        super();
	}

	public SpreadsheetData(int initialRowCapacity)
	{
	    super();
		mRows = new ArrayList(initialRowCapacity);
	}

    public String getType()
    {
        return DATATYPE;
    }

	public void setHeaders(ArrayList inHeaders)
	{
		mHeaders = inHeaders;
	}

	public void addRow(ArrayList newRow)
	{
		if (mRows == null)
			mRows = new ArrayList();

		mRows.add(newRow);
	}
	
	public void setColumnTypes( int[] inColumnTypes )
	{
		mColumnTypes = inColumnTypes;
	}

	/**
	 * One empty slot is made per header, so setColumn can fill any column the headers name.
	 */
	protected void initColumns()
	{
		if (mColumns == null)
		{
			int colCount = 1;
			if (mHeaders != null)
				colCount = mHeaders.size();
			
			mColumns = new ArrayList( Collections.nCopies( colCount, null ) );
		}
	}
	
	protected boolean hasColumnTypes()
	{
		return (mColumnTypes != null);
	}
	
	protected int getColumnType( int columnIndex )
	{
		if (hasColumnTypes())
			return mColumnTypes[ columnIndex ];
		
		return STRING_COLUMN_TYPE;
	}
	
	/**
	 * The row count comes from vectorSize, not from the array lengths, so each array must hold at
	 * least that many values.
	 */
	public void setColumns(ArrayList inColumns, int vectorSize)
	{
		mColumns = inColumns;
		mRowCount = vectorSize;
	}

	public void setColumn(Object columnData, int columnIndex)
	{
		initColumns();
		mColumns.set( columnIndex, columnData );
	}
	
	public String getColumnName(int index)
	{
		return mHeaders.get(index).toString();
	}

	/**
	 * there is often data in the table but no column heading so calling this method will remove any
	 * columns at the end so that the columns and rows lengths are the same.
	 */
	 
	public void normalizeColumnCount() throws TaskStoppedException
	{
		// check the Column Count
		int headerColumnCount = mHeaders.size();
		int dataColumnCount = 0;

		if (mColumns != null)
			dataColumnCount = mColumns.size();
		else if (mRows != null)
		{
			if (mRows.size() > 0)
			{
				ArrayList row = (ArrayList) mRows.get(0);
				dataColumnCount = row.size();
			}
		}
		
		// Headers are trimmed from the end or padded with "" to match the data width, and left
		// alone when there is no data. 5 headers over 3 data columns lose the last 2; 3 headers
		// over 5 columns gain two "" headers.
		if (headerColumnCount != dataColumnCount && dataColumnCount != 0)
		{
			if (headerColumnCount > dataColumnCount)
			{
				// too many headers so remove some
				int columnsToRemove = headerColumnCount - dataColumnCount;
	
				for (int i = 0; i < columnsToRemove; i++)
				{
					mHeaders.remove(mHeaders.size() - 1);
				}
			}
			else // too many columns so need to add some headers
			{
				int headersToAdd = dataColumnCount - headerColumnCount;
	
				for (int i = 0; i < headersToAdd; i++)
				{
					mHeaders.add("");
				}
			}

			// if the last column contains zero data then we remove it.
			boolean done = false;
				
			computeNonZeroColumnsIndexes( null );

			boolean columnRemoved = false;

			// Strips trailing unnamed columns whose data is all zero or empty, stopping at the
			// first named or non-zero one. The indexes computed above stay valid because only the
			// last column is ever removed, so earlier indexes never shift.
			while (!done && mHeaders.size() > 0)
			{
				int index = mHeaders.size() - 1;
				String columnName = (String) mHeaders.get(index);
				boolean isNonZero = isNonZeroColumn(index);

				// We want to remove the last column if it doesn't have a name
				// but only if it contains only zero (or empty) data
				if (columnName == null || columnName.length() == 0)
				{
					if (isNonZero)
						done = true;
					else
					{
						removeColumn(mHeaders.size() - 1);
						columnRemoved = true;
					}
				}
				else
					done = true;
			}

			// After a removal the cached indexes may list a column that no longer exists, so they
			// are dropped; computeNonZeroColumnsIndexes must run again before
			// getNonZeroColumnCount, getNonZeroColumnIndex or isNonZeroColumn is used.
			if (columnRemoved)
				mNonZeroColumns = null;
		}
	}

	protected void removeColumn( int columnIndex )
	{
		mHeaders.remove(columnIndex);

		// either we are spreadsheet data from a lv file or a csv file.
		if (mColumns != null)
			mColumns.remove( columnIndex );
		else // we do the csv file way
		{
			// Every row loses its cell at columnIndex, so each row must be longer than
			// columnIndex.
			int rowCount = getRowCount(); 
			for (int i = 0; i < rowCount; i++)
			{
				ArrayList row = (ArrayList) mRows.get(i);
				row.remove( columnIndex );
			}
		}
	}

	public void computeNonZeroColumnsIndexes( StatusIndicator statusIndicator ) throws TaskStoppedException
	{
		// A non-empty result is cached and reused; an empty or null one is rebuilt, so a sheet
		// whose columns are all zero is rescanned on every call.
		if (mNonZeroColumns != null && mNonZeroColumns.length > 0)
			return;

		// we make an array the same size as the columnCount which will contain the indexes of columns that
		// are not zero columns

		int columnCount = getColumnCount();
		int nonZeroCounter = 0;
		// Sized for the worst case, then trimmed below. With 5 columns where only 0 and 2 hold
		// data, the result is {0, 2}.
		int[] nonZeroColumns = new int[columnCount];

		for (int i = 0; i < columnCount; i++)
		{
		    if (statusIndicator != null)
                statusIndicator.setTaskStatus( "Examining Column " + i + " of " + columnCount );
            
			if (isColumnEmpty(i) == false)
				nonZeroColumns[nonZeroCounter++] = i;
		}

		// at this point the counter index will be the count of non zero columns
		// so we create our array of the actual size we need and populate it with
		// the values made earlier

		mNonZeroColumns = new int[nonZeroCounter];

		for (int i = 0; i < nonZeroCounter; i++)
			mNonZeroColumns[i] = nonZeroColumns[i];
	}

	public int getNonZeroColumnCount()
	{
		return mNonZeroColumns.length;
	}

	public int getNonZeroColumnIndex(int inIndex)
	{
		return mNonZeroColumns[inIndex];
	}

	public boolean isNonZeroColumn(int index)
	{
		for (int i = 0, n = mNonZeroColumns.length; i < n; i++)
			if (mNonZeroColumns[i] == index)
				return true;
				
		return false;
	}

	/**
	 * the file we have contains rows at the beginning that sometimes might contain
	 * column names that could match the specific column we are looking for. However
	 * the names which can help us determine where the real number data begins for a given
	 * file in embedded in the protocol.
	 */

	public int getFirstProtocolColumn(TestProtocol inProtocol)
	{
		// With no protocol the search starts at column 0; a protocol whose first column is not
		// found gives -1.
		if (inProtocol == null)
			return 0;

		String fc = inProtocol.getRealtimeFirstColumn();

		int fcc = inProtocol.getRealtimeFirstColumnCount();

		int firstProtocolColumn = getFirstColumnWithNameAndCount(fc, fcc);

		if (firstProtocolColumn == -1)
			System.out.println("Looking for column: " + fc + " with protocol: " + inProtocol.getProtocolName());

		return firstProtocolColumn;
	}

	protected int getFirstColumnWithNameAndCount(String columnName, int columnCount)
	{
		if (columnName == null)
			return -1;

		for (int i = 0; i < mHeaders.size(); i++)
		{
			if ( ((String) mHeaders.get(i)).indexOf(columnName) != -1)
			{
				// columnCount is how many earlier matches to skip: 0 returns the first header
				// containing the name, 2 the third. A negative count never matches.
				if (columnCount-- == 0)
					return i;
			}
		}
		return -1;
	}

	/**
	 * finds the column, starting at the protocol's first column, whose name equals the given
	 * name ignoring case.
	 */

	public int getColumnIndex(String columnToSumAs, TestProtocol protocol)
	{
		int firstProtocolColumn = getFirstProtocolColumn(protocol);

		for (int i = firstProtocolColumn; i < mHeaders.size(); i++)
		{
			if ( ((String) mHeaders.get(i)).equalsIgnoreCase(columnToSumAs) )
				return i;
		}
		
		if (Boolean.getBoolean( "com.pribelor.analyzer.devMode") == true)
			System.out.println("Didn't find column: " + columnToSumAs);
			
		return -1;
	}

	/**
	 * finds the first column, starting at the protocol's first column, whose name contains the given
	 * name.
	 */

	public int getPartialColumnIndex(String columnToSumAs, TestProtocol protocol)
	{
		// check for a case-sensitive match first.
		
		int firstProtocolColumn = getFirstProtocolColumn(protocol);

		// Without the protocol's first column no search is made. The case-sensitive pass covers
		// every column first, so with headers "Load" then "total load", searching "load" returns
		// 1, not 0.
		if (firstProtocolColumn != -1)
		{
			for (int i = firstProtocolColumn; i < mHeaders.size(); i++)
				if (((String) mHeaders.get(i)).indexOf(columnToSumAs) != -1)
					return i;
		
			// make one more attempt ignoring case.
			
			String lowerCaseColumn = columnToSumAs.toLowerCase();
			
			for (int i = firstProtocolColumn; i < mHeaders.size(); i++)
				if (((String) mHeaders.get(i)).toLowerCase().indexOf(lowerCaseColumn) != -1)
					return i;
		}
		
		System.out.println("Didn't find column: " + columnToSumAs);
		return -1;
	}

	public int getRowIndex(String rowValue)
	{
		if (rowValue != null)
		{
			// row names are always found in the first column so we just check it.		

			for (int i = 0, n = getRowCount(); i < n; i++)
			{	    
    			Object cellData = getValueAt(i, 0);
    			
    			if (cellData instanceof Number)
    			{
    				// Numbers compare by toString, so Long 5 matches "5" but Double 5.0 matches
    				// only "5.0".
    				if (rowValue.equals(((Number)cellData).toString()))
    					return i;
    			}
    			else if (cellData instanceof String)
    			{
    				if (rowValue.equals((String)cellData))
    					return i;
    			}	
			}
		}
		return -1;
	}

	protected boolean isColumnEmpty(int inColumnIndex)
	{
		// we have the lv files that we can do a simpler computation on
		
		if (hasColumnTypes())
		{
			int columnType = getColumnType( inColumnIndex );
			
			if (columnType == LONG_COLUMN_TYPE)
			{
				long[] actualArray = (long[]) mColumns.get( inColumnIndex );
	
				for (int i = 0; i < actualArray.length; i++)
					if (actualArray[i] != 0)
						return false;
	
				return true;
			}
			else if (columnType == DOUBLE_COLUMN_TYPE)			
			{
				double[] actualArray = (double[]) mColumns.get( inColumnIndex );
	
				for (int i = 0; i < actualArray.length; i++)
					if (actualArray[i] != 0)
						return false;
	
				return true;
			}
		}
		
		for (int j = 0, rowCount = getRowCount(); j < rowCount; j++)
		{
			// A null cell is neither Number nor String, so it counts as empty. Text counts as
			// empty only if it is "" or parses to zero: "0.00" is empty, "abc" is not.
			Object cellData = getValueAt(j, inColumnIndex);

			// String and numerical cells are handled separately so that numerical
			// values need not be converted to String.

			if (cellData instanceof Number)
			{
				if  (((Number) cellData).doubleValue() != 0d)
					return false;
			}
			else if (cellData instanceof String)
			{
				String stringData = (String) cellData;
				
				try
				{
					if (stringData != null && Double.parseDouble(stringData) != 0d)
						return false;
				}
				catch (NumberFormatException e)
				{
					if (stringData.length() > 0)
						return false;
				}
			}
		}

		return true;
	}

	public double[] getColumnAsDoubleArray(String columnToSumAs, TestProtocol protocol)
	{
		int firstProtocolColumn = getPartialColumnIndex(columnToSumAs, protocol);
		
		if (firstProtocolColumn == -1)
			return null;

		return getColumnAsDoubleArray( firstProtocolColumn );
	}

	public double[] getColumnAsDoubleArray(int index)
	{
		if (index == -1)
			return null;

		int rowCount = getRowCount();

		if (mColumns != null)
		{
			Object dPointer = mColumns.get(index);
			
			if (dPointer instanceof double[])
			{
				// The stored array itself is returned, so writes to it change the sheet; its
				// length may differ from the row count.
				return (double[]) dPointer;
			}
			else if (dPointer instanceof long[])
			{
				long[] actualArray = (long[]) dPointer;
			
				double[] actualDoubleArray = new double[rowCount];
				
				for (int i = 0; i < rowCount; i++)
					actualDoubleArray[i] = actualArray[i];

				return actualDoubleArray;
			}
			
			// String columns are converted below
		}
		
		double[] returnArray = new double[rowCount];

		for (int i = 0; i < rowCount; i++)
		{
			Number valueNumber = getNumberValueAt(i, index);
			
			if (valueNumber != null)
				returnArray[i] = valueNumber.doubleValue();
			else
				returnArray[i] = 0;
		}

		return returnArray;
	}

	public double[] getRowAsDoubleArray( int row, int firstColumn, int lastColumn )
	{
		// Both ends are inclusive: columns 2 to 4 give 3 values. Cells that convert to no number
		// become 0.
		int numberOfColumns = lastColumn - firstColumn + 1;
		double[] returnArray = new double[numberOfColumns];

		int index = 0;
		
		if (mColumns != null)
		{
			for (int i = firstColumn; i <= lastColumn; i++)
			{
				Object dPointer = mColumns.get(i);
				
				if (dPointer instanceof double[])
				{
					double[] actualArray = (double[]) dPointer;
	
					returnArray[index++] = actualArray[row];
				}
				else if (dPointer instanceof long[])
				{
					long[] actualArray = (long[]) dPointer;
	
					returnArray[index++] = (double) actualArray[row];
				}
				else
				{
			    	Number valueNumber = getNumberValueAt(row, i);

		    		if (valueNumber != null)
		    			returnArray[index++] = valueNumber.doubleValue();
		    		else
		    			returnArray[index++] = 0;
				}
			}
		}
		else		
		{
			for (int i = firstColumn; i <= lastColumn; i++)
			{
			    Number valueNumber = getNumberValueAt(row, i);

				if (valueNumber != null)
					returnArray[index++] = valueNumber.doubleValue();
				else
					returnArray[index++] = 0;
			}
		}
		return returnArray;
	}

	/**
	 * there are times in a column where we need to sum the data. but at any given row of the columns
	 * there is data that is a null string and no value. If we go to convert this we get an error since
	 * we cannot convert null string to double. So we just skip any null string and sum all the other columns
	 * together.
	 */

	public double[] sumMultipleColumnsAsDoubleArray(String[] columnsToSumAs, TestProtocol protocol)
	{
		int[] firstProtocolColumns = new int[columnsToSumAs.length];
		
		for (int i = 0, n = firstProtocolColumns.length; i < n; i++)
		{
			firstProtocolColumns[i] = getPartialColumnIndex(columnsToSumAs[i], protocol);
			
			if (firstProtocolColumns[i] == -1)
				System.out.println("Didn't find Column Name: " + columnsToSumAs[i]);
		}

		int rowCount = getRowCount();
		double[] returnArray = new double[rowCount];

		for (int i = 0; i < rowCount; i++)
		{
			// A fresh summer per row so totals never carry between rows. A column not found (-1)
			// reads as "" and converts to null.
			NumberSummer summer = new NumberSummer();
			
			for (int index = 0; index < firstProtocolColumns.length; index++)
			    summer.add( getNumberValueAt(i, firstProtocolColumns[index]) );
				
			returnArray[i] = summer.get().doubleValue();
		}

		return returnArray;
	}

	public boolean isSpreadsheetEmpty()
	{
		if (getRowCount() == 0)
			return true;

		return false;
	}

	public int getRowCount()
	{
		if (mColumns != null)
			return mRowCount;
		
		if (mRows != null)
    	    return mRows.size();

		return 0;
	}

	public int getColumnCount()
	{
		return mHeaders.size();
	}

	/**
	 * In the row layout a missing row or a short row reads as "", so ragged rows look like empty
	 * cells. In the column layout a column not found (-1) reads as "" too, any other out-of-range
	 * index throws, and any column that is not double[] or long[] must be a String[].
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		if (mColumns != null)
		{
			if (columnIndex == -1)
				return "";
			Object dPointer = mColumns.get(columnIndex);
			
			if (dPointer instanceof double[])
			{
				double[] actualArray = (double[]) dPointer;
				return new Double( actualArray[rowIndex] );
			}
			else if (dPointer instanceof long[])
			{
				long[] actualArray = (long[]) dPointer;
				return new Long( actualArray[rowIndex] );
			}
			
			String[] returnArray = (String[]) dPointer;
			return returnArray[rowIndex];			
		}
		else
		{
    		try
    		{
    			ArrayList row = (ArrayList) mRows.get(rowIndex);
    			return row.get(columnIndex);
            }
    		catch (IndexOutOfBoundsException e)
            {
            	return "";
            }
		}
	}

	public void setValueAt(int rowIndex, int columnIndex, long newValue)
	{
		if (mColumns != null)
		{
			Object dPointer = mColumns.get(columnIndex);
			
			if (dPointer instanceof double[])
			{
				double[] actualArray = (double[]) dPointer;
				actualArray[rowIndex] = newValue;
			}
			else if (dPointer instanceof long[])
			{
				long[] actualArray = (long[]) dPointer;
				actualArray[rowIndex] = newValue;
			}
			else
			{
				String[] stringArray = (String[]) dPointer;
				stringArray[rowIndex] = Long.toString(newValue);
			}	
		}
		else
		{
    		try
    		{
        		ArrayList row = (ArrayList) mRows.get(rowIndex);
        		// The row layout stores text, so a later getValueAt returns a String. An
        		// out-of-range cell is printed and the value dropped.
        		row.set(columnIndex, Long.toString(newValue));
    		}
    		catch (IndexOutOfBoundsException e)
    		{
    		    e.printStackTrace();
    		}
		}
	}

	public void setValueAt(int rowIndex, int columnIndex, double newValue)
	{
		if (mColumns != null)
		{
			Object dPointer = mColumns.get(columnIndex);
			
			if (dPointer instanceof double[])
			{
				double[] actualArray = (double[]) dPointer;
				actualArray[rowIndex] = newValue;
			}
			else if (dPointer instanceof long[])
			{
				long[] actualArray = (long[]) dPointer;
				// The cast truncates toward zero: 2.9 is stored as 2 and -2.9 as -2.
				actualArray[rowIndex] = (long)newValue;
			}
			else
			{
				String[] stringArray = (String[]) dPointer;
				stringArray[rowIndex] = Double.toString(newValue);
			}	
		}
		else
		{
    		try
    		{
        		ArrayList row = (ArrayList) mRows.get(rowIndex);
        		row.set(columnIndex, Double.toString(newValue));
    		}
    		catch (IndexOutOfBoundsException e)
    		{
    		    e.printStackTrace();
    		}
		}
	}
	
	public Number getNumberValueAt(int rowIndex, int columnIndex) 
	{
		Object tmp = getValueAt(rowIndex, columnIndex);
		Number returnValue = null;

		if (tmp instanceof Number)
			returnValue = (Number) tmp;
		else if (tmp != null)
			returnValue = convertStringToNumber(tmp.toString());

		return returnValue;
	}

	/**
	 * this is necessary because the numbers in the spreadsheet are not natively known.
	 * imagine 0.00 if assigned a numerical value is 0. we need it to be a double
	 *
	 */	

	protected Number convertStringToNumber(String valueToConvert)
	{
		Number n = null;

		if (valueToConvert != null)
		{
			try
			{
				// Long is tried first so whole numbers stay integral: "42" gives Long 42, while
				// "0.00" gives Double 0.0 and "1e3" Double 1000.0. The Long parse does not trim,
				// so " 42" falls through and becomes Double 42.0.
				n = new Long(valueToConvert);
			}
			catch (NumberFormatException exception)
			{
				try
				{
					n = new Double(valueToConvert);
				}
				catch (NumberFormatException ne)
				{
				}
			}
		}
		return n;
	}

	protected boolean isStringANonZeroNumber(String valueToConvert)
	{
		try
		{
			if (Double.parseDouble(valueToConvert) != 0)
				return true;
		}
		catch (NumberFormatException exception)
		{
			return false;
		}

		return false;
	}

	public String toString()
	{
		return DATATYPE;
	}

	public void dump()
	{
		System.out.println("---------- " + getClass().getName() + " ----------");

		int columnCount = getColumnCount();
		System.out.println("Column Count: " + columnCount);
		
		for ( int i = 0; i < columnCount; ++i )
			System.out.println("Column " + i + ": " + getColumnName(i) );

		System.out.println("--------------------");
	}
}
