/*
 * Times four batches of 10000 log writes to a file. Each batch sits between level=message marker
 * lines whose timestamps show the elapsed time. The filter passes only level=message, so the first
 * batch is written and the other three measure how cheaply blocked writes are dropped.
 * ExpensiveToString makes string conversion costly.
 */
package com.jalririx.tc.core.log.test;

import com.jalririx.tc.core.TCException;
import com.jalririx.tc.core.log.Log;

import java.math.BigDecimal;

public class Performance {

	public Performance() throws TCException {
		testWrites();
	}
	
	private void testWrites() throws TCException {
		final int SAMPLE_SIZE = 10000;
		Log.setDestinationToFile("testLogPerformance.log");
		final String testStr = "1234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890";
		
		Log.setFilter(Log.LEVEL_MESSAGE);
		Log.write("Writing plain messages as strings...", Log.LEVEL_MESSAGE);
		for (int i=0; i<SAMPLE_SIZE; i++) {
			Log.message(testStr);
		}
		Log.flush();
		Log.write("Writing plain messages as strings complete.", Log.LEVEL_MESSAGE);

		Log.write("Writing plain messages that will be filtered out and hidden...", Log.LEVEL_MESSAGE);
		for (int i=0; i<SAMPLE_SIZE; i++) {
			Log.write(testStr, "level=not_to_be_displayed");
		}
		Log.flush();
		Log.write("Writing plain messages that will be filtered out and hidden complete.", Log.LEVEL_MESSAGE);
		
		Log.write("Writing object messages as strings, filtered out...", Log.LEVEL_MESSAGE);
		for (int i=0; i<SAMPLE_SIZE; i++) {
			// Concatenation calls toString before Log checks the filter, so the cost is paid even
			// though the line is dropped.
			Log.write(testStr + (new ExpensiveToString()), "level=not_to_be_displayed");
		}
		Log.flush();
		Log.write("Writing object messages as strings, filtered out complete.", Log.LEVEL_MESSAGE);
		
		Log.write("Writing object messages as string+object, filtered out...", Log.LEVEL_MESSAGE);
		for (int i=0; i<SAMPLE_SIZE; i++) {
			// The object reaches Log unconverted, and its toString runs only if the filter passes,
			// which it does not here.
			Log.write(testStr, new ExpensiveToString(), "level=not_to_be_displayed");
		}
		Log.flush();
		Log.write("Writing object messages as string+object, filtered out complete.", Log.LEVEL_MESSAGE);
	}
	
	public static void main( String[] args ) {
		try {
			@SuppressWarnings("unused")
			Performance testCase = new Performance(); 
		} catch (TCException e) {
			// Switching to the console and clearing the filter shows the failure line whatever
			// state the test left.
			Log.setDestinationToConsole();
			Log.clearFilter();
			Log.message("FAIL: TCException thrown: " + e );
		}
	}
	
	class ExpensiveToString {
		@Override
		public String toString() {
			BigDecimal val = new BigDecimal("10.000");
			BigDecimal mul = new BigDecimal("10.000");
			// Each multiply adds the scales, so 50 rounds give 10^51 at scale 153.
			for (int i=0; i<50; i++) {
				val = val.multiply(mul);
			}
			return val.toString();
		}
	}
}
