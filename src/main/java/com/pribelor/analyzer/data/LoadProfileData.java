package com.pribelor.analyzer.data;

/**
* The LoadProfileData class holds test scenario definition and load
* information <code>Document</code>.
*/
public class LoadProfileData extends TitledNameValuePairsData {

	/**
	 * getLoadType() is compared against these values, ignoring case, by LoadConstraintData.
	 */
	public static final String SIMUSERS_LOAD_SPECIFICATION = "SimUsers";
	public static final String CONNECTIONS_LOAD_SPECIFICATION = "Connections/sec";


	//
	// data tag names
	//

	protected static final String START_NAME = "Start";
	protected static final String END_NAME = "End";
	protected static final String LOAD_SPECIFICATION = "Load Specification";

	public static final String EXPECTED_TEST_DURATION = "Calculated Test Duration (sec)";
	public static final String ACTUAL_TEST_DURATION = "Actual Test Duration (sec)";


	public String getType() {

		return "Load Profile";
	}


	public String getStart() {
		return getValueForName(START_NAME);
	}


	/**
	 * Indicates the type of load specification: Connections or SimUsers.
	*/
	public String getLoadType() {
		return getValueForName(LOAD_SPECIFICATION);
	}


	/**
	 * Returns true if the start value == <code>TestStart</code>.
	 */
	public boolean hasStart(String testStart) {
		// Matches case-sensitively on the whole value; a null argument always gives false.
		if (testStart != null &&
			getStart().equals(testStart)) {

			return true;
		}

		return false;
	}


	/**
	 * Indicates the reason the test ended/stopped.
	*/
	public String getEnd() {
		return getValueForName(END_NAME);
	}


	/**
	 * Returns true if the end value == <code>TestEnd</code>.
	 */
	public boolean hasEnd(String testEnd) {
		// Same rule as hasStart: exact, case-sensitive match, and false for null.
		if (testEnd != null &&
			getEnd().equals(testEnd)) {

			return true;
		}

		return false;
	}

}
