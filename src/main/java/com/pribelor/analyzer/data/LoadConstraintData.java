package com.pribelor.analyzer.data;

/**
* The LoadConstraintData class holds load specification constraint data
* <code>Document</code>.
*/
public class LoadConstraintData extends TitledNameValuePairsData {

	public static final String MAX_CONNECTIONS = "Max. Established TCP Connections";
	public static final String MAX_CONNECTION_RATE = "Max. Connection Rate (Connections/sec)";
	public static final String MAX_SIMUSERS = "Max. Living SimUsers";
	public static final String MAX_SIMUSERS_RATE = "Max. New SimUser Rate (SimUsers/sec)";
	
	/**
	 * Returns the current value of the load specification
	 * <code>LoadProfileData</code> in either Connections or SimUsers,
	 * depending upon the load specification type.
	 *
	 * Does not return current load specification rate.
	*/
	public Number getMax() {
		// The load type is compared ignoring case; any type other than the SimUsers specification,
		// including a connections type, returns the connection maximum.
		if (getDocument().getLoadType().equalsIgnoreCase(LoadProfileData.SIMUSERS_LOAD_SPECIFICATION)) {
			return getMaxSimUsers();
		} else {
			return getMaxConnections();
		}
	}


	/**
	 * Uses the same SimUsers-or-connections choice as getMax, but returns the per-second rate
	 * instead of the count.
	 */
	public Number getMaxRate() {
		if (getDocument().getLoadType().equalsIgnoreCase(LoadProfileData.SIMUSERS_LOAD_SPECIFICATION)) {
			return getMaxSimUserRate();
		} else {
			return getMaxConnectionRate();
		}
	}


	/**
	 * Returns the maximum number of connections specified in the
	 * <code>LoadProfileData</code>.
	*/
	public Number getMaxConnections() {
		return getNumberValueForName(MAX_CONNECTIONS);
	}


	/**
	 * Returns the maxumum number of connections per second specified in the
	 * <code>LoadProfileData</code>.
	 */
	public Number getMaxConnectionRate() {
		return getNumberValueForName(MAX_CONNECTION_RATE);
	}


	/**
	 * Returns the maximum number of sim users specified in the
	 * <code>LoadProfileData</code>.
	*/
	public Number getMaxSimUsers() {
		return getNumberValueForName(MAX_SIMUSERS);
	}


	/**
	 * Returns the maxumum number of sim users per second specified in the
	 * <code>LoadProfileData</code>.
	 */
	public Number getMaxSimUserRate() {
		return getNumberValueForName(MAX_SIMUSERS_RATE);
	}

}
