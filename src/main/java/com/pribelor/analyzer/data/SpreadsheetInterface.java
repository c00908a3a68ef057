package com.pribelor.analyzer.data;

/**
 * Column indexes are positions in the header list. Lookup methods return -1 when no row or column
 * matches.
 */
public interface SpreadsheetInterface extends DataType
{
	public int getRowCount();
	
	public int getColumnCount();
	
	public String getColumnName( int columnIndex );
	
	/**
	 * Only the first column of each row is searched.
	 */
	public int getRowIndex( String rowName );
	
	public int getColumnIndex( String columnName, TestProtocol protocol );
	
	/**
	 * Matches headers containing the name, from the protocol's first column onward.
	 */
	public int getPartialColumnIndex( String columnName, TestProtocol protocol );
	
	public int getFirstProtocolColumn(TestProtocol inProtocol);
	
	public Object getValueAt( int rowIndex, int columnIndex );
	
	/**
	 * Cells that convert to no number read as 0.
	 */
	public double[] getColumnAsDoubleArray( int columnIndex );
	
	public double[] getColumnAsDoubleArray( String columnName, TestProtocol inProtocol );
	
	public double[] sumMultipleColumnsAsDoubleArray( String[] columnsToSumAs, TestProtocol protocol);

    /**
     * The number of (non-zero) columns
     *
     * @return The number of (non-zero) columns.
     * 
     */
	public int getNonZeroColumnCount();

    /**
     * Determines if the column is non-zero. Columns that contain all zeros (or empty strings) are zero columns.
     *
     * @param columnIndex
     * 		The column index based on all columns
     *
     * @return true if the column contains some non-zero values
     */
	public boolean isNonZeroColumn(int columnIndex);

    /**
     * Returns the index of the 'non-zero indexed' column
     *
     * @param columnIndex
     * 		The column index based on non-zero columns
     *
     * @return The column index based on all columns.
     *
     * For example, if there are five columns and only columns 0 and 2 aren't all zeros then
     * 		getNonZeroColumnIndex(1) would return 2
     */
	public int getNonZeroColumnIndex(int columnIndex);
}
