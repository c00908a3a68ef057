/*
 * Declares the contract for analyzer data objects: a type string naming the kind of data, plus a
 * get and set pair that links the object to its ResultDocument. The interface also fixes shared
 * type-name constants, from "Version" to "SNMP Name", which every implementer inherits alongside
 * its own type.
 */
package com.pribelor.analyzer.data;

import com.pribelor.analyzer.tree.ResultDocument;

public interface DataType
{
	public static final String VERSION_DATA_TYPE = "Version";
	public static final String NAME_DATA_TYPE = "Test Name";
	public static final String LOAD_PROFILE_DATA_TYPE = "Load Profile";
	public static final String LOAD_CONSTRAINTS_DATA_TYPE = "Load Constraints";
	public static final String TCP_PARAMETERS_DATA_TYPE = "TCP Parameters";
	public static final String NETWORK_PROFILE_DATA_TYPE = "Network Profile";
	public static final String BURST_MODE_DATA_TYPE = "Burst Mode";
	public static final String COOKIE_JAR_MANAGEMENT_DATA_TYPE = "Cookie Jar Management";
	public static final String PROXY_CONFIGURATION_DATA_TYPE = "Proxy Configuration";
	public static final String REFLECTOR_NAME_DATA_TYPE = "Reflector Name";
	public static final String SNMP_NAME_DATA_TYPE = "SNMP Name";


	/**
	 * Get the type of the data object
	 */
	public String getType();


	/**
	 * Set the document
	 */
	public void setDocument(ResultDocument document);


	/**
	 * Get the document
	 */
	public ResultDocument getDocument();

}
