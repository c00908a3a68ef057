package com.pribelor.analyzer.sqlite.test;

import com.pribelor.analyzer.sqlite.GraphPanelMenu;

import junit.framework.TestCase;

public class TestGraphPanelMenu extends TestCase
{
	/**
	 * Checks that a raw double is formatted as weekday, date and 12-hour time.
	 */
	public void testDateConversion()
	{
		/*
		 * The expected value depends on the time zone
		 * of the system running the test.
		 */
		assertEquals("One formatted date",
				     "Monday 22 Oct 2007 11:24 AM", 
				     GraphPanelMenu.formattedTimeFromRawDouble(1193077444.0));
	}
}
