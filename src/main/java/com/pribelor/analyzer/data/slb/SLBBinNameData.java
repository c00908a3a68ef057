package com.pribelor.analyzer.data.slb;

import com.pribelor.analyzer.data.TitledNameValuePairsData;

	/**
	 * Name/value pairs describing one bin. Values come back as stored strings, and nothing parses
	 * Start or End.
	 */
	public class SLBBinNameData extends TitledNameValuePairsData
	{
		/**
		 * Keys must match the names in the data exactly for the lookups to find them.
		 */
		public static final String NAME_NAME 			= "Name";
		public static final String START_NAME 			= "Start";
		public static final String END_NAME				= "End";



		/**
		 * Returns the bin name of the object.
		 *
		 * @return - The name of the bin. [Name]
		 */
		public String getName()
			{
			return( getValueForName(NAME_NAME) );
			}


		/**
		 * Returns the bin start of the object.
		 *
		 * @return - The start of the bin. [Start]
		 */
		public String getStart()
			{
			return ( getValueForName(START_NAME) );
			}


		/**
		 * Returns the bin end of the object.
		 *
		 * @return - The end of the bin. [End]
		 */
		public String getEnd()
			{
			return ( getValueForName(END_NAME) );
			}

	}
