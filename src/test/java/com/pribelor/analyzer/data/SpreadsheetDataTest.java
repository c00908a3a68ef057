package com.pribelor.analyzer.data;

import static org.junit.Assert.assertArrayEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * A sheet filled column by column keeps each column under the header it was set for.
 */
public class SpreadsheetDataTest
{
	@Test
	public void setColumnStoresColumnsOfANewSheet()
	{
		SpreadsheetData data = new SpreadsheetData();
		data.setHeaders(new ArrayList(Arrays.asList(new String[] { "Seconds Elapsed", "Current Load" })));
		data.setColumn(new double[] { 4, 5 }, 1);
		data.setColumn(new double[] { 0, 4 }, 0);

		assertArrayEquals(new double[] { 0, 4 }, data.getColumnAsDoubleArray(0), 0.0);
		assertArrayEquals(new double[] { 4, 5 }, data.getColumnAsDoubleArray(1), 0.0);
	}
}
