/*
 * Adds a per-row time column, read as doubles, to the spreadsheet contract.
 */
package com.pribelor.analyzer.data;

public interface RealTimeStatsInterface extends SpreadsheetInterface {
	public double[] getTimeColumnAsDoubleArray();
}
