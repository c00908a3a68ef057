package com.pribelor.analyzer.data.jalririx;

import com.pribelor.analyzer.data.TitledNameValuePairsData;

	/**
	 * Name/value pairs for a test entry. Start and End come back as the stored strings, unparsed.
	 */
	public class JalririxNameData extends TitledNameValuePairsData
	{
		/**
		 * Keys must match the names in the data exactly for getValueForName to find them.
		 */
		public static final String NAME_NAME 			= "Name";
		public static final String START_NAME 			= "Start";
		public static final String END_NAME				= "End";


		/**
		 * Get the type name of the data.
		 *
		 * @return - The type name.
		 */
		@Override
		public String getType()
			{
			// A fixed type string, distinct from "SNMP Name", so the two classes report different
			// types.
			return( "Test Name" );
			}


		/**
		 * Returns the name of the object.
		 *
		 * @return - The name. [Name]
		 */
		public String getName()
			{
			return( getValueForName(NAME_NAME) );
			}


        /**
         * Returns the start of the object.
         *
         * @return - The start. [Start]
         */
        public String getStart()
            {
            return ( getValueForName(START_NAME) );
            }


        /**
         * Returns the end of the object.
         *
         * @return - The end. [End]
         */
        public String getEnd()
            {
            return ( getValueForName(END_NAME) );
            }

	}
