/*
 * Presents an inclusive range of a parent RealTimeData's rows as a table of its own. Row-based
 * reads add mFirstRow to the local row and then read the parent. Column lookups, names and
 * non-zero checks pass straight through to the parent. Each time value is the parent's time minus
 * mTimeShift.
 */
package com.pribelor.analyzer.data;

/**
 * All of the utility methods for a table, but just for segmented rows
 * 
 */
public class RealTimeSubset extends DefaultDataType implements RealTimeStatsInterface {
	public static final String DATATYPE = "RealTimeSubset";

	/**
	 * Zero-based, inclusive row bounds in the parent. mLastRow must be below the parent's row
	 * count, or the array copies below go out of range.
	 */
	RealTimeData mParentData = null;
	int mFirstRow = 0;
	int mLastRow = 0;
	int mTimeShift = 0;
	String mTitle = "Realtime Subset";
	/**
	 * 
	 * @param firstRow from 0
	 * @param lastRow From 0
	 */
	public RealTimeSubset(RealTimeData parentData, int firstRow, int lastRow, int timeShift) {
		mParentData = parentData;
		mFirstRow = firstRow;
		mLastRow = lastRow;
		mTimeShift = timeShift;
	}

	// implementing the TitleInterface
	public String getType() {
		return DATATYPE;
	}
	public void setTitle(String title) {
		mTitle = title;
	}
	public String getTitle() {
		return mTitle;
	}
	// end of TitleInterface methods

	public String toString() {
		return getTitle();
	}
	public double[] getTimeColumnAsDoubleArray() {
		double [] parentTimes = mParentData.getTimeColumnAsDoubleArray();
		int myrows = getRowCount();
		double [] dtime = new double [myrows];
		for(int row = 0; row < myrows; row++) {
			// Example: with mFirstRow 10 and mTimeShift 50, a parent time of 60 at row 10 becomes
			// 10 at local row 0.
			dtime[row] = parentTimes[mFirstRow + row] - mTimeShift;
		}
		return dtime;
	}
	
	public int getRowCount() {
		// Inclusive range, so rows 10 to 19 give 10. If mLastRow is below mFirstRow - 1, the count
		// is negative and the array allocations here fail.
		return (mLastRow - mFirstRow + 1);
	}
	public int getColumnCount() {
		return mParentData.getColumnCount();
	}
	public String getColumnName(int column) {
		return mParentData.getColumnName(column);
	}
	
	/**
	 * @return -1 if outside row range
	 */
	public int getRowIndex(String name){
		int retval = -1;
		int index = mParentData.getRowIndex(name);
		// A parent miss (-1) also yields -1 whenever mFirstRow is zero or more. Example: parent
		// row 12 with rows 10-19 gives local index 2.
		if(index < mFirstRow || index > mLastRow) {	retval = -1;	}
		else{	retval = index - mFirstRow;	}
		return retval;
	}
	
	public int getColumnIndex(String name, TestProtocol protocolType) {
		return mParentData.getColumnIndex(name, protocolType);
	}	
	public int getPartialColumnIndex(String name, TestProtocol protocolType) {
		return mParentData.getPartialColumnIndex(name, protocolType);
	}
	public int getFirstProtocolColumn(TestProtocol protocolType) {
		return mParentData.getFirstProtocolColumn(protocolType);
	}	
	public Object getValueAt(int row, int column) {
		return mParentData.getValueAt(row + mFirstRow, column);
	}
	
	// Return the column as an double array, limited to this subset's rows.
	public double[] getColumnAsDoubleArray(int index) {
		double[] alldoubleValues = mParentData.getColumnAsDoubleArray(index);
		int myrows = getRowCount();
		double[] retval = new double[myrows];
		for(int row = 0; row < myrows; row++ ){
			retval[row] = alldoubleValues[mFirstRow + row];
		}
		return retval;
	}
	public double[] getColumnAsDoubleArray(String name, TestProtocol protocolType) {
		double[] alldoubleValues = mParentData.getColumnAsDoubleArray(name, protocolType);
		int myrows = getRowCount();
		double[] retval = new double[myrows];
		for(int row = 0; row < myrows; row++ ){
			retval[row] = alldoubleValues[mFirstRow + row];
		}
		return retval;
	}
	
	/*
	 * Sum the columns specified in the String array and return a single array
	 * of doubles
	 */
	public double[] sumMultipleColumnsAsDoubleArray(String[] columnNames, TestProtocol protocolType) {
		int numberOfColumns = columnNames.length;
		int[] columnNumbers = new int[numberOfColumns];
		int i=0;
		
		for(i=0; i< numberOfColumns; i++) {
			// Uses partial name matching. A miss is only printed, and its -1 index is still passed
			// to the summing loop below.
			columnNumbers[i] = getPartialColumnIndex(columnNames[i],protocolType);			
			if(columnNumbers[i] == -1) {				
				System.out.println("Didn't find Column Name: " + columnNames[i]);
			}
		}	
	
		NumberSummer sum;		
		int numberOfRows = getRowCount();
		double[] columnSum = new double[numberOfRows];
		
		for(i=0; i<numberOfRows; i++) {
			sum = new NumberSummer();
			
			for(int j=0; j<numberOfColumns; j++) {				
				
				// Reads the parent directly at the offset row and totals every listed column for
				// that row in a fresh summer.
				sum.add(mParentData.getNumberValueAt(i+mFirstRow, columnNumbers[j]));
			}
			columnSum[i] =  sum.get().doubleValue();
		}			
	
		return columnSum;
	}	
	
	/**
	 * Has no row range, so this and the two methods below report on all of the parent's rows.
	 */
	public int getNonZeroColumnCount() {
		return mParentData.getNonZeroColumnCount();
	}
	public boolean isNonZeroColumn(int columnIndex) {
		return mParentData.isNonZeroColumn(columnIndex);
	}
	public int getNonZeroColumnIndex(int columnIndex){
		return mParentData.getNonZeroColumnIndex(columnIndex);
	}
	
}
